/*
 * Robolectric tests for the home screen: the clock and date text, the banner and brand download,
 * tile navigation and the back-key exit dialog. Each test starts StandIn and builds MainActivity
 * through create, start and resume with start(). It then waits with StandIn.await for asynchronous
 * results before reading views, the Sugar ORM tables or the next started intent. Tests that call
 * StandIn.stop() first cover the failure paths.
 */
package com.drarono.pricetv.module.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.drarono.pricetv.R;
import com.drarono.pricetv.StandIn;
import com.drarono.pricetv.data.entity.db.BrandEntity;
import com.drarono.pricetv.data.entity.db.VideoEntity;
import com.drarono.pricetv.module.favorite.MyFavoriteActivity;
import com.drarono.pricetv.module.hotsubbrand.HotSubbrandActivity;
import com.drarono.pricetv.module.imagedetail.ImageNewActivity;
import com.drarono.pricetv.module.search.SearchActivity;
import com.drarono.pricetv.module.video.activity.VideoCategoryActivity;
import com.drarono.pricetv.module.video.activity.VideoPlayerActivity;
import com.drarono.pricetv.utils.DateUtils;
import com.drarono.pricetv.widget.QRCodeDialog;
import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsClockAndBannerAndReplacesStoredBrands() throws Exception {
        // A brand saved before launch must be gone afterwards. The stored brand table is replaced
        // rather than added to, and ends with exactly eight rows.
        BrandEntity stale = new BrandEntity();
        stale.Name = "stale";
        stale.save();
        final MainActivity activity = start();
        assertEquals(DateUtils.getDate(), text(activity, R.id.date));
        // Only the HH:mm shape of the time is checked, because the minute may change between the
        // activity's clock read and this one.
        assertTrue(text(activity, R.id.time).matches("\\d\\d:\\d\\d"));
        assertEquals(DateUtils.getWeek(), text(activity, R.id.week));

        final ConvenientBanner banner = (ConvenientBanner) activity.findViewById(R.id.convenientBanner);
        // Waits for both results: three banner pages and eight stored brands. Waiting on either
        // alone would leave the later checks racing the other request.
        StandIn.await(() -> banner.getViewPager().getAdapter().getCount() == 3
                && SugarRecord.count(BrandEntity.class) == 8);
        assertEquals(View.GONE, activity.findViewById(R.id.bannerfail).getVisibility());
        assertTrue(BrandEntity.find(BrandEntity.class, "name = ?", "stale").isEmpty());
        // The initial column is filled for each stored brand; two of the eight carry A.
        List<BrandEntity> a = BrandEntity.find(BrandEntity.class, "initial = ?", "A");
        assertEquals(2, a.size());

        // The banner click opens the player with the video of the current page. That video is in
        // category 2, has an image link containing the wapimg-720- segment, and its title matches
        // the text on page 0.
        activity.findViewById(R.id.lb_layout_onclick).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        VideoEntity video = (VideoEntity) intent.getSerializableExtra("model");
        assertEquals("2", video.CategoryId);
        assertTrue(video.ImageLink.contains("wapimg-720-"));
        TextView title = (TextView) banner.getViewPager().getChildAt(0).findViewById(R.id.txt);
        assertEquals(video.Title, title.getText().toString());
    }

    @Test
    public void timeFollowsEachTick() throws Exception {
        MainActivity activity = start();
        ((TextView) activity.findViewById(R.id.time)).setText("");
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        StandIn.await(() -> !text(activity, R.id.time).isEmpty());
        assertEquals(DateUtils.getTime(), text(activity, R.id.time));
    }

    @Test
    public void failedBannerShowsFailureImageAndClickToasts() throws Exception {
        // With StandIn stopped, the banner request fails and the failure image becomes visible. A
        // banner click then only shows the main_net_error toast and starts no activity.
        StandIn.stop();
        MainActivity activity = start();
        StandIn.await(() -> activity.findViewById(R.id.bannerfail).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.lb_layout_onclick).performClick();
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.main_net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tilesOpenTheirScreensAndDownloadShowsQrDialog() throws Exception {
        MainActivity activity = start();
        // tiles and screens are parallel arrays, so entry i of one must stay matched with entry i
        // of the other. Each getNextStartedActivity call also consumes that intent, so the next
        // pass of the loop sees only its own.
        int[] tiles = {R.id.my_collect_layout_onclick, R.id.hot_car_layout_onclick, R.id.video_layout_onclick,
                R.id.new_image_layout_onclick, R.id.search_layout};
        Class<?>[] screens = {MyFavoriteActivity.class, HotSubbrandActivity.class, VideoCategoryActivity.class,
                ImageNewActivity.class, SearchActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The download tile starts no activity; it shows a QRCodeDialog instead.
        activity.findViewById(R.id.download_layout_onclick).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QRCodeDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity activity = start();
        // The first back press does not leave: onKeyDown returns false and a confirm dialog
        // appears. Cancel closes the dialog and the activity keeps running.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press shows a new dialog. Pressing ok both finishes the activity and kills
        // the app's own process, which ShadowProcess records.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
