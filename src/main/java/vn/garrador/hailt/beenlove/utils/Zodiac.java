package vn.garrador.hailt.beenlove.utils;

import java.util.Calendar;

import vn.garrador.hailt.beenlove.R;

public class Zodiac {
    // The sign that a month starts in, January first.
    private static final int[] SIGNS = {
            R.drawable.capricorn, R.drawable.aquarius, R.drawable.pisces, R.drawable.aries,
            R.drawable.taurus, R.drawable.gemini, R.drawable.cancer, R.drawable.leo,
            R.drawable.virgo, R.drawable.libra, R.drawable.scorpio, R.drawable.sagittarius};
    // The last day of each month that still belongs to that first sign; the next sign follows.
    private static final int[] LAST_DAYS = {19, 18, 20, 19, 20, 20, 22, 22, 22, 22, 21, 21};

    /**
     * The drawable of the sign of the date, e.g. 21 March to 19 April gives aries.
     */
    public static int getZodiac(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar.MONTH is 0-based, so it indexes both arrays directly.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // For example, 25 December is month 11, and 25 > 21 picks SIGNS[(11 + 1) % 12], capricorn;
        // the % 12 wraps December back to January.
        return day <= LAST_DAYS[month] ? SIGNS[month] : SIGNS[(month + 1) % 12];
    }
}
