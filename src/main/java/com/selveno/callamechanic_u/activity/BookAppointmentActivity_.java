/*
 * Subclass of BookAppointmentActivity that is started in its place. It looks up the annotated
 * views, attaches the two tab click listeners and then calls init. onCreate registers this
 * instance with its own notifier, and setContentView fires that notifier so onViewChanged assigns
 * every view field before init runs. IntentBuilder_ builds intents that target this class from a
 * Context or from either Fragment type, and startForResult launches through whichever of them was
 * given.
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

public final class BookAppointmentActivity_
    extends BookAppointmentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; every setContentView overload fires it, so onViewChanged runs after
     * each layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate so that the listener
        // registration goes to this instance; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so view binding and init both happen
        // inside onCreate, after super.onCreate.
        setContentView(R.layout.activity_book_appointment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's assignment picks the type, and a mismatch fails there with
        // ClassCastException.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the current notifier, which at this point is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so the lookups in onViewChanged can
        // find the views.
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

    public static BookAppointmentActivity_.IntentBuilder_ intent(Context context) {
        return new BookAppointmentActivity_.IntentBuilder_(context);
    }

    public static BookAppointmentActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BookAppointmentActivity_.IntentBuilder_(fragment);
    }

    public static BookAppointmentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BookAppointmentActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id, and the field is then assigned null.
        rvBookedHistory = ((RecyclerView) hasViews.internalFindViewById(R.id.rvBookedHistory));
        rvScheduleHistory = ((RecyclerView) hasViews.internalFindViewById(R.id.rvScheduleHistory));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        txtBooked = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtBooked));
        txtSchedule = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtSchedule));
        txtNoItem = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtNoItem));
        {
            View view = hasViews.internalFindViewById(R.id.txtSchedule);
            // A click listener is attached only when the view exists; a tap calls the matching
            // handler of the parent class.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                         BookAppointmentActivity_.this.txtSchedule();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txtBooked);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                         BookAppointmentActivity_.this.txtBooked();
                    }

                });
            }
        }
        // init runs last, after all fields and listeners are set, and it relies on that order.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BookAppointmentActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used; startForResult checks
         * them in a fixed order.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BookAppointmentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BookAppointmentActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BookAppointmentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context; a plain Context cannot return a result, so the intent is started normally
            // and requestCode is not used.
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
            // Wraps the context so that follow-up calls, such as transition animations, can be
            // chained.
            return new PostActivityStarter(context);
        }

    }

}
