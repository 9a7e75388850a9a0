/*
 * AllProviderListing_ is the concrete subclass of AllProviderListing that binds its views. During
 * onCreate it registers itself for view-change events. Each setContentView overload then makes
 * onViewChanged look up the four views by id into the parent's fields and call init. The static
 * intent methods return an IntentBuilder_ that starts this activity from a Context, a platform
 * Fragment or a support Fragment.
 */
package com.selveno.callamechanic_u.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllProviderListing_
    extends AllProviderListing
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate. That way the listener
        // registration lands in this activity's notifier, and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after BaseActivity.onCreate has created the helpers. This matters
        // because the notification it triggers runs init, and init uses fastSave and messageUtil
        // straight away.
        setContentView(R.layout.activity_allprovider);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the view-change notifier find views through this activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view change re-binds the fields and runs init again, which also starts a
        // new vendor request.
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

    public static AllProviderListing_.IntentBuilder_ intent(Context context) {
        return new AllProviderListing_.IntentBuilder_(context);
    }

    public static AllProviderListing_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AllProviderListing_.IntentBuilder_(fragment);
    }

    public static AllProviderListing_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AllProviderListing_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four fields are assigned before init, which depends on each of them.
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        rvProvider = ((RecyclerView) hasViews.internalFindViewById(R.id.rvProvider));
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AllProviderListing_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on the constructor used. Neither is set when
         * the builder was created from a Context.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, AllProviderListing_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for building the intent.
            super(fragment.getActivity(), AllProviderListing_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AllProviderListing_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
