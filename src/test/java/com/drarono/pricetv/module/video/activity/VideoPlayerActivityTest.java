/*
 * Robolectric tests for the full-screen video player. They drive a ShadowMediaPlayer and step the
 * paused main looper with idle() to reach each point in playback. setUp captures the shadow of
 * each player the activity creates. media() registers a length and a 500 ms preparation delay for
 * a link, and open() starts the player on a fixed VideoEntity. The checks read the time text,
 * progress bar, controls, popup indicator, favourites table and toasts.
 */
package com.drarono.pricetv.module.video.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.StandIn;
import com.drarono.pricetv.data.entity.db.FavoriteEntity;
import com.drarono.pricetv.data.entity.db.VideoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class VideoPlayerActivityTest {
    /**
     * The link registered with ShadowMediaPlayer. The grid test expects the category screen's
     * first video to carry the same link.
     */
    private static final String LINK = "http://video.example.invalid/v/80006.mp4";
    private ShadowMediaPlayer mPlayer;
    private ActivityController<VideoPlayerActivity> mController;
    private VideoPlayerActivity mActivity;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The listener keeps the shadow of the most recently created player, so mPlayer is the one
        // the activity just built.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayer = shadow);
    }

    @Test
    public void playsGridVideoShowsControlsAndLeavesAtItsEnd() throws Exception {
        VideoCategoryActivity channel = Robolectric.buildActivity(VideoCategoryActivity.class).setup().get();
        final GridView grid = (GridView) channel.findViewById(R.id.gridView);
        StandIn.await(() -> grid.getCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(channel).getNextStartedActivity();
        // A length of 108000 ms gives 01:48 in the time text and a progress maximum of 108, so the
        // bar counts whole seconds.
        media(((VideoEntity) intent.getSerializableExtra("model")).Mp4Link, 108000);
        mActivity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("原创第6期", text(R.id.video_title_tv));
        assertEquals(DataSource.toDataSource(LINK), mPlayer.getDataSource());
        // A dialog shows while the player prepares. With the 500 ms preparation delay, idling 600
        // ms starts playback and closes the dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        idle(600);
        assertEquals(ShadowMediaPlayer.State.STARTED, mPlayer.getState());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view(R.id.video_bottom_layout).getVisibility());
        assertEquals("00:00/01:48", text(R.id.video_time_tv));
        assertEquals(108, ((ProgressBar) view(R.id.video_progress)).getMax());
        // Three seconds with no keys hide both control bars, and the clock has moved on to 00:03.
        idle(3000);
        assertEquals(View.GONE, view(R.id.video_bottom_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.video_top_layout).getVisibility());
        assertEquals("00:03/01:48", text(R.id.video_time_tv));
        assertFalse(mActivity.isFinishing());
        // 600 + 3000 + 105000 ms runs past the 108 s length plus the preparation delay, so
        // completion finishes the activity.
        idle(105000);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void centrePausesAndResumesAndBackLeaves() throws Exception {
        open(108000);
        idle(10000);
        // Centre toggles playback. The first press pauses and shows the play button and bottom
        // bar; the second resumes and hides the button.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(ShadowMediaPlayer.State.PAUSED, mPlayer.getState());
        assertEquals(View.VISIBLE, view(R.id.video_play_bt).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.video_bottom_layout).getVisibility());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(ShadowMediaPlayer.State.STARTED, mPlayer.getState());
        assertEquals(View.GONE, view(R.id.video_play_bt).getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void leftAndRightSeekTenSecondsWithinTheVideo() throws Exception {
        // 3725000 ms is 1 h 2 min 5 s, so the total switches to the hours form 01:02:05.
        open(3725000);
        idle(21000);
        // Idling 21 s leaves about 20.5 s played after the 500 ms preparation. The left step works
        // in whole seconds, so 20 - 10 gives 10 and the player seeks to exactly 10000 ms.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("00:10/01:02:05", text(R.id.video_time_tv));
        assertEquals(10, progress());
        PopupWindow indicator = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(indicator.isShowing());
        assertEquals("00:10", indicatorText(indicator));
        assertEquals(10000, mPlayer.getCurrentPositionRaw());
        // The seek indicator popup closes by itself after one second.
        idle(1000);
        assertFalse(indicator.isShowing());

        idle(5000);
        // At about 15 s, two left steps would reach -5, so the position is clamped to 0.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("00:00/01:02:05", text(R.id.video_time_tv));
        assertEquals(0, progress());
        assertEquals(0, mPlayer.getCurrentPositionRaw());
        idle(3722000);
        // Near the end, a right step stops at 3724, one second short of the 3725 s length. The
        // player itself stays below 3723 s.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(3724, progress());
        assertEquals("01:02:04", indicatorText(indicator));
        assertTrue(mPlayer.getCurrentPositionRaw() < 3723000);
    }

    @Test
    public void upFocusesFavouriteWhoseClickStoresAndTakesBack() throws Exception {
        open(108000);
        idle(600);
        TextView fav = (TextView) view(R.id.video_fav);
        assertEquals("收藏", fav.getText().toString());
        // Up moves focus to the favourite button, and centre on it stores a favourite row with
        // item type 2 and the video id. It also stores the video with its link and switches label
        // and icon to the saved state, while the video keeps playing.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(fav.isFocused());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, FavoriteEntity.find(FavoriteEntity.class, "item_type = ? and item_id = ?", "2", "80006").size());
        assertEquals(LINK, VideoEntity.find(VideoEntity.class, "video_id = ?", "80006").get(0).Mp4Link);
        assertFavIcon(fav, "已收藏", R.drawable.shoucang_press);
        assertEquals(ShadowMediaPlayer.State.STARTED, mPlayer.getState());

        // A second click deletes the favourite row and restores the unsaved label and icon.
        fav.performClick();
        assertEquals(0, FavoriteEntity.count(FavoriteEntity.class));
        assertFavIcon(fav, "收藏", R.drawable.shoucang_nor);
    }

    @Test
    public void keysButBackIgnoredUntilPrepared() throws Exception {
        open(108000);
        // Before preparation finishes, up and left change nothing: focus does not move, no seek
        // indicator appears and the activity does not finish.
        for (int code : new int[]{KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT}) {
            key(code);
        }
        assertFalse(mActivity.isFinishing());
        assertFalse(view(R.id.video_fav).isFocused());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(mActivity.isFinishing());
        // After back finishes the activity, destroy and a 600 ms idle leave the player in the END
        // state, meaning it was released.
        mController.pause().stop().destroy();
        idle(600);
        assertEquals(ShadowMediaPlayer.State.END, mPlayer.getState());
    }

    @Test
    public void noVideoToastsAndLeaves() {
        // Without a model extra, create alone finishes the activity. The request-failed toast
        // appears after destroy and a looper idle.
        mController = Robolectric.buildActivity(VideoPlayerActivity.class).create();
        assertTrue(mController.get().isFinishing());
        mController.destroy();
        idle(0);
        assertEquals("请求失败,请重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerErrorToastsAndLeaves() throws Exception {
        // The error is scheduled 5 s into playback, which begins after the 500 ms preparation, so
        // it fires at about 5.5 s. At 5 s the activity has not finished; by 6 s the network toast
        // has shown and it has finished.
        open(108000).scheduleErrorAtOffset(5000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        idle(5000);
        assertFalse(mActivity.isFinishing());
        idle(1000);
        assertEquals("网络连接失败，请检查网络!", ShadowToast.getTextOfLatestToast());
        assertTrue(mActivity.isFinishing());
    }

    private static String indicatorText(PopupWindow indicator) {
        return ((TextView) indicator.getContentView().findViewById(R.id.indicator_tv)).getText().toString();
    }

    private static ShadowMediaPlayer.MediaInfo media(String link, int durationMs) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 500);
        // Registers the length and preparation delay under the link, so a player given that data
        // source reports them.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), info);
        return info;
    }

    private ShadowMediaPlayer.MediaInfo open(int durationMs) {
        ShadowMediaPlayer.MediaInfo info = media(LINK, durationMs);
        VideoEntity video = new VideoEntity();
        video.VideoId = "80006";
        video.Title = "原创第6期";
        video.Mp4Link = LINK;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("model", video);
        mController = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        mActivity = mController.get();
        return info;
    }

    private static void assertFavIcon(TextView fav, String label, int icon) {
        assertEquals(label, fav.getText().toString());
        // Checks the left compound drawable by the resource id it was created from.
        assertEquals(icon, shadowOf(fav.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    private void key(int code) {
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs everything due in that span; with
        // 0 it runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int progress() {
        return ((ProgressBar) view(R.id.video_progress)).getProgress();
    }
}
