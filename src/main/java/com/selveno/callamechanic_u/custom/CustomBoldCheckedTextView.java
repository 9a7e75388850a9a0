/*
 * A CheckedTextView that applies bold text in each of its three constructors, so it is bold
 * whether created in code or inflated from XML.
 */
package com.selveno.callamechanic_u.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class CustomBoldCheckedTextView extends CheckedTextView {

    public CustomBoldCheckedTextView(Context context) {
        super(context);
        init();
    }

    public CustomBoldCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBoldCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Passing the current typeface keeps the family set by XML or by style and adds only bold.
     */
    private void init() {
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
