/*
 * Stand-in for PinLockView's IndicatorDots (com.andrognito.pinlockview), which no registry here
 * serves: a row of dots, one filled for each digit entered.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    void setPinLength(int pinLength) {
        removeAllViews();
        // The dot size is fixed at 16 dp here, while the library reads dot size and spacing from
        // the view's attributes.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pinLength; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        updateDots(0);
    }

    void updateDots(int filled) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(2, Color.WHITE);
            dot.setColor(i < filled ? Color.WHITE : Color.TRANSPARENT);
            getChildAt(i).setBackground(dot);
        }
    }
}
