/*
 * Subclass that carries out the AndroidAnnotations wiring for AddressBookActivity. When a content
 * view is set, onViewChanged looks up the toolbar, title, back image, list and add button. It
 * attaches click listeners that call imgBack and txtAddAddress, and finally calls init, which
 * triggers the address fetch. onCreate registers this instance on its own notifier during the base
 * onCreate and restores the previous notifier before inflating the layout. IntentBuilder_ provides
 * launch entry points from a context or from either kind of fragment.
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

public final class AddressBookActivity_
    extends AddressBookActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the duration of the base onCreate; the displaced
        // one is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Listener registration must happen while this instance's notifier is the installed one,
        // before any view exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is inflated here rather than in the base class, and the override below then
        // triggers the field binding.
        setContentView(R.layout.activity_address_book);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast relies on each declared field type matching its view's class in the
        // layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three content-view overrides notify after inflating, so the fields always point into the
     * current hierarchy.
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

    public static AddressBookActivity_.IntentBuilder_ intent(Context context) {
        return new AddressBookActivity_.IntentBuilder_(context);
    }

    public static AddressBookActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddressBookActivity_.IntentBuilder_(fragment);
    }

    public static AddressBookActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AddressBookActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Unmatched ids yield null fields; rvAddressBook is not checked, and init calls methods on
        // it.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        rvAddressBook = ((RecyclerView) hasViews.internalFindViewById(R.id.rvAddressBook));
        txtAddAddress = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtAddAddress));
        if (imgBack!= null) {
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressBookActivity_.this.imgBack();
                }
            });
        }
        if (txtAddAddress!= null) {
            txtAddAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressBookActivity_.this.txtAddAddress();
                }
            });
        }
        // Because init starts the network fetch, the fetch always follows the field binding and
        // never precedes it.
        init();
    }

    /**
     * Launch order for results: support fragment if set, else platform fragment, else the context
     * itself.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddressBookActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddressBookActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() supplies the context, so the fragment has to be attached when the
            // builder is constructed.
            super(fragment.getActivity(), AddressBookActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddressBookActivity_.class);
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
                    // Only an Activity context can return a result; any other context starts the
                    // screen without the request code.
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
