/*
 * Extends BookNowActivity so that creating the screen sets the layout, looks up every view field,
 * attaches the click handlers and then runs the parent's init, in that order. onCreate registers
 * this object with its own OnViewChangedNotifier, and each setContentView overload fires that
 * notifier, which calls onViewChanged. Callers launch it through the nested IntentBuilder_, which
 * builds the Intent from a Context, a platform Fragment or a support Fragment and picks how to
 * start it when a result is wanted.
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
import com.selveno.callamechanic_u.custom.CustomBoldCheckedTextView;
import com.selveno.callamechanic_u.custom.CustomBoldTextView;
import com.selveno.callamechanic_u.custom.CustomTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of BookNowActivity that binds views, wires the click handlers and
 * calls init once the layout exists. Launch this class.
 */
public final class BookNowActivity_
    extends BookNowActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Gets this activity as its listener in init_, and every setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration in init_ lands on it.
        // The old one is restored right after super.onCreate, so listeners registered later are
        // not attached here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while onViewChangedNotifier_ is current; registering after the swap-back would
        // attach this listener to another notifier, and onViewChanged would never run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which binds the fields and then runs init.
        setContentView(R.layout.actiivty_booknow);
    }

    /**
     * Unchecked cast to whatever type the caller assigns. An id that is not in the layout gives
     * null, which is why onViewChanged checks the clickable views before wiring them.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three overloads fire the notifier on every call, not only the first, so replacing the
     * content rebinds every field and runs init again.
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

    /**
     * Entry point for callers, for example BookNowActivity_.intent(context) followed by start() or
     * startForResult(code) on the returned builder.
     */
    public static BookNowActivity_.IntentBuilder_ intent(Context context) {
        return new BookNowActivity_.IntentBuilder_(context);
    }

    public static BookNowActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BookNowActivity_.IntentBuilder_(fragment);
    }

    public static BookNowActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BookNowActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds all fifteen view fields by id; a view absent from the layout stays null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgCall = ((ImageView) hasViews.internalFindViewById(R.id.imgCall));
        txtProviderName = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtProviderName));
        txtProviderNumber = ((CustomTextView) hasViews.internalFindViewById(R.id.txtProviderNumber));
        imgProvider = ((ImageView) hasViews.internalFindViewById(R.id.imgProvider));
        txtDistance = ((CustomTextView) hasViews.internalFindViewById(R.id.txtDistance));
        txtPrice = ((CustomTextView) hasViews.internalFindViewById(R.id.txtPrice));
        txtStar = ((CustomTextView) hasViews.internalFindViewById(R.id.txtStar));
        txtAddress = ((CustomTextView) hasViews.internalFindViewById(R.id.txtAddress));
        txtSummary = ((CustomTextView) hasViews.internalFindViewById(R.id.txtSummary));
        txtOtherService = ((CustomTextView) hasViews.internalFindViewById(R.id.txtOtherService));
        txtBookNow = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtBookNow));
        txtAmount = ((CustomBoldCheckedTextView) hasViews.internalFindViewById(R.id.txtAmount));
        // Only imgCall and txtBookNow get handlers here. Each forwards the tap to the parent
        // method of the same name.
        if (imgCall!= null) {
            imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookNowActivity_.this.imgCall();
                }
            });
        }
        if (txtBookNow!= null) {
            txtBookNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookNowActivity_.this.txtBookNow();
                }
            });
        }
        // Runs last so every field above is bound before init uses it.
        init();
    }

    /**
     * Holds the target class and at most one fragment. The fragment constructors pass
     * fragment.getActivity() as the Context, so a fragment that is not attached would supply a
     * null context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BookNowActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BookNowActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BookNowActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BookNowActivity_.class);
            fragmentSupport_ = fragment;
        }

        // Support fragment first, then platform fragment, then an Activity context; any other
        // context starts the screen without a result.
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The support fragment gets the result in its own onActivityResult. This call
                // passes no options bundle.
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
            // Wraps the same context that started the screen, so the caller can make a follow-up
            // call on it.
            return new PostActivityStarter(context);
        }

    }

}
