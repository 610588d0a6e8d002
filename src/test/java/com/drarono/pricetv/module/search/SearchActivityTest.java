/*
 * Robolectric tests for the three-pane search screen, where initials, brands and series each sit
 * in an AdapterView and a text box echoes the picks. Most tests call openFromHome, because the
 * initials come from the brand table and the home screen must first store eight brands. They then
 * call pickBrand, which waits until the series pane leaves its progress state. rows() reads the
 * pane flags as compact strings, and state() reports which child of a pane is shown. tearDown
 * resets any RxJava hooks a test sets, so they do not carry into the next test.
 */
package com.drarono.pricetv.module.search;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.StandIn;
import com.drarono.pricetv.data.entity.InitialEntity;
import com.drarono.pricetv.data.entity.SearchBrand;
import com.drarono.pricetv.data.entity.db.BrandEntity;
import com.drarono.pricetv.module.car.SerialActivity;
import com.drarono.pricetv.module.main.MainActivity;
import com.orm.SugarRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen: initials, brands and the brand's series from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SearchActivityTest {
    /**
     * Kept so a test can recreate the activity. mActivity is replaced after a recreate, so views
     * are always looked up again through view().
     */
    private ActivityController<SearchActivity> mController;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        // Undoes hooks such as the IO scheduler that holds a reply; without this, later tests
        // would schedule through it.
        RxJavaHooks.reset();
    }

    /** Lets the home screen store the brands, then opens the search screen from its tile. */
    private void openFromHome() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Eight stored brands means the home screen's brand reply has been written.
                // Opening search any earlier would find fewer initials.
                return SugarRecord.count(BrandEntity.class) == 8;
            }
        });
        main.findViewById(R.id.search_layout).performClick();
        // The search screen is built from the intent the home tile fired, so any extras the tile
        // adds reach it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        mController = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        mActivity = mController.get();
    }

    /** Clicks an initial, then a brand, and waits for the series pane to settle. */
    private void pickBrand(int initial, int brand) throws Exception {
        click(R.id.search_initial_gridview, initial);
        click(R.id.search_brand_listview, brand);
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends on the series grid or on an error or hint view, so failure tests
                // can use this helper too.
                return !"ProgressBar".equals(state(R.id.search_serial_progress));
            }
        });
    }

    private AdapterView<?> view(int id) {
        return (AdapterView<?>) mActivity.findViewById(id);
    }

    private void click(int id, int position) {
        StandIn.click(view(id), position);
    }

    private void key(int keyCode) {
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        StandIn.settle();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /** The pane's shown child: the text of a state view, else its class name. */
    private String state(int id) {
        return StandIn.shown(mActivity.findViewById(id));
    }

    private String cell(int position, int textId) {
        AdapterView<?> grid = view(R.id.search_serial_gridview);
        // The cell is inflated again from the adapter instead of read from a laid-out child, so
        // positions off screen can be read too.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(textId)).getText().toString();
    }

    /** Each row's name, or with marks its flags: X selected and checked, s selected, c checked. */
    private String rows(int id, boolean marks) {
        StringBuilder out = new StringBuilder();
        AdapterView<?> view = view(id);
        // Each item must be an InitialEntity or a SearchBrand, or the cast fails. For example,
        // with marks on, five initials where only the second is checked give -c---.
        for (int i = 0; i < view.getCount(); i++) {
            Object item = view.getItemAtPosition(i);
            InitialEntity initial = item instanceof InitialEntity ? (InitialEntity) item : null;
            SearchBrand brand = initial == null ? (SearchBrand) item : null;
            boolean selected = initial != null ? initial.isSelected() : brand.isSelected();
            boolean checked = initial != null ? initial.isChecked() : brand.isChecked();
            out.append(!marks ? initial != null ? initial.getInitial() : brand.entity.Name
                    : selected ? checked ? "X" : "s" : checked ? "c" : "-");
        }
        return out.toString();
    }

    @Test
    public void searchFromHomeListsBrandSeriesAndOpensOne() throws Exception {
        openFromHome();
        // The eight stored brands give five distinct initials. On opening, only the first initial
        // is selected and none is checked.
        assertEquals("ABDFH", rows(R.id.search_initial_gridview, false));
        assertEquals("s----", rows(R.id.search_initial_gridview, true));
        // Clicking an initial writes it to the search box and fills the brand pane with its three
        // brands.
        click(R.id.search_initial_gridview, 1);
        assertEquals("B", text(R.id.search_box));
        assertEquals("博远北岳宾骏", rows(R.id.search_brand_listview, false));

        // The search box then reads the initial, a hyphen and the brand name. The series title
        // shows the brand name, and the pane shows its grid of seven series.
        pickBrand(1, 0);
        assertEquals("B-博远", text(R.id.search_box));
        assertEquals("博远", text(R.id.search_serial_title_tv));
        assertEquals("GridView", state(R.id.search_serial_progress));
        assertEquals(7, view(R.id.search_serial_gridview).getCount());
        assertEquals("C3", cell(0, R.id.serial_name_txt));

        // The third series opens the series screen with its id and name. A from value of 4
        // identifies this screen as the caller, where the pictures screen passes 1.
        click(R.id.search_serial_gridview, 2);
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SerialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2021", next.getStringExtra("serialId"));
        assertEquals("GT", next.getStringExtra("serialName"));
        assertEquals(4, next.getIntExtra("from", 0));
    }

    @Test
    public void priceTextShortensRangesAndFallsBackToTheReferPrice() throws Exception {
        openFromHome();
        pickBrand(0, 0);
        // Cells 0 and 4 show a low-high range with the unit suffix. Cell 5 shows a single figure
        // with two decimals, the refer-price fallback.
        assertEquals("19.36-22.16万", cell(0, R.id.serial_price_txt));
        assertEquals("8.88-9.98万", cell(4, R.id.serial_price_txt));
        assertEquals("12.00万", cell(5, R.id.serial_price_txt));
    }

    @Test
    public void clicksMoveThePaneFlagsAndANewInitialEmptiesTheSeries() throws Exception {
        openFromHome();
        pickBrand(1, 1);
        // After a brand pick, initial B and the second brand are checked but not selected. Once
        // the screen settles, the series grid has focus.
        assertEquals("-c---", rows(R.id.search_initial_gridview, true));
        assertEquals("-c-", rows(R.id.search_brand_listview, true));
        assertEquals("B-北岳", text(R.id.search_box));
        StandIn.settle();
        assertTrue(view(R.id.search_serial_gridview).hasFocus());

        // Picking another initial moves the check to D and replaces the brand list with D's single
        // brand, selected. It also resets the box to D and empties the series, which then shows
        // the hint.
        click(R.id.search_initial_gridview, 2);
        assertEquals("--c--", rows(R.id.search_initial_gridview, true));
        assertEquals("s", rows(R.id.search_brand_listview, true));
        assertEquals("D", text(R.id.search_box));
        assertEquals(0, view(R.id.search_serial_gridview).getCount());
        assertEquals(mActivity.getString(R.string.search_serial_hint), state(R.id.search_serial_progress));
    }

    @Test
    public void dpadHandsFocusBetweenThePanes() throws Exception {
        openFromHome();
        pickBrand(1, 1);
        StandIn.settle();
        // With the second series cell selected, the first left press only moves within the grid;
        // the second hands focus to the brand pane.
        view(R.id.search_serial_gridview).setSelection(1);
        StandIn.settle();
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(view(R.id.search_serial_gridview).hasFocus());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(view(R.id.search_brand_listview).hasFocus());
        // When the brand pane gains focus, its checked brand also becomes selected (X). Leaving
        // with a right press drops it back to checked only (c).
        assertEquals("-X-", rows(R.id.search_brand_listview, true));

        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(view(R.id.search_serial_gridview).hasFocus());
        assertEquals("-c-", rows(R.id.search_brand_listview, true));

        // Two left presses carry focus from the series grid back to the initials. There B becomes
        // X, while its brand stays checked.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(view(R.id.search_initial_gridview).hasFocus());
        assertEquals("-X---", rows(R.id.search_initial_gridview, true));
        assertEquals("-c-", rows(R.id.search_brand_listview, true));

        // A right press on B, which has initials to its right, stays in the initials pane. Only a
        // right press from the last initial, position 4, moves to the brand pane. That pane still
        // lists B's brands, with the checked one now selected.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(view(R.id.search_initial_gridview).hasFocus());
        view(R.id.search_initial_gridview).setSelection(4);
        StandIn.settle();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(view(R.id.search_brand_listview).hasFocus());
        assertEquals("-c---", rows(R.id.search_initial_gridview, true));
        assertEquals("-X-", rows(R.id.search_brand_listview, true));
    }

    @Test
    public void anEarlierBrandsLateReplyLeavesTheLaterBrandsSeries() throws Exception {
        openFromHome();
        click(R.id.search_initial_gridview, 1);
        final Runnable[] held = new Runnable[1];
        // The first action scheduled on IO is held instead of run, and every later one runs on its
        // own thread. So the first brand's reply arrives after the second's.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(action -> {
            if (held[0] == null) {
                held[0] = action;
            } else {
                new Thread(action).start();
            }
        }));
        click(R.id.search_brand_listview, 0);
        click(R.id.search_brand_listview, 1);
        StandIn.await(() -> view(R.id.search_serial_gridview).getCount() == 5);
        // The held reply is released last. Title and count must still belong to the second brand's
        // five series, so the earlier, stale reply is ignored.
        held[0].run();
        StandIn.settle();
        assertEquals("北岳", text(R.id.search_serial_title_tv));
        assertEquals(5, view(R.id.search_serial_gridview).getCount());
    }

    @Test
    public void recreatedScreenRelaysToThePanesItShows() throws Exception {
        openFromHome();
        // recreate rebuilds the activity. The two restored fragments must still receive picks,
        // which the seven-series grid shows.
        mActivity = mController.recreate().get();
        assertEquals(2, mController.get().getSupportFragmentManager().getFragments().size());
        pickBrand(1, 0);
        assertEquals(7, view(R.id.search_serial_gridview).getCount());
    }

    @Test
    public void failedSeriesCallShowsTheNetworkError() throws Exception {
        openFromHome();
        // Stopping StandIn after the brands are stored lets the initials and brands load from the
        // table. Only the series request fails.
        StandIn.stop();
        pickBrand(1, 0);
        assertEquals(mActivity.getString(R.string.net_error), state(R.id.search_serial_progress));
    }

    @Test
    public void noStoredBrandsGiveAnEmptyGridAndTheHints() throws Exception {
        // Opened directly with no brands stored, so no initials load and both panes show their
        // hints.
        mActivity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(0, view(R.id.search_initial_gridview).getCount());
        assertEquals(mActivity.getString(R.string.search_brand_hint), state(R.id.search_brand_progress));
        assertEquals(mActivity.getString(R.string.search_serial_hint), state(R.id.search_serial_progress));
    }
}
