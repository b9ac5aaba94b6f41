/*
 * Exercises love letters from end to end. A letter is written on the add screen, read back on the
 * main screen and in the detail dialog, then edited and deleted from the full list. A second test
 * checks LetterDAO alone for order, ids and the row counts it returns. reset clears cached
 * settings before each test.
 */
package vn.garrador.hailt.beenlove;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import vn.garrador.hailt.beenlove.activities.MainActivity;
import vn.garrador.hailt.beenlove.database.LetterDAO;
import vn.garrador.hailt.beenlove.fragments.AddNewLetterFragment;
import vn.garrador.hailt.beenlove.fragments.MoreLetterFragment;
import vn.garrador.hailt.beenlove.models.Letter;
import vn.garrador.hailt.beenlove.views.LetterDetailDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.garrador.hailt.beenlove.AppTestHelper.*;

@RunWith(RobolectricTestRunner.class)
public class LetterTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Fills in the content and taps save. settle then lets the closing screen's animation run to
     * its end; that helper only works with no start date saved, and these tests save none.
     */
    private static void write(MainActivity activity, String content) {
        View screen = screen(activity, AddNewLetterFragment.class);
        ((EditText) screen.findViewById(R.id.edtContent)).setText(content);
        click(screen.findViewById(R.id.tvSave));
        settle(activity);
    }

    @Test
    public void writesOpensEditsAndDeletesLetters() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.imgNewLetter));
        // The surrounding spaces are there so the next assertions show the letter is stored and
        // shown trimmed.
        write(activity, "  Dear Lan  ");
        // Saving sends a broadcast limited to the app's own package.
        assertEquals("beenlove.Broadcast to " + activity.getPackageName(), lastBroadcast());
        // This view is kept on purpose: later assertions show that edits and deletes reach it
        // without the main screen being opened again.
        TextView newest = activity.findViewById(R.id.tvContentLetterMain);
        assertEquals("Dear Lan", newest.getText().toString());

        click(newest);
        assertTrue(latestDialog() instanceof LetterDetailDialog);
        assertEquals("Dear Lan", text(latestDialog().getWindow().getDecorView(), R.id.tvContent));
        latestDialog().dismiss();

        click(activity.findViewById(R.id.tvMoreLetter));
        RecyclerView list = screen(activity, MoreLetterFragment.class).findViewById(R.id.rvLetter);
        // Row 0 is the only letter, so its edit icon opens the add screen in edit mode, already
        // filled in.
        clickInRow(list, 0, R.id.imgEdit);
        View edit = screen(activity, AddNewLetterFragment.class);
        assertEquals(activity.getString(R.string.edit_love_letter), text(edit, R.id.tvTitleToolbar));
        assertEquals("Dear Lan", text(edit, R.id.edtContent));
        write(activity, "Dear Lan, again");
        assertEquals("Dear Lan, again", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvContent));
        assertEquals("Dear Lan, again", newest.getText().toString());

        // Deleting asks for confirmation first. After it, the list is empty, its placeholder
        // shows, the main screen falls back to the placeholder text and the table holds no rows.
        clickInRow(list, 0, R.id.imgDelete);
        confirm();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen(activity, MoreLetterFragment.class)
                .findViewById(R.id.tvLoveLetterPlaceholder).getVisibility());
        assertEquals(activity.getString(R.string.love_letter_placeholder), newest.getText().toString());
        assertTrue(new LetterDAO(activity).getAllLetters().isEmpty());
    }

    @Test
    public void storesLettersNewestFirstAndChangesOnlyTheOneAsked() {
        LetterDAO dao = new LetterDAO(RuntimeEnvironment.getApplication());
        Letter first = new Letter("first");
        Letter second = new Letter("second");
        // insertLetter returns a positive value on success and gives the letter its id, and two
        // inserts in a row get consecutive ids.
        assertTrue(dao.insertLetter(first) > 0);
        dao.insertLetter(second);
        assertEquals(second.getId(), first.getId() + 1);

        first.setContent("first, edited");
        // updateLetter returns the number of rows changed, which is exactly one because it matches
        // by the letter's id.
        assertEquals(1, dao.updateLetter(first));
        List<Letter> letters = dao.getAllLetters();
        // getAllLetters lists the newest first, so the later "second" comes ahead of the edited
        // first letter.
        assertEquals("second", letters.get(0).getContent());
        assertEquals("first, edited", letters.get(1).getContent());

        assertEquals(1, dao.deleteLetter(second));
        // Deleting the same letter a second time finds no row and returns 0.
        assertEquals(0, dao.deleteLetter(second));
        assertEquals(1, dao.getAllLetters().size());
    }
}
