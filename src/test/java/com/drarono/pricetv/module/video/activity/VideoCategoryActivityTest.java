/*
 * Robolectric tests for the video category screen, which has a left category menu and a GridView
 * of video cells. They also cover VideoCateListAdapter, which binds the same cells inside a
 * RecyclerView. open() builds the screen and waits for the grid to hold an expected count.
 * clickCategory, select and key drive the screen and idle the main looper, so the checks see
 * posted work. One test serves its own videos from a temporary JSON file and counts Rx
 * subscriptions with a start hook, which tearDown resets.
 */
package com.drarono.pricetv.module.video.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.StandIn;
import com.drarono.pricetv.adapter.VideoCateListAdapter;
import com.drarono.pricetv.data.entity.db.VideoEntity;
import com.drarono.pricetv.module.main.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class VideoCategoryActivityTest {
    /**
     * Holds the JSON data file for the test that serves its own videos; JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private VideoCategoryActivity mActivity;
    private GridView mGrid;
    private ListView mMenu;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void homeTileShowsFirstCategoryAndOpensPlayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.video_layout_onclick).performClick();
        // Opening through the home tile's intent must show the first category with 21 videos.
        open(shadowOf(main).getNextStartedActivity(), 21);
        String[] names = {"原创", "新车", "试驾", "用车"};
        for (int i = 0; i < names.length; i++) {
            TextView item = (TextView) mMenu.getChildAt(i);
            assertEquals(names[i], item.getText().toString());
            // Only the current category, index 0, has the highlight colour; the others are white.
            assertEquals(i == 0 ? 0xffffc107 : 0xffffffff, item.getCurrentTextColor());
        }
        // The first cell binds the cover link, title, view count and duration. The cover check
        // reads the URI that ImageLoader was asked to load into the ImageView.
        assertCell(mGrid.getChildAt(0), "80006", "原创第6期", "69320", "01:48");
        // Position 20 is the last of the 21 cells. title() inflates it, since it may be off
        // screen.
        assertEquals("原创第20期", title(20));

        mGrid.performItemClick(mGrid.getChildAt(0), 0, 0);
        Intent player = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        VideoEntity video = (VideoEntity) player.getSerializableExtra("model");
        assertEquals("80006", video.VideoId);
        // The player receives the whole VideoEntity, including the mp4 link it will play.
        assertEquals("http://video.example.invalid/v/80006.mp4", video.Mp4Link);
    }

    @Test
    public void lastLinePagesAnotherCategoryStartsAgainAndKeysMoveFocus() throws Exception {
        open(new Intent(), 21);
        // Position 18 is on the grid's last line of 21 cells. A down press there loads the next
        // page and grows the list to 25, while the earlier cells keep their order.
        select(18);
        key(mGrid, KeyEvent.KEYCODE_DPAD_DOWN);
        awaitCount(25);
        assertEquals("原创第6期", title(0));
        assertEquals("原创第12期", title(21));
        assertEquals("原创第16期", title(24));

        // Switching category replaces the list with 8 videos and moves the highlight to menu item
        // 1. Focus stays in the grid.
        clickCategory(1, 8);
        assertEquals("新车：博远S5 第3期", title(0));
        assertEquals(0xffffc107, ((TextView) mMenu.getChildAt(1)).getCurrentTextColor());
        assertEquals(0xffffffff, ((TextView) mMenu.getChildAt(0)).getCurrentTextColor());
        assertTrue(mGrid.hasFocus());
        // A left press from the grid focuses the menu on the current category; a right press
        // brings focus back.
        key(mGrid, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(mMenu.hasFocus());
        assertEquals(1, mMenu.getSelectedItemPosition());
        key(mMenu, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(mGrid.hasFocus());
    }

    @Test
    public void fullPageAtRowCountEmptyCategoryAndFailedCall() throws Exception {
        StringBuilder videos = new StringBuilder();
        for (int i = 10; i < 31; i++) {
            // Builds 21 videos in category 2, ids 910 to 930, each with its own publish time. They
            // exactly fill the first page of 21 that open() waits for.
            videos.append(i == 10 ? "" : ",").append("{\"VideoId\":\"9").append(i).append("\",\"ImageLink\":\"x\","
                    + "\"CategoryId\":\"2\",\"PublishTime\":\"2026-11-").append(i).append(" 00:00:00\"}");
        }
        File data = mFolder.newFile("data.json");
        Files.write(data.toPath(), ("{\"brands\":[],\"serials\":[],\"pictures\":[],\"categories\":[],\"videos\":["
                + videos + "]}").getBytes(StandardCharsets.UTF_8));
        StandIn.serve(data.getPath());

        open(new Intent(), 21);
        select(20);
        final int[] asked = {0};
        // Counts each Observable subscribed while the hook is set. A count of zero after the down
        // press on the last cell shows that this full page of 21 asks for no more.
        RxJavaHooks.setOnObservableStart((observable, onSubscribe) -> {
            asked[0]++;
            return onSubscribe;
        });
        key(mGrid, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, asked[0]);
        RxJavaHooks.reset();

        // This file has no videos for category 1, so the none text shows and the grid is hidden.
        clickCategory(1, 0);
        StandIn.await(() -> mActivity.findViewById(R.id.none_textview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mGrid.getVisibility());

        // With StandIn stopped, the category 2 request fails and the progress layout shows the
        // network error text.
        StandIn.stop();
        clickCategory(2, 0);
        StandIn.await(this::netErrorShown);
        assertEquals(View.GONE, mGrid.getVisibility());
    }

    @Test
    public void cateListAdapterBindsCellsInRecyclerView() throws Exception {
        open(new Intent(), 21);
        List<VideoEntity> videos = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Reuses the first six loaded entities so the RecyclerView cells can be compared with
            // the grid's.
            videos.add((VideoEntity) mGrid.getAdapter().getItem(i));
        }
        RecyclerView list = new RecyclerView(mActivity);
        list.setLayoutManager(new GridLayoutManager(mActivity, 3));
        list.setAdapter(new VideoCateListAdapter(mActivity, videos));
        // Measuring and laying out at the configured 960x540 size lets the RecyclerView create all
        // six children: three columns by two rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 960, 540);
        assertEquals(6, list.getChildCount());
        assertCell(list.getChildAt(0), "80006", "原创第6期", "69320", "01:48");
        // Child 3 is the first cell of the second row, and its left key-down is consumed. Its
        // key-up is not consumed, and neither is a left press on child 4 in the middle column.
        assertTrue(left(list.getChildAt(3), KeyEvent.ACTION_DOWN));
        assertFalse(left(list.getChildAt(3), KeyEvent.ACTION_UP));
        assertFalse(left(list.getChildAt(4), KeyEvent.ACTION_DOWN));
    }

    private static boolean left(View cell, int action) {
        // Making the cell focusable in touch mode lets requestFocus succeed whatever the touch
        // mode state. dispatchKeyEvent then reports whether the cell consumed the key.
        cell.setFocusableInTouchMode(true);
        cell.requestFocus();
        return cell.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_DPAD_LEFT));
    }

    private static void assertCell(View cell, String id, String title, String views, String duration) {
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) cell.findViewById(R.id.video_cover_iv))
                .startsWith("http://img.example.invalid/video/" + id + "/wapimg-320-0.jpg_"));
        assertEquals(title, text(cell, R.id.video_title_tv));
        assertEquals(views, text(cell, R.id.video_times_tv));
        assertEquals(duration, text(cell, R.id.video_duration_tv));
    }

    private void open(Intent intent, int count) throws Exception {
        mActivity = Robolectric.buildActivity(VideoCategoryActivity.class, intent).setup().get();
        mGrid = (GridView) mActivity.findViewById(R.id.gridView);
        mMenu = (ListView) mActivity.findViewById(R.id.left_menu_lv);
        awaitCount(count);
    }

    private void clickCategory(int position, int count) throws Exception {
        mMenu.performItemClick(mMenu.getChildAt(position), position, position);
        // A count of 0 skips the wait, for categories expected to come back empty or to fail; the
        // test's own await follows.
        if (count > 0) {
            awaitCount(count);
        }
    }

    private void awaitCount(final int count) throws Exception {
        // Once the count matches, another 600 ms of main-looper time runs, so anything the screen
        // schedules in that window has happened before the checks.
        StandIn.await(() -> mGrid.getCount() == count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void select(int position) {
        mGrid.requestFocus();
        mGrid.setSelection(position);
        // Idles the main looper so the selection is applied before a key is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void key(View view, int code) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title(int position) {
        return text(mGrid.getAdapter().getView(position, null, mGrid), R.id.video_title_tv);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private boolean netErrorShown() {
        // Compares against the literal network-error text shown in this screen's progress layout.
        return "网络连接失败，请检查网络".equals(StandIn.shown(mActivity.findViewById(R.id.progessLayout)));
    }
}
