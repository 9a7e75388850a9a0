/*
 * Subclass that performs the AndroidAnnotations wiring for AddAddressActivity. It inflates the
 * layout, looks up each @ViewById field, attaches click listeners that call imgBack and
 * txtAddAddress, then calls init. onCreate installs this instance's notifier while the base
 * onCreate runs, restores the previous one, and only then sets the content view. The
 * setContentView overrides fire notifyViewChanged, which leads to onViewChanged. IntentBuilder_
 * starts this class from a context, a platform fragment or a support fragment.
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

public final class AddAddressActivity_
    extends AddAddressActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, which is restored after
        // super.onCreate so code outside this call sees it again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers this activity with the notifier installed just above, before any content view
        // exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore still reaches onViewChanged, because the overrides
        // notify the instance field directly rather than the static one.
        setContentView(R.layout.activity_add_address);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's field type must match the view class in the layout, or a
        // ClassCastException occurs at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each content-view variant notifies after inflating, so the lookups in onViewChanged run
     * against the new view hierarchy.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static AddAddressActivity_.IntentBuilder_ intent(Context context) {
        return new AddAddressActivity_.IntentBuilder_(context);
    }

    public static AddAddressActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddAddressActivity_.IntentBuilder_(fragment);
    }

    public static AddAddressActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AddAddressActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null; only imgBack and txtAddAddress are
        // null-checked before listeners are set.
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        edtAddress = ((CustomEditText) hasViews.internalFindViewById(R.id.edtAddress));
        txtAddAddress = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtAddAddress));
        if (imgBack!= null) {
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddAddressActivity_.this.imgBack();
                }
            });
        }
        if (txtAddAddress!= null) {
            txtAddAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddAddressActivity_.this.txtAddAddress();
                }
            });
        }
        // init runs last so the validation and toolbar setup find every field already bound.
        init();
    }

    /**
     * Chooses who launches the activity: the support fragment first, then the platform fragment,
     * then the context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddAddressActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddAddressActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), AddAddressActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddAddressActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A non-activity context cannot receive a result, so the request code is
                    // dropped and a plain start is used.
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
