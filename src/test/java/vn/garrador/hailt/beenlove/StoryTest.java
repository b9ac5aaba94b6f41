/*
 * Tests love stories from three sides. A full walk through the screens adds a dated story with
 * four picked images, shows it on the main screen and in a detail dialog, then edits it from the
 * longer list and deletes it. StoryDAO is used directly for ordering, updates and the two-story
 * query. Story1Adapter is bound by hand to check how many images and what count it shows. Image
 * lists travel as one string, with each URI followed by a pipe.
 */
package vn.garrador.hailt.beenlove;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import vn.garrador.hailt.beenlove.activities.MainActivity;
import vn.garrador.hailt.beenlove.adapters.Story1Adapter;
import vn.garrador.hailt.beenlove.database.StoryDAO;
import vn.garrador.hailt.beenlove.fragments.AddNewStoryFragment;
import vn.garrador.hailt.beenlove.fragments.MoreStoryFragment;
import vn.garrador.hailt.beenlove.models.Story;
import vn.garrador.hailt.beenlove.views.StoryDetailDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.garrador.hailt.beenlove.AppTestHelper.*;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Taps save on the add/edit screen, then settles the activity before the caller reads the
     * lists.
     */
    private static void save(MainActivity activity) {
        click(screen(activity, AddNewStoryFragment.class).findViewById(R.id.tvSave));
        settle(activity);
    }

    @Test
    public void tellsShowsEditsAndDeletesStories() {
        // The permission is granted before the main screen starts, and the image pick later in
        // this walk goes ahead under it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.imgNewStory));
        View add = screen(activity, AddNewStoryFragment.class);
        click(add.findViewById(R.id.btnPickDate));
        // Calendar.MARCH is 2, the zero-based month. The button then shows weekday and
        // day/month/year, as 5 March 2018 fell on a Monday.
        pickDate(2018, Calendar.MARCH, 5);
        assertEquals("Mon, 5/3/2018", text(add, R.id.btnPickDate));
        ((EditText) add.findViewById(R.id.edtContent)).setText("Our first trip");
        click(add.findViewById(R.id.cvPickImage));
        // Tapping the image card starts a picker for a result, and the intent must allow picking
        // many.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // newRawUri holds the first URI and three more items follow, giving four images in one
        // ClipData.
        ClipData picked = ClipData.newRawUri("images", Uri.parse("content://media/1"));
        for (String uri : new String[]{"content://media/2", "content://media/3", "content://media/4"}) {
            picked.addItem(new ClipData.Item(Uri.parse(uri)));
        }
        Intent answer = new Intent();
        answer.setClipData(picked);
        // The answer is delivered as if the picker returned it, then the looper runs so the image
        // list updates.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, answer);
        idle();
        assertEquals(4, ((RecyclerView) add.findViewById(R.id.rvImage)).getAdapter().getItemCount());
        save(activity);
        assertEquals("beenlove.Broadcast to " + activity.getPackageName(), lastBroadcast());

        RecyclerView main = activity.findViewById(R.id.rvStory);
        View row = main.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Our first trip", text(row, R.id.tvContent));
        // With four images the row's mask reads +1, counting the images past the three visible
        // ones.
        assertEquals("+1", text(row, R.id.tvMask));
        click(row);
        assertTrue(latestDialog() instanceof StoryDetailDialog);
        assertEquals("Mon, 5/3/2018", text(latestDialog().getWindow().getDecorView(), R.id.tvDate));
        assertEquals(4, ((ViewPager) latestDialog().findViewById(R.id.vpgImage)).getAdapter().getCount());
        latestDialog().dismiss();

        click(activity.findViewById(R.id.tvMoreStory));
        // This list is kept and read again after the edit and the delete, so it must be refreshed
        // in place.
        RecyclerView list = screen(activity, MoreStoryFragment.class).findViewById(R.id.rvStory);
        clickInRow(list, 0, R.id.imgEdit);
        View edit = screen(activity, AddNewStoryFragment.class);
        assertEquals(activity.getString(R.string.edit_love_story), text(edit, R.id.tvTitleToolbar));
        assertEquals("Our first trip", text(edit, R.id.edtContent));
        ((EditText) edit.findViewById(R.id.edtContent)).setText("Our first trip, by the sea");
        save(activity);
        assertEquals("Our first trip, by the sea", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvContent));
        // The edit keeps the images in the order picked, each followed by a pipe.
        assertEquals("content://media/1|content://media/2|content://media/3|content://media/4|",
                new StoryDAO(activity).getAllStories().get(0).getImage());

        clickInRow(list, 0, R.id.imgDelete);
        // Deleting needs the confirmation dialog. Afterward the list, the placeholder and the
        // database all show no story left.
        confirm();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLoveStoryPlaceholder).getVisibility());
        assertTrue(new StoryDAO(activity).getAllStories().isEmpty());
    }

    @Test
    public void storesStoriesNewestFirstAndShowsTwoOnTheMainScreen() {
        // Runs against the database only, with no screen. Stories are inserted in the order first,
        // second, third.
        StoryDAO dao = new StoryDAO(RuntimeEnvironment.getApplication());
        Story first = new Story("d1", "first", "a|");
        dao.insertStory(first);
        dao.insertStory(new Story("d2", "second", ""));
        Story third = new Story("d3", "third", "");
        dao.insertStory(third);

        first.setContent("first, edited");
        assertEquals(1, dao.updateStory(first));
        List<Story> all = dao.getAllStories();
        // The newest insert comes first, and the edited story keeps its place and its image
        // string.
        assertEquals(Arrays.asList("third", "second", "first, edited"),
                Arrays.asList(all.get(0).getContent(), all.get(1).getContent(), all.get(2).getContent()));
        assertEquals("a|", all.get(2).getImage());
        // Of three stories only two come back, newest first.
        List<Story> two = dao.getLimit2Stories();
        assertEquals(2, two.size());
        assertEquals("third", two.get(0).getContent());

        assertEquals(1, dao.deleteStory(third));
        // Once third is deleted, second is the newest.
        assertEquals("second", dao.getLimit2Stories().get(0).getContent());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void showsThreeImagesAndCountsTheRestOnTheMask() {
        // The stories have five images, one image and null images. Five pieces between pipes show
        // three images and +2, a single piece shows one image, and null shows none.
        List<Story> stories = Arrays.asList(new Story("d", "five", "a|b|c|d|e|"), new Story("d", "one", "a|"),
                new Story("d", "none", null));
        RecyclerView.Adapter adapter = new Story1Adapter(RuntimeEnvironment.getApplication(), stories);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Holders are created and bound straight on the adapter with a plain parent, so no
        // RecyclerView layout is needed.
        RecyclerView.ViewHolder five = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(five, 0);
        assertEquals(View.VISIBLE, five.itemView.findViewById(R.id.imgImage3).getVisibility());
        assertEquals(View.VISIBLE, five.itemView.findViewById(R.id.tvMask).getVisibility());
        assertEquals("+2", text(five.itemView, R.id.tvMask));

        RecyclerView.ViewHolder one = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(one, 1);
        assertEquals(View.VISIBLE, one.itemView.findViewById(R.id.imgImage1).getVisibility());
        assertEquals(View.GONE, one.itemView.findViewById(R.id.imgImage2).getVisibility());
        assertEquals(View.GONE, one.itemView.findViewById(R.id.imgImage3).getVisibility());
        assertEquals(View.GONE, one.itemView.findViewById(R.id.tvMask).getVisibility());

        // Recycled rows: each holder is bound again to the other story and shows only that story.
        adapter.onBindViewHolder(five, 1);
        assertEquals(View.VISIBLE, five.itemView.findViewById(R.id.imgImage1).getVisibility());
        assertEquals(View.GONE, five.itemView.findViewById(R.id.imgImage3).getVisibility());
        // Both the mask view and its count go back to hidden for a one-image story.
        assertEquals(View.GONE, five.itemView.findViewById(R.id.vMask).getVisibility());
        assertEquals(View.GONE, five.itemView.findViewById(R.id.tvMask).getVisibility());
        adapter.onBindViewHolder(one, 0);
        assertEquals(View.VISIBLE, one.itemView.findViewById(R.id.imgImage2).getVisibility());
        assertEquals(View.VISIBLE, one.itemView.findViewById(R.id.imgImage3).getVisibility());
        assertEquals(View.VISIBLE, one.itemView.findViewById(R.id.tvMask).getVisibility());
        assertEquals("+2", text(one.itemView, R.id.tvMask));
        // A story with null images hides even the first image view.
        adapter.onBindViewHolder(one, 2);
        assertEquals(View.GONE, one.itemView.findViewById(R.id.imgImage1).getVisibility());
        assertEquals(View.GONE, one.itemView.findViewById(R.id.tvMask).getVisibility());
    }
}
