/*
 * Builds the list of milestones shown for a relationship from a start date and a reference time.
 * One Calendar is reset to the start date and moved forward by a fixed day, month or year offset
 * for each milestone. Each result becomes an Anniversary built from a label, the three_heart
 * drawable, the milestone time, its dd/MM/yyyy text, the signed distance from the current clock
 * and a -1/0/1 flag from getDayType. The day count for the reference time depends on
 * GeneralSettingsManager's start-from-zero flag, and the list is sorted by time before it is
 * returned.
 */
package vn.garrador.hailt.beenlove.managers;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.models.Anniversary;

public class ListAnniversary {

    /**
     * startDate and today are millisecond times. Every milestone is measured from startDate, while
     * the first entry, the running day count, is placed at today. The distance and flag fields
     * compare against System.currentTimeMillis() rather than today, so they are relative to the
     * device clock at the moment of the call.
     */
    public static ArrayList<Anniversary> getAnniversaries(Context context, long startDate, long today) {
        // DateFormat.format accepts the long millisecond values passed below because it formats
        // any Number as a time in milliseconds; the pattern gives day, month and year in that
        // order.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        ArrayList<Anniversary> anniversaries = new ArrayList<>();
        // A single Calendar in the default time zone is reused for every entry; each milestone
        // below first resets it with setTimeInMillis(startDate), because Calendar.add changes it
        // in place and offsets would otherwise pile up.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(today);
        // currentTime equals today after the round trip through the Calendar.
        long currentTime = calendar.getTimeInMillis();
        // Counts whole 24-hour blocks of 86,400,000 ms between startDate and today, truncated by
        // integer division, then adds one unless the start-from-zero flag is set. Example: a gap
        // of 3 days and 5 hours gives 3 with the flag on and 4 with it off; a gap under one day
        // gives 0 or 1. A startDate later than today gives a negative gap, which long division
        // truncates toward zero.
        int totalTime = GeneralSettingsManager.get.isStartFromZero()
                ? (int) ((currentTime - startDate) / (24 * 60 * 60 * 1000))
                : (int) ((currentTime - startDate) / (24 * 60 * 60 * 1000)) + 1;
        // First entry: the running total, labelled with the count followed by the days string and
        // dated at today itself. Its distance is today minus the current clock, so it is near zero
        // when today was taken from the clock.
        anniversaries.add(new Anniversary(
                totalTime + context.getString(R.string.days),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // Days' Anniversary //

        // 10 days
        calendar.setTimeInMillis(startDate);
        // DAY_OF_MONTH addition rolls over into later months and years as needed, so 10 days after
        // 25 March lands on 4 April.
        calendar.add(Calendar.DAY_OF_MONTH, 10);
        // Day milestones are labelled with the bare number joined to the days string, with no
        // separator added here.
        anniversaries.add(new Anniversary(
                "10" + context.getString(R.string.days),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // 20 days
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.DAY_OF_MONTH, 20);
        anniversaries.add(new Anniversary(
                "20" + context.getString(R.string.days),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // Months' Anniversary //

        // 1 month
        calendar.setTimeInMillis(startDate);
        // Month addition keeps the day of month and clamps it when the target month is shorter:
        // one month after 31 January gives the last day of February. The one-month label uses the
        // a_month string, while larger month counts use months.
        calendar.add(Calendar.MONTH, 1);
        anniversaries.add(new Anniversary(
                "1" + context.getString(R.string.a_month),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // 2 months
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.MONTH, 2);
        anniversaries.add(new Anniversary(
                "2" + context.getString(R.string.months),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // 3 months
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.MONTH, 3);
        anniversaries.add(new Anniversary(
                "3" + context.getString(R.string.months),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // 100 days
        calendar.setTimeInMillis(startDate);
        // 100 days always falls after three months, which span at most 92 days, and before six
        // months, so this insertion order already matches time order.
        calendar.add(Calendar.DAY_OF_MONTH, 100);
        anniversaries.add(new Anniversary(
                "100" + context.getString(R.string.days),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // 6 months
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.MONTH, 6);
        anniversaries.add(new Anniversary(
                "6" + context.getString(R.string.months),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // 200 days
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.DAY_OF_MONTH, 200);
        anniversaries.add(new Anniversary(
                "200" + context.getString(R.string.days),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // Years' Anniversary //

        // 1 year
        calendar.setTimeInMillis(startDate);
        // Year addition moves 29 February to 28 February when the target year is not a leap year.
        calendar.add(Calendar.YEAR, 1);
        anniversaries.add(new Anniversary(
                "1" + context.getString(R.string.a_year),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // 500 days
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.DAY_OF_MONTH, 500);
        anniversaries.add(new Anniversary(
                "500" + context.getString(R.string.days),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // 2 years
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.YEAR, 2);
        anniversaries.add(new Anniversary(
                "2" + context.getString(R.string.years),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // 1000 days
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.DAY_OF_MONTH, 1000);
        anniversaries.add(new Anniversary(
                "1000" + context.getString(R.string.days),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // 3 years
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.YEAR, 3);
        anniversaries.add(new Anniversary(
                "3" + context.getString(R.string.years),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // 4 years
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.YEAR, 4);
        anniversaries.add(new Anniversary(
                "4" + context.getString(R.string.years),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // 5 years
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.YEAR, 5);
        anniversaries.add(new Anniversary(
                "5" + context.getString(R.string.years),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // Sort days in list
        Collections.sort(anniversaries,
                (ann1, ann2) -> Long.compare(ann1.getTime(), ann2.getTime()));

        // 10 years
        calendar.setTimeInMillis(startDate);
        // The sort just above ran over every entry so far, and each later entry is followed by
        // another full sort, so the returned list is in ascending order of what
        // Anniversary.getTime returns; Collections.sort is stable, so entries with equal times
        // keep their insertion order.
        calendar.add(Calendar.YEAR, 10);
        anniversaries.add(new Anniversary(
                "10" + context.getString(R.string.years),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // Sort days in list
        Collections.sort(anniversaries,
                (ann1, ann2) -> Long.compare(ann1.getTime(), ann2.getTime()));

        // 20 years
        calendar.setTimeInMillis(startDate);
        // Each milestone from here on follows the same steps: reset to startDate, add the offset,
        // append, then sort the whole list.
        calendar.add(Calendar.YEAR, 20);
        anniversaries.add(new Anniversary(
                "20" + context.getString(R.string.years),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // Sort days in list
        Collections.sort(anniversaries,
                (ann1, ann2) -> Long.compare(ann1.getTime(), ann2.getTime()));

        // 30 years
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.YEAR, 30);
        anniversaries.add(new Anniversary(
                "30" + context.getString(R.string.years),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // Sort days in list
        Collections.sort(anniversaries,
                (ann1, ann2) -> Long.compare(ann1.getTime(), ann2.getTime()));

        // 40 years
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.YEAR, 40);
        anniversaries.add(new Anniversary(
                "40" + context.getString(R.string.years),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // Sort days in list
        Collections.sort(anniversaries,
                (ann1, ann2) -> Long.compare(ann1.getTime(), ann2.getTime()));

        // 50 years
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.YEAR, 50);
        anniversaries.add(new Anniversary(
                "50" + context.getString(R.string.years),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // Sort days in list
        Collections.sort(anniversaries,
                (ann1, ann2) -> Long.compare(ann1.getTime(), ann2.getTime()));

        // 60 years
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.YEAR, 60);
        anniversaries.add(new Anniversary(
                "60" + context.getString(R.string.years),
                R.drawable.three_heart,
                calendar.getTimeInMillis(),
                simpleDateFormat.format(calendar.getTimeInMillis()),
                calendar.getTimeInMillis() - System.currentTimeMillis(),
                getDayType(calendar.getTimeInMillis(), System.currentTimeMillis())));

        // Sort days in list
        Collections.sort(anniversaries,
                (ann1, ann2) -> Long.compare(ann1.getTime(), ann2.getTime()));

        // Each call returns a newly built list of 22 entries: the running count plus 21
        // milestones.
        return anniversaries;
    }

    /**
     * Compares at whole-second precision by dividing both values by 1000: returns -1 when time
     * lies in an earlier second than nowTime, 0 within the same second and 1 when later. Example:
     * time 5,999 and nowTime 5,001 both become 5 and give 0.
     */
    private static int getDayType(long time, long nowTime) {
        return Long.compare(time / 1000, nowTime / 1000);
    }

}
