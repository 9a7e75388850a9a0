/*
 * Subclass that runs TimeDatePickActivity. It sets the activity_datetime_pick layout, and once the
 * content view is set it looks up every annotated view, attaches click listeners that call
 * txtNext, txtAddAddress and txtAddressBook, and then calls init. That order matters because init
 * reads the bound views. IntentBuilder_ builds the launch Intent from a Context or from either
 * kind of Fragment and starts it through whichever one it was given.
 */
package com.selveno.callamechanic_u.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.custom.CustomTextView;
import com.selveno.callamechanic_u.custom.calender.DayScrollDatePicker;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeDatePickActivity_
    extends TimeDatePickActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this instance's view-change listeners and notifies them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the shared current one, so the registration in init_
        // lands here. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the setContentView override below, which triggers onViewChanged and so
        // binding and init.
        setContentView(R.layout.activity_datetime_pick);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type fails with ClassCastException where the
        // caller assigns it.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the super call means the views already exist when onViewChanged looks
        // them up; each of the three setContentView forms does the same.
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

    public static TimeDatePickActivity_.IntentBuilder_ intent(Context context) {
        return new TimeDatePickActivity_.IntentBuilder_(context);
    }

    public static TimeDatePickActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TimeDatePickActivity_.IntentBuilder_(fragment);
    }

    public static TimeDatePickActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TimeDatePickActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every id is looked up in the newly set layout, and an id the layout lacks leaves its
        // field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        rvTimeSlot = ((RecyclerView) hasViews.internalFindViewById(R.id.rvTimeSlot));
        txtAddAddress = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtAddAddress));
        txtAddressData = ((CustomTextView) hasViews.internalFindViewById(R.id.txtAddressData));
        txtAddressBook = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtAddressBook));
        llAddAddress = ((LinearLayout) hasViews.internalFindViewById(R.id.llAddAddress));
        llWithAddress = ((LinearLayout) hasViews.internalFindViewById(R.id.llWithAddress));
        txtNext = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtNext));
        txtAddress = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtAddress));
        rlAddress = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlAddress));
        day_date_picker = ((DayScrollDatePicker) hasViews.internalFindViewById(R.id.day_date_picker));
        // A click listener is attached only when the view was found, so a layout without it binds
        // nothing.
        if (txtNext!= null) {
            txtNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtNext();
                }

            }
            );
        }
        if (txtAddAddress!= null) {
            txtAddAddress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtAddAddress();
                }

            }
            );
        }
        if (txtAddressBook!= null) {
            txtAddressBook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtAddressBook();
                }

            }
            );
        }
        // Runs last, after every field and listener is in place, because init reads these views.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TimeDatePickActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TimeDatePickActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), TimeDatePickActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TimeDatePickActivity_.class);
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
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity gets a plain start: no result comes
                        // back and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
