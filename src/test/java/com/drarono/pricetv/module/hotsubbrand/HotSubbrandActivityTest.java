/*
 * Robolectric tests for the hot-series screen, a level list beside a grid of series that loads
 * page by page. open() builds HotSubbrandActivity, keeps the activity, grid and level list in
 * fields, and waits until the grid holds the expected count. clickLevel, select and key then drive
 * the screen. Most tests use the data StandIn serves; one writes its own JSON file into a
 * temporary folder and hands its path to StandIn.serve. tearDown resets RxJavaHooks so that a hook
 * set by one test cannot reach the next.
 */
package com.drarono.pricetv.module.hotsubbrand;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.StandIn;
import com.drarono.pricetv.module.car.SerialActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import rx.plugins.RxJavaHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HotSubbrandActivityTest {
    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private HotSubbrandActivity mActivity;
    private GridView mGrid;
    private ListView mLevels;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void homeTileShowsFirstLevelLatestMonthAndOpensSeries() throws Exception {
        // Reaches the screen the way the home tile does: it clicks the tile on MainActivity and
        // opens the intent that click starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.hot_car_layout_onclick).performClick();
        open(shadowOf(main).getNextStartedActivity(), 4);
        String[] names = {"小型车", "紧凑型车", "中型车", "SUV"};
        for (int i = 0; i < names.length; i++) {
            TextView level = (TextView) mLevels.getChildAt(i);
            assertEquals(names[i], level.getText().toString());
            // Only the first level is drawn in the selected yellow; the other levels are white.
            assertEquals(i == 0 ? 0xffffc107 : 0xffffffff, level.getCurrentTextColor());
        }
        View cell = mGrid.getChildAt(0);
        assertEquals("博远C3", text(cell, R.id.hotsubbrand_name_txt));
        assertEquals("28.40万-32.93万", text(cell, R.id.hotsubbrand_price_txt));
        // getLoadingUriForView returns the URI the image loader is fetching for that view. Only
        // the prefix up to the underscore is compared, so the remainder is left unchecked.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) cell.findViewById(R.id.hotsubbrand_imgview))
                .startsWith("http://img.example.invalid/serial/6/2019.jpg_"));
        assertEquals("奥辰C3", text(mGrid.getChildAt(2), R.id.hotsubbrand_name_txt));

        // The series screen is expected to receive the clicked series' id and name, and 3 as from.
        mGrid.performItemClick(cell, 0, 0);
        Intent serial = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SerialActivity.class.getName(), serial.getComponent().getClassName());
        assertEquals("2019", serial.getStringExtra("serialId"));
        assertEquals("博远C3", serial.getStringExtra("serialName"));
        assertEquals(3, serial.getIntExtra("from", 0));
    }

    @Test
    public void recreatedScreenKeepsOneGrid() {
        assertEquals(1, Robolectric.buildActivity(HotSubbrandActivity.class).setup().recreate().get()
                .getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void lastLinePagesOnAndAnotherLevelStartsAgain() throws Exception {
        open(new Intent(), 4);
        // Level 1 loads 21 series. Pressing right from item 18 must fetch the next page and grow
        // the grid to 27 items, with the first page kept at 0 to 20 and new series from 21.
        clickLevel(1, 21);
        select(18);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        awaitCount(27);
        assertEquals("博远L6", name(0));
        assertEquals("安途L6", name(20));
        assertEquals("锋行E7", name(21));
        assertEquals("安途GT", name(26));

        // Picking level 3 empties the grid first, which clickLevel asserts, and then loads 8
        // series afresh while the grid keeps focus. Pressing left then lands on the level list at
        // position 3.
        clickLevel(3, 8);
        assertEquals("东澜L6", name(0));
        assertEquals(0xffffc107, ((TextView) mLevels.getChildAt(3)).getCurrentTextColor());
        assertEquals(0xffffffff, ((TextView) mLevels.getChildAt(1)).getCurrentTextColor());
        assertTrue(mGrid.hasFocus());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(mLevels.hasFocus());
        assertEquals(3, mLevels.getSelectedItemPosition());
    }

    @Test
    public void failedLaterPageKeepsSeriesToastsAndIsAskedAgain() throws Exception {
        open(new Intent(), 4);
        clickLevel(1, 21);
        // StandIn is stopped before the key press, so the later page fails. The toast appears, the
        // grid keeps its 21 series and stays visible, and no net-error overlay replaces it. After
        // StandIn is restarted, the same key press loads the page.
        StandIn.stop();
        select(20);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(21, mGrid.getCount());
        assertEquals(View.VISIBLE, mGrid.getVisibility());
        assertFalse(netErrorShown());
        StandIn.start();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        awaitCount(27);
    }

    @Test
    public void fullPageAtCountEmptyAndRefusedRankings() throws Exception {
        // Series 1 to 21 all belong to the first level and share one month, which fills that level
        // with 21 items.
        StringBuilder serials = new StringBuilder();
        for (int i = 1; i <= 21; i++) {
            serials.append(serial(i, "xiaoxingche", "2026-11")).append(',');
        }
        // a month the server lists but finds nothing for, one it lists but refuses to rank, and a
        // level (the fourth) with no months
        serials.append(serial(22, "jincouxingche", "2026-1")).append(',').append(serial(23, "zhongxingche", "-001-01"));
        File data = mFolder.newFile("data.json");
        Files.write(data.toPath(), ("{\"brands\":[],\"pictures\":[],\"categories\":[],\"videos\":[],\"serials\":["
                + serials + "]}").getBytes(StandardCharsets.UTF_8));
        StandIn.serve(data.getPath());

        // The screen opens on the first level, so open waits for its 21 series.
        open(new Intent(), 21);
        // A count of 0 skips clickLevel's own wait, so each case below waits on its own sign: the
        // empty text, the net-error view, or the toast.
        clickLevel(1, 0);
        StandIn.await(() -> mActivity.findViewById(R.id.none_textview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mGrid.getVisibility());
        clickLevel(2, 0);
        StandIn.await(this::netErrorShown);
        assertEquals(View.GONE, mGrid.getVisibility());
        clickLevel(3, 0);
        StandIn.await(() -> mActivity.findViewById(R.id.none_textview).getVisibility() == View.VISIBLE);
        assertEquals("无支持月份", ShadowToast.getTextOfLatestToast());

        // Back on the first level, all 21 series are already shown, so pressing down from the last
        // item must start no request, and the selection stays at 20.
        clickLevel(0, 21);
        select(20);
        final int[] asked = {0};
        // The hook runs on each Observable subscribe, so counting its calls shows whether any
        // request starts; tearDown removes the hook.
        RxJavaHooks.setOnObservableStart((observable, onSubscribe) -> {
            asked[0]++;
            return onSubscribe;
        });
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, asked[0]);
        assertEquals(20, mGrid.getSelectedItemPosition());
    }

    private static String serial(int id, String level, String month) {
        // One serial JSON object whose Hot map holds a single entry, keyed by the given month with
        // the id as its value.
        return "{\"SerialID\":" + id + ",\"Name\":\"S" + id + "\",\"DealerPrice\":\"1万\",\"LevelSpell\":\"" + level
                + "\",\"Hot\":{\"" + month + "\":" + id + "}}";
    }

    private void open(Intent intent, int count) throws Exception {
        mActivity = Robolectric.buildActivity(HotSubbrandActivity.class, intent).setup().get();
        mGrid = (GridView) mActivity.findViewById(R.id.hotsubbrand_recylerview);
        mLevels = (ListView) mActivity.findViewById(R.id.hotsubbrand_level_recylerview);
        awaitCount(count);
    }

    private void clickLevel(int position, int count) throws Exception {
        // Checks that the grid is emptied right after the click, before any load lands; a count of
        // 0 leaves the waiting to the caller.
        mLevels.performItemClick(mLevels.getChildAt(position), position, position);
        assertEquals(0, mGrid.getCount());
        if (count > 0) {
            awaitCount(count);
        }
    }

    private void awaitCount(final int count) throws Exception {
        StandIn.await(() -> mGrid.getCount() == count);
        // Once the count is reached, idling 600 ms lets the focus and layout tasks posted after
        // the load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void select(int position) {
        // Focus is requested before setSelection so that later key events go to the grid at that
        // position.
        mGrid.requestFocus();
        mGrid.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void key(int code) {
        mGrid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String name(int position) {
        // Asks the adapter for a fresh view, so positions outside the visible children can be read
        // as well.
        return text(mGrid.getAdapter().getView(position, null, mGrid), R.id.hotsubbrand_name_txt);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private boolean netErrorShown() {
        // Compares the text StandIn.shown reports for the progress layout with the network error
        // message.
        return "网络连接失败，请检查网络".equals(StandIn.shown(mActivity.findViewById(R.id.progessLayout)));
    }
}
