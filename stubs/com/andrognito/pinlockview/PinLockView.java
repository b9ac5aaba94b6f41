/*
 * Stand-in for PinLockView (com.andrognito.pinlockview), which no registry here serves: a 0-9
 * keypad with a delete key, built in code, that collects a 4-digit PIN and reports it.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The library's PinLockView is a RecyclerView. This stub is a LinearLayout of Button rows, which
 * is what lets tests find keys by text.
 */
public class PinLockView extends LinearLayout {
    /**
     * The library lets the PIN length be set; here it is fixed at four.
     */
    private static final int PIN_LENGTH = 4;
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "Del"};

    private String pin = "";
    private IndicatorDots indicatorDots;
    private PinLockListener listener;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            String text = KEYS[i];
            key.setText(text);
            key.setTextColor(Color.WHITE);
            key.setBackgroundColor(Color.TRANSPARENT);
            key.setTextSize(24);
            if (text.isEmpty()) {
                key.setEnabled(false);
            } else {
                key.setOnClickListener(v -> onKey(text));
            }
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onKey(String key) {
        if (key.equals("Del")) {
            if (pin.isEmpty()) {
                return;
            }
            pin = pin.substring(0, pin.length() - 1);
        } else if (pin.length() < PIN_LENGTH) {
            pin += key;
        } else {
            return;
        }
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
        if (listener == null) {
            return;
        }
        if (pin.isEmpty()) {
            listener.onEmpty();
        } else {
            listener.onPinChange(pin.length(), pin);
        }
        if (pin.length() == PIN_LENGTH) {
            listener.onComplete(pin);
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        indicatorDots.setPinLength(PIN_LENGTH);
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void resetPinLockView() {
        pin = "";
        if (indicatorDots != null) {
            indicatorDots.updateDots(0);
        }
    }
}
