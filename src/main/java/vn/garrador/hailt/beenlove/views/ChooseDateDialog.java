/*
 * Opens a DatePickerDialog set to today and passes the chosen day, at local midnight, to the
 * listener if one is set.
 */
package vn.garrador.hailt.beenlove.views;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;

/**
 * Asks for a date, today first, and hands the listener that day's midnight as epoch millis.
 */
public class ChooseDateDialog {
    private OnListen listener;

    public void setOnListener(OnListen listener) {
        this.listener = listener;
    }

    public void showDialog(Activity activity) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(activity, (datePicker, year, month, day) -> {
            Calendar date = Calendar.getInstance();
            // clear() zeroes the hour, minutes, seconds and millis. Without it, the current time
            // of day would carry into the result.
            date.clear();
            // DatePicker months start at 0, like Calendar's, so the month is used as it is.
            date.set(year, month, day);
            if (listener != null) {
                listener.onChose(date.getTimeInMillis());
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface OnListen {
        void onChose(long date);
    }
}
