/*
 * Checks the anniversary milestones in two ways. The first opens them from the main screen, where
 * each row shows a count and how far it lies from today. The second calls
 * ListAnniversary.getAnniversaries directly with a fixed start and clock, and covers their order,
 * month ends and the start-from-zero setting. reset runs before each test so no cached settings
 * carry over.
 */
package vn.garrador.hailt.beenlove;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;
import java.util.List;

import vn.garrador.hailt.beenlove.activities.MainActivity;
import vn.garrador.hailt.beenlove.managers.GeneralSettingsManager;
import vn.garrador.hailt.beenlove.managers.ListAnniversary;
import vn.garrador.hailt.beenlove.models.Anniversary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.garrador.hailt.beenlove.AppTestHelper.*;

@RunWith(RobolectricTestRunner.class)
public class AnniversaryTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Reads one text field of a row that has been laid out. findViewHolderForAdapterPosition gives
     * null for a row with no view, so only rows on screen can be read.
     */
    private static String row(RecyclerView list, int position, int id) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMilestonesPastTodayAndComing() {
        // The start is 15 days and one hour ago, so today is day 16 when days count from one. The
        // test expects earlier milestones marked D+, today's row marked D-Day and coming ones
        // marked D-, in date order.
        prefs().edit().putLong("sdl", System.currentTimeMillis() - 15 * DAY - 60 * 60 * 1000L).commit();
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.imgAnni));
        RecyclerView list = activity.findViewById(R.id.rvAnni);

        assertEquals("10 days", row(list, 0, R.id.tvDayCount));
        assertEquals("D+5", row(list, 0, R.id.tvToday));
        assertEquals("16 days", row(list, 1, R.id.tvDayCount));
        assertEquals("D-Day", row(list, 1, R.id.tvToday));
        assertEquals("20 days", row(list, 2, R.id.tvDayCount));
        assertEquals("D-4", row(list, 2, R.id.tvToday));
        assertEquals("1 month", row(list, 3, R.id.tvDayCount));
    }

    @Test
    public void ordersMilestonesByDateAndClampsMonthsToTheirLastDay() {
        // The start is 31 January 2020 and now is 36 hours later, which counts as day 2. The month
        // milestone lands on 29 February because that leap-year February has no 31st, while the
        // year milestone keeps 31 January.
        long start = new GregorianCalendar(2020, 0, 31).getTimeInMillis();
        List<Anniversary> list = ListAnniversary.getAnniversaries(RuntimeEnvironment.getApplication(), start,
                start + 36 * 60 * 60 * 1000L);
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.get(i - 1).getTime() <= list.get(i).getTime());
        }
        assertEquals("2 days", list.get(0).getDayCount());
        assertEquals("10 days", list.get(1).getDayCount());
        assertEquals("1 month", list.get(3).getDayCount());
        assertEquals("29/02/2020", list.get(3).getDate());
        assertEquals("1 year", list.get(9).getDayCount());
        assertEquals("31/01/2021", list.get(9).getDate());
        assertEquals(-1, list.get(3).getDayType());

        // Once counting starts from zero, the same 36 hours give day 1, shown as "1 days".
        GeneralSettingsManager.get.putStartFromZero(true);
        assertEquals("1 days", ListAnniversary.getAnniversaries(RuntimeEnvironment.getApplication(), start,
                start + 36 * 60 * 60 * 1000L).get(0).getDayCount());
    }
}
