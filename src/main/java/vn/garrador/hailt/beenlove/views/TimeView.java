/*
 * Shows how long has passed since a start time, split into years, months, weeks, days, hours,
 * minutes and seconds, each in its own child text view. init must run after the layout's children
 * exist and before start, since it looks them up and builds the update task. start creates the
 * handler and schedules that task, and stop removes the task through that same handler.
 */
package vn.garrador.hailt.beenlove.views;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import vn.garrador.hailt.beenlove.R;

public class TimeView extends ConstraintLayout {

    private Handler handler;
    private Runnable runnable;

    private TextView tvYear;
    private TextView tvMonth;
    private TextView tvWeek;
    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMin;
    private TextView tvSec;

    /**
     * GMT keeps the epoch at 00:00 on 1 January 1970, so an elapsed duration read as a date gives
     * its parts with no zone offset.
     */
    private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(final long start) {
        this.tvYear = findViewById(R.id.tvYear);
        this.tvMonth = findViewById(R.id.tvMonth);
        this.tvWeek = findViewById(R.id.tvWeek);
        this.tvDay = findViewById(R.id.tvDay);
        this.tvHour = findViewById(R.id.tvHour);
        this.tvMin = findViewById(R.id.tvMin);
        this.tvSec = findViewById(R.id.tvSec);
        runnable = () -> {
            // elapsed time read as a GMT date offset from the epoch
            long millis = Calendar.getInstance().getTimeInMillis() - start;
            cal.setTimeInMillis(millis);

            int sec = cal.get(Calendar.SECOND);
            int min = cal.get(Calendar.MINUTE);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // DATE is 1-based. For example, 40 days elapsed reads as 10 February 1970: DATE 10
            // gives week 1 and day 2, and MONTH 1 is one whole month.
            int day = (cal.get(Calendar.DATE) - 1) % 7;
            int week = (cal.get(Calendar.DATE) - 1) / 7;
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR) - 1970;

            tvSec.setText(String.valueOf(sec));
            tvMin.setText(String.valueOf(min));
            tvHour.setText(String.valueOf(hour));
            tvDay.setText(String.valueOf(day));
            tvWeek.setText(String.valueOf(week));
            tvMonth.setText(String.valueOf(month));
            tvYear.setText(String.valueOf(year));

            // Reposts itself, so updates keep running until stop removes it.
            handler.post(runnable);
        };

    }

    public void start() {
        handler = new Handler();
        handler.postDelayed(runnable, 1000);
    }

    public void stop() {
        handler.removeCallbacks(runnable);
    }
}
