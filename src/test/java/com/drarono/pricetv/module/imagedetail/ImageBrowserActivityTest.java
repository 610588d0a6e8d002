/*
 * Robolectric tests for the picture browser (its counter, arrows, captions and favourite button)
 * and for CarTypeEntityManager.getCarImage, which builds the captions. Intents reach the browser
 * in two ways. openedFromSeries clicks a picture on SerialActivity and takes the intent that
 * screen starts. intent() builds one by hand from a from value, a page and an optional serial and
 * position. open() keeps the controller in mController so a test can destroy the activity and
 * reopen it, and it waits until the counter has text or the net-error view shows. Favourites are
 * checked on screen by assertFavourite and in the FavoriteEntity and ImageEntity tables.
 */
package com.drarono.pricetv.module.imagedetail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.StandIn;
import com.drarono.pricetv.data.entity.ImageBrowserVO;
import com.drarono.pricetv.data.entity.db.CarTypeEntity;
import com.drarono.pricetv.data.entity.db.FavoriteEntity;
import com.drarono.pricetv.data.entity.db.ImageEntity;
import com.drarono.pricetv.data.entity.db.SerialEntity;
import com.drarono.pricetv.manager.CarTypeEntityManager;
import com.drarono.pricetv.module.car.SerialActivity;
import com.drarono.pricetv.widget.QRCodeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ImageBrowserActivityTest {
    private ActivityController<ImageBrowserActivity> mController;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void browsesSeriesPicturesAndKeepsFavourite() throws Exception {
        // Page 6 of the series pictures is opened; the counter is 1-based, so it reads 7 of 8.
        Intent fromSeries = openedFromSeries(6);
        Activity a = open(fromSeries);
        assertEquals("(7/8)", text(a, R.id.car_page));
        assertArrows(a, View.VISIBLE, View.VISIBLE);
        assertEquals("C3 外观|2026款 C31.5L 手动 舒适型|13.77万-16.68万", captions(a));

        // Favouriting saves a full ImageEntity carrying the captions, plus one FavoriteEntity with
        // itemType 1 keyed by the image id.
        a.findViewById(R.id.car_fav).performClick();
        assertFavourite(a, true);
        ImageEntity row = ImageEntity.listAll(ImageEntity.class).get(0);
        assertEquals("50007 2001 C3 外观 2026款 C31.5L 手动 舒适型 13.77万-16.68万 http://img.example.invalid/pic/12/50007.jpg",
                row.ImageID + " " + row.serialId + " " + row.serialName + " " + row.positionName + " " + row.carName
                        + " " + row.priceRange + " " + row.ImageUrl);
        FavoriteEntity favourite = FavoriteEntity.listAll(FavoriteEntity.class).get(0);
        assertEquals("1 1 50007", FavoriteEntity.count(FavoriteEntity.class) + " " + favourite.itemType + " " + favourite.itemId);

        // Destroying and reopening with the same intent shows that the favourite state is read
        // back from the database, not kept in the activity.
        mController.pause().stop().destroy();
        a = open(fromSeries);
        assertFavourite(a, true);
        a.findViewById(R.id.car_fav).performClick();
        assertFavourite(a, false);
        assertEquals(0, FavoriteEntity.count(FavoriteEntity.class));

        // The ask-price button must open a showing QRCodeDialog.
        a.findViewById(R.id.ask_price).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QRCodeDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void counterAndArrowsFollowThePage() throws Exception {
        // Series 2030 at position 7 has a single picture, so both arrows are hidden. The left
        // arrow hides on the first page and the right arrow on the last.
        Activity a = open(intent(1, 0, "2030", 7));
        assertEquals("(1/1)", text(a, R.id.car_page));
        assertArrows(a, View.GONE, View.GONE);
        mController.pause().stop().destroy();

        a = open(intent(1, 0, "2001", 6));
        assertEquals("(1/8)", text(a, R.id.car_page));
        assertArrows(a, View.GONE, View.VISIBLE);
        // Pager items are 0-based and the counter is 1-based, so item 7 reads 8 of 8. Passing
        // false skips the scroll animation, so the change is immediate.
        pager(a).setCurrentItem(7, false);
        assertEquals("(8/8)", text(a, R.id.car_page));
        assertArrows(a, View.VISIBLE, View.GONE);
        pager(a).setCurrentItem(3, false);
        assertEquals("(4/8)", text(a, R.id.car_page));
        assertArrows(a, View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void failedCallShowsNetErrorAndClickRetries() throws Exception {
        // With StandIn stopped, open's wait ends on the net-error view rather than on the counter.
        StandIn.stop();
        Activity a = open(intent(1, 0, "2001", 6));
        View error = netError(a);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, pager(a).getVisibility());
        assertArrows(a, View.GONE, View.GONE);

        StandIn.start();
        // Clicking the error view after StandIn restarts must retry the load, bringing back the
        // pager and the counter and hiding the error.
        error.performClick();
        StandIn.await(() -> text(a, R.id.car_page).length() > 0);
        assertEquals("(1/8)", text(a, R.id.car_page));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, pager(a).getVisibility());
        assertArrows(a, View.GONE, View.VISIBLE);
    }

    @Test
    public void noPicturesAtThePositionShowTheEmptyState() throws Exception {
        // open() is not used here, because its wait needs counter text or the net error; this case
        // shows the empty state in the progress layout instead.
        mController = Robolectric.buildActivity(ImageBrowserActivity.class, intent(1, 0, "2010", 8)).setup();
        final View layout = mController.get().findViewById(R.id.progressLayout);
        StandIn.await(() -> !"ProgressBar".equals(StandIn.shown(layout)));
        assertEquals("暂无数据", StandIn.shown(layout));
    }

    @Test
    public void favouritesPageNewestFirstFromTheOneClicked() throws Exception {
        Activity a = open(openedFromSeries(0));
        // Series pages 0, 1 and 2 are favourited in that order. The favourites list is newest
        // first, so the favourites pager shows them reversed.
        for (int page = 0; page < 3; page++) {
            pager(a).setCurrentItem(page, false);
            a.findViewById(R.id.car_fav).performClick();
        }
        mController.pause().stop().destroy();

        // from 2 with no imageBrowserArgument is how the favourites grid opens the browser. Page 1
        // is the middle favourite, so the counter reads 2 of 3.
        a = open(intent(2, 1, null, 0));
        assertEquals("(2/3)", text(a, R.id.car_page));
        assertEquals("C3 外观|2026款 C31.5L CVT 豪华型|13.77万-16.68万", captions(a));
        assertFavourite(a, true);
        pager(a).setCurrentItem(0, false);
        assertEquals("2025款 C31.5T 自动 尊贵型", text(a, R.id.car_name));
        pager(a).setCurrentItem(2, false);
        assertEquals("(3/3) 2026款 C31.5L 手动 舒适型", text(a, R.id.car_page) + " " + text(a, R.id.car_name));
    }

    @Test
    public void captionsComeFromSeriesAndCarType() {
        SerialEntity serial = new SerialEntity();
        serial.SerialID = "2001";
        serial.AliasName = "C3";
        serial.DealerPrice = "13.77万-16.68万";
        // The series is saved with two car types, the second with a null year.
        serial.save();
        carType("200101", "1.5L", "2026");
        carType("200109", "1.6T", null);

        // Caption parts are the alias, a position name chosen by position id, the year with the
        // alias and car name, and the price. A null year leaves only a leading space, and an
        // unknown series and car give empty parts with a lone space.
        assertEquals("C3|外观|2026款 C31.5L|13.77万-16.68万", caption(CarTypeEntityManager.getCarImage("2001", "200101", "6")));
        assertEquals("C3|官方| C31.6T|13.77万-16.68万", caption(CarTypeEntityManager.getCarImage("2001", "200109", "11")));
        assertEquals("|| |", caption(CarTypeEntityManager.getCarImage("2999", "299901", "5")));
    }

    private Intent openedFromSeries(int page) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerialActivity.class)
                .putExtra("serialId", "2001").putExtra("serialName", "安途C3").putExtra("from", 1);
        ActivityController<SerialActivity> serial = Robolectric.buildActivity(SerialActivity.class, intent).setup();
        final GridView pictures = serial.get().findViewById(R.id.image_content_gridview);
        // Waits until the grid has an adapter and the series row and its three car types are
        // saved, because getCarImage builds the browser captions from those rows.
        StandIn.await(() -> pictures.getAdapter() != null && CarTypeEntity.count(CarTypeEntity.class) == 3
                && SerialEntity.count(SerialEntity.class) == 1);
        pictures.performItemClick(pictures.getChildAt(page), page, page);
        // The series screen is destroyed before its started intent is returned, so only the
        // browser stays live.
        serial.pause().stop().destroy();
        return shadowOf(serial.get()).getNextStartedActivity();
    }

    private static Intent intent(int from, int page, String serialId, int positionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
                .putExtra("from", from).putExtra("currentPageNumber", page);
        if (serialId != null) {
            // The argument is added only when a serial id is given; the favourites path sends
            // none.
            intent.putExtra("imageBrowserArgument", new ImageBrowserIntentModel(serialId, positionId));
        }
        return intent;
    }

    private Activity open(Intent intent) throws Exception {
        mController = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup();
        await(mController.get());
        return mController.get();
    }

    private static void await(final Activity a) throws Exception {
        // Either outcome ends the wait: counter text after a load, or the visible net-error view
        // after a failure.
        StandIn.await(() -> text(a, R.id.car_page).length() > 0 || netError(a).getVisibility() == View.VISIBLE);
    }

    private static View netError(Activity a) {
        // Finds the net-error view by its text among the direct children of progressLayout; if
        // none matches, an AssertionError fails the test.
        ViewGroup layout = a.findViewById(R.id.progressLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && a.getString(R.string.net_error).equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no net-error view");
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.vp);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String captions(Activity a) {
        return text(a, R.id.car_position) + "|" + text(a, R.id.car_name) + "|" + text(a, R.id.car_price);
    }

    private static void assertArrows(Activity a, int left, int right) {
        assertEquals(left, a.findViewById(R.id.arrow_left).getVisibility());
        assertEquals(right, a.findViewById(R.id.arrow_right).getVisibility());
    }

    private static void assertFavourite(Activity a, boolean done) {
        // Checks the label, the left compound drawable's resource and the selected state together,
        // so all three must agree.
        TextView fav = a.findViewById(R.id.car_fav);
        assertEquals(done ? "已收藏" : "收藏", fav.getText().toString());
        assertEquals(done ? R.drawable.shoucang_press : R.drawable.shoucang_nor,
                shadowOf(fav.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(done, fav.isSelected());
    }

    private static void carType(String id, String name, String year) {
        // Saves a CarTypeEntity with the given id, name and year, which may be null.
        CarTypeEntity car = new CarTypeEntity();
        car.Car_ID = id;
        car.Car_Name = name;
        car.Car_YearType = year;
        car.save();
    }

    private static String caption(ImageBrowserVO vo) {
        // Joins the four caption parts with |, so an empty part shows as two adjacent bars.
        return vo.getSerialName() + "|" + vo.getPositionName() + "|" + vo.getCarName() + "|" + vo.getCarPrice();
    }
}
