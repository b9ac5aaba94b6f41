/*
 * Checks two rules with no screen involved. Zodiac.getZodiac switches sign exactly on each sign's
 * first day. SettingsManager keeps strings, booleans, ints, longs and floats under their keys,
 * gives empty values for keys never set and does not store doubles.
 */
package vn.garrador.hailt.beenlove;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

import vn.garrador.hailt.beenlove.managers.SettingsManager;
import vn.garrador.hailt.beenlove.utils.Zodiac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static vn.garrador.hailt.beenlove.AppTestHelper.reset;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    private static int sign(int month, int day) {
        // Builds noon on the given day of the leap year 2000 in the default time zone. The month
        // is shifted by one because GregorianCalendar counts months from zero.
        return Zodiac.getZodiac(new GregorianCalendar(2000, month - 1, day, 12, 0).getTimeInMillis());
    }

    @Test
    public void zodiacChangesSignOnTheFirstDayOfEach() {
        int[][] firstDays = {{1, 20}, {2, 19}, {3, 21}, {4, 20}, {5, 21}, {6, 21},
                {7, 23}, {8, 23}, {9, 23}, {10, 23}, {11, 22}, {12, 22}};
        int[] signs = {R.drawable.aquarius, R.drawable.pisces, R.drawable.aries, R.drawable.taurus,
                R.drawable.gemini, R.drawable.cancer, R.drawable.leo, R.drawable.virgo, R.drawable.libra,
                R.drawable.scorpio, R.drawable.sagittarius, R.drawable.capricorn};
        for (int i = 0; i < 12; i++) {
            assertEquals(signs[i], sign(firstDays[i][0], firstDays[i][1]));
            // The day before each first day belongs to the previous sign: for i = 0, 19 January
            // gives signs[11], Capricorn.
            assertEquals(signs[(i + 11) % 12], sign(firstDays[i][0], firstDays[i][1] - 1));
        }
    }

    @Test
    public void settingsKeepEachTypeAndGiveEmptyDefaults() {
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("", settings.get("tt", String.class));
        assertEquals(Boolean.FALSE, settings.get("ntf", Boolean.class));
        assertEquals(Integer.valueOf(0), settings.get("th_c", Integer.class));
        assertEquals(Long.valueOf(0), settings.get("sdl", Long.class));
        assertEquals(Float.valueOf(0), settings.get("f", Float.class));
        // The primitive int.class gives null where Integer.class gives 0, so callers must ask with
        // the boxed types.
        assertNull(settings.get("tt", int.class));

        settings.put("tt", "title");
        settings.put("ntf", true);
        settings.put("th_c", -1);
        // The long is above the int range, so the check shows all 64 bits are kept.
        settings.put("sdl", 1234567890123L);
        settings.put("f", 1.5f);
        settings.put("d", 2.5d);
        assertEquals("title", settings.get("tt", String.class));
        assertEquals(Boolean.TRUE, settings.get("ntf", Boolean.class));
        assertEquals(Integer.valueOf(-1), settings.get("th_c", Integer.class));
        assertEquals(Long.valueOf(1234567890123L), settings.get("sdl", Long.class));
        assertEquals(Float.valueOf(1.5f), settings.get("f", Float.class));
        // The double that was put is not written to the preferences at all.
        assertFalse(AppTestHelper.prefs().contains("d"));
    }
}
