/*
 * Robolectric tests for the favourites screen and for the FavoriteEntityManager that stores its
 * rows. Each test starts StandIn and seeds favourites through the manager. It then builds
 * MyFavoriteActivity with open(), which keeps the controller in mController so that
 * leaveAndComeBack can pause and stop it, change favourites, and restart and resume it. Assertions
 * read the grid through ids(), which joins item ids with spaces in adapter order, so each expected
 * string checks order as well as membership. idle() advances the main looper after any step that
 * may post delayed work.
 */
package com.drarono.pricetv.module.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.StandIn;
import com.drarono.pricetv.data.entity.db.FavoriteEntity;
import com.drarono.pricetv.data.entity.db.ImageEntity;
import com.drarono.pricetv.data.entity.db.VideoEntity;
import com.drarono.pricetv.manager.FavoriteEntityManager;
import com.drarono.pricetv.manager.ImageEntityManager;
import com.drarono.pricetv.manager.VideoDbManager;
import com.drarono.pricetv.module.imagedetail.ImageBrowserActivity;
import com.drarono.pricetv.module.video.activity.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MyFavoriteActivityTest {
    /**
     * ARGB colour that the selected tab's text is expected to take.
     */
    private static final int YELLOW = 0xFFFFC107;
    /**
     * Set by open() and read by leaveAndComeBack and the recreate test; every test builds its own
     * activity.
     */
    private ActivityController<MyFavoriteActivity> mController;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void showsFavouritesByTabAndOpensThem() {
        // Two videos are favourited, then three images. The screen opens on the video tab, whose
        // grid lists newest first, so 80002 precedes 80001.
        FavoriteEntityManager.favoriteVideo(video("80001"));
        FavoriteEntityManager.favoriteVideo(video("80002"));
        for (String id : new String[]{"50001", "50002", "50003"}) {
            FavoriteEntityManager.favoriteImage(image(id));
        }
        Activity a = open();
        assertEquals(YELLOW, tab(a, R.id.fav).getCurrentTextColor());
        assertEquals("80002 80001", ids(grid(a).getAdapter()));
        // Position 1 of the newest-first list is 80001, so the player intent must carry that video
        // under the model extra.
        grid(a).performItemClick(grid(a).getChildAt(1), 1, 1);
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("80001", ((VideoEntity) player.getSerializableExtra("model")).VideoId);
        // The video is cancelled while the activity is stopped, so the grid must reflect the
        // change once the screen resumes, not only when it is created.
        leaveAndComeBack(() -> FavoriteEntityManager.cancelFavoriteVideo(video("80001")));
        assertEquals("80002", ids(grid(a).getAdapter()));

        // Switching tabs posts work, so the looper is idled before the tab colour and grid
        // contents are checked.
        tab(a, R.id.image).performClick();
        idle();
        assertEquals(YELLOW, tab(a, R.id.image).getCurrentTextColor());
        assertEquals("50003 50002 50001", ids(grid(a).getAdapter()));
        // Clicking the third image, at position 2, expects 2 for both from and currentPageNumber;
        // the getIntExtra default of 0 makes a missing extra fail the check.
        grid(a).performItemClick(grid(a).getChildAt(2), 2, 2);
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("2 2", browser.getIntExtra("from", 0) + " " + browser.getIntExtra("currentPageNumber", 0));

        // Removing the middle image keeps the others in newest-first order: 50003 then 50001.
        leaveAndComeBack(() -> FavoriteEntityManager.cancelFavoriteImage(image("50002")));
        assertEquals("50003 50001", ids(grid(a).getAdapter()));
    }

    @Test
    public void recreatedScreenKeepsOnePane() {
        open();
        // recreate() rebuilds the activity from saved state; exactly one fragment must remain, so
        // the restored pane is not joined by a second one.
        assertEquals(1, mController.recreate().get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void emptyTabShowsTheEmptyText() {
        // Only an image is favourited, so the default video tab opens empty, with the empty text
        // visible and the grid gone.
        FavoriteEntityManager.favoriteImage(image("50001"));
        Activity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, grid(a).getVisibility());

        tab(a, R.id.image).performClick();
        idle();
        assertEquals(View.VISIBLE, grid(a).getVisibility());
        // Removing the only image while stopped must swap the image tab to its empty text on
        // resume, while focus stays on the image tab.
        leaveAndComeBack(() -> FavoriteEntityManager.cancelFavoriteImage(image("50001")));
        assertEquals("暂无收藏的图片", ((TextView) a.findViewById(R.id.empty)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, grid(a).getVisibility());
        assertTrue(tab(a, R.id.image).isFocused());
    }

    @Test
    public void focusMovesBetweenTitlesAndGrid() {
        FavoriteEntityManager.favoriteVideo(video("80001"));
        Activity a = open();
        GridView grid = grid(a);
        // With one video present, the grid takes focus as soon as the screen opens.
        assertTrue(grid.isFocused());
        // Clicking the tab that is already selected moves focus to the tab. After idling, the same
        // GridView instance must be shown and focused again, so the pane is not rebuilt.
        tab(a, R.id.fav).performClick();
        assertTrue(tab(a, R.id.fav).isFocused());
        idle();
        assertSame(grid, grid(a));
        assertTrue(grid.isShown() && grid.isFocused());

        // DPAD_LEFT from the grid moves focus to the tab, and DPAD_RIGHT from the tab returns it
        // to the grid after idling.
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(tab(a, R.id.fav).isFocused());
        tab(a, R.id.fav).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        assertTrue(grid.isFocused());
    }

    @Test
    public void managerAddsChecksAndTakesBackEachKindOnce() {
        // The image and the video share id 7, so the assertions show that the two kinds are kept
        // apart.
        ImageEntity image = image("7");
        VideoEntity video = video("7");
        assertFalse(FavoriteEntityManager.isFavoriteImage(image));
        assertTrue(FavoriteEntityManager.favoriteImage(image));
        // Favouriting an equal copy again still returns true but adds no row: the counts stay at
        // two favourites, one image row and one video row.
        assertTrue(FavoriteEntityManager.favoriteImage(image("7")));
        assertTrue(FavoriteEntityManager.isFavoriteImage(image));
        assertFalse(FavoriteEntityManager.isFavoriteVideo(video));
        assertTrue(FavoriteEntityManager.favoriteVideo(video));
        assertTrue(FavoriteEntityManager.favoriteVideo(video("7")));
        assertTrue(FavoriteEntityManager.isFavoriteVideo(video));
        assertEquals("2 1 1", FavoriteEntity.count(FavoriteEntity.class) + " " + ImageEntity.count(ImageEntity.class)
                + " " + VideoEntity.count(VideoEntity.class));

        // Cancelling the image leaves the video with the same id still favourited.
        FavoriteEntityManager.cancelFavoriteImage(image);
        assertFalse(FavoriteEntityManager.isFavoriteImage(image));
        assertTrue(FavoriteEntityManager.isFavoriteVideo(video));
        FavoriteEntityManager.cancelFavoriteVideo(video);
        assertFalse(FavoriteEntityManager.isFavoriteVideo(video));
        assertEquals(0, FavoriteEntity.count(FavoriteEntity.class));
        // Entities with no id set are refused with false, and no favourite row is written.
        assertFalse(FavoriteEntityManager.favoriteImage(new ImageEntity()));
        assertFalse(FavoriteEntityManager.favoriteVideo(new VideoEntity()));
        assertEquals(0, FavoriteEntity.count(FavoriteEntity.class));
    }

    @Test
    public void favouritesListNewestFirst() {
        // Ids 1, 2 and 3 are each favourited as an image and as a video, in that order.
        for (String id : new String[]{"1", "2", "3"}) {
            FavoriteEntityManager.favoriteImage(image(id));
            FavoriteEntityManager.favoriteVideo(video(id));
        }
        // Re-favouriting image 2 does not move it, so images stay 3 2 1. Cancelling and
        // re-favouriting video 1 makes it the newest, giving 1 3 2.
        FavoriteEntityManager.favoriteImage(image("2"));
        FavoriteEntityManager.cancelFavoriteVideo(video("1"));
        FavoriteEntityManager.favoriteVideo(video("1"));
        assertEquals("3 2 1", ids(ImageEntityManager.findFavoritedImages()));
        assertEquals("1 3 2", ids(VideoDbManager.findALLFavoritedList()));
    }

    private Activity open() {
        // setup() takes the activity through create, start and resume and makes it visible; idling
        // then lets posted loads finish.
        mController = Robolectric.buildActivity(MyFavoriteActivity.class).setup();
        idle();
        return mController.get();
    }

    private void leaveAndComeBack(Runnable meanwhile) {
        // meanwhile runs between stop and restart, so its changes land while the screen is not
        // showing.
        mController.pause().stop();
        meanwhile.run();
        mController.restart().resume();
        idle();
    }

    private static void idle() {
        // Advances the paused main looper's clock by 600 ms and runs every task due by then, which
        // covers delayed posts that a plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static TextView tab(Activity a, int id) {
        return a.findViewById(id);
    }

    private static GridView grid(Activity a) {
        return a.findViewById(R.id.favorite_gridview);
    }

    /**
     * Copies the adapter's items into a list so both overloads share one formatter.
     */
    private static String ids(Adapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return ids(items);
    }

    /**
     * Any item that is not a VideoEntity is cast to ImageEntity, so a list holding other types
     * throws ClassCastException.
     */
    private static String ids(List<?> items) {
        StringBuilder ids = new StringBuilder();
        for (Object item : items) {
            ids.append(ids.length() > 0 ? " " : "")
                    .append(item instanceof VideoEntity ? ((VideoEntity) item).VideoId : ((ImageEntity) item).ImageID);
        }
        return ids.toString();
    }

    /**
     * Builds an unsaved ImageEntity whose id and image URL are both derived from the given id.
     */
    private static ImageEntity image(String id) {
        ImageEntity image = new ImageEntity();
        image.ImageID = id;
        image.ImageUrl = "http://img.example.invalid/pic/12/" + id + ".jpg";
        return image;
    }

    /**
     * Builds an unsaved VideoEntity whose title and image link are derived from the given id.
     */
    private static VideoEntity video(String id) {
        VideoEntity video = new VideoEntity();
        video.VideoId = id;
        video.Title = "视频" + id;
        video.ImageLink = "http://img.example.invalid/video/" + id + "/wapimg-240-0.jpg";
        return video;
    }
}
