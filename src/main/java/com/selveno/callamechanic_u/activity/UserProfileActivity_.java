/*
 * Subclass of UserProfileActivity that AndroidAnnotations uses to wire the annotated views and
 * clicks and then call init. onCreate makes this instance's OnViewChangedNotifier current just
 * long enough to register the activity as its listener, restores the previous notifier, and then
 * sets the layout. Every setContentView overload fires the notifier, which calls onViewChanged to
 * look up the views, attach the click handlers and run init. IntentBuilder_ starts this class from
 * a Context or from either kind of Fragment.
 */
package com.selveno.callamechanic_u.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.custom.CustomEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserProfileActivity_
    extends UserProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onViewChanged runs only through it, so views are bound only after a
     * setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this one must be
        // swapped in before init_ runs and the previous one put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier swap triggers onViewChanged, which assigns the
        // view fields and calls init.
        setContentView(R.layout.activity_user_profile);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a mismatch surfaces only as a ClassCastException
        // where the result is cast or assigned.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so the fields are re-read and init runs
        // again after any content change.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for starting this screen; the fragment variants let a result return to the
     * fragment.
     */
    public static UserProfileActivity_.IntentBuilder_ intent(Context context) {
        return new UserProfileActivity_.IntentBuilder_(context);
    }

    public static UserProfileActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new UserProfileActivity_.IntentBuilder_(fragment);
    }

    public static UserProfileActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserProfileActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned before anything else so that init below can use them.
        edtFanme = ((CustomEditText) hasViews.internalFindViewById(R.id.edtFanme));
        edtLanme = ((CustomEditText) hasViews.internalFindViewById(R.id.edtLanme));
        edtMail = ((CustomEditText) hasViews.internalFindViewById(R.id.edtMail));
        edtMobile = ((CustomEditText) hasViews.internalFindViewById(R.id.edtMobile));
        txtUpdate = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtUpdate));
        txtChangePass = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtChangePass));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        {
            View view = hasViews.internalFindViewById(R.id.txtChangePass);
            // The click handler is attached only if the layout has the view, and it forwards to
            // the @Click method of the same name.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((UserProfileActivity_) UserProfileActivity_.this).txtChangePass();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txtUpdate);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((UserProfileActivity_) UserProfileActivity_.this).txtUpdate();
                    }
                });
            }
        }
        // init comes last because it reads the edit fields and the toolbar views assigned above.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserProfileActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserProfileActivity_.class);
        }

        /**
         * A fragment's builder uses the fragment's host activity as the context but remembers the
         * fragment, so startForResult can route through it.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), UserProfileActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserProfileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the framework fragment, then an Activity
            // context. A plain Context cannot receive results, so in that case requestCode is not
            // used and the activity is simply started. The support fragment path passes no options
            // bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
