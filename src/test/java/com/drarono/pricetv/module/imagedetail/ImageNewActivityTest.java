/*
 * Robolectric tests for the newest-pictures screen, run at a landscape 960x540 mdpi size. Each
 * test first calls StandIn.start(). The screen tests build the activity through its whole
 * lifecycle and wait with StandIn.await until the grid or the error view reflects the reply. They
 * then check the cell text and the next started intent. The last test drives ImageNewAdapter
 * directly with hand-built entries and does not use the activity.
 */
package com.drarono.pricetv.module.imagedetail;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.StandIn;
import com.drarono.pricetv.adapter.ImageNewAdapter;
import com.drarono.pricetv.data.entity.ImageNewEntity;
import com.drarono.pricetv.module.car.SerialActivity;
import com.drarono.pricetv.utils.DateUtils;
import com.drarono.pricetv.widget.ProgressLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ImageNewActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Reads the text of one child of a grid cell; the cast throws if the id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNewestSeriesAndOpensOneOnItsPictures() throws Exception {
        ImageNewActivity activity = Robolectric.buildActivity(ImageNewActivity.class).setup().get();
        assertEquals(DateUtils.getDate(), ((TextView) activity.findViewById(R.id.date)).getText().toString());
        assertEquals(DateUtils.getWeek(), ((TextView) activity.findViewById(R.id.week)).getText().toString());
        final GridView grid = (GridView) activity.findViewById(R.id.image_new_gridview);
        // The cells bind asynchronously, so this waits until the adapter is set and four cells are
        // laid out. Calling getChildAt any earlier could return null.
        StandIn.await(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        View first = grid.getChildAt(0);
        assertEquals("8张", text(first, R.id.image_new_count_tv));
        assertEquals("博远S5", text(first, R.id.image_new_serialname_tv));
        assertEquals("11.22更新", text(first, R.id.image_new_date_tv));
        // The second cell carries a different update label, so each cell binds its own update time
        // rather than repeating the first.
        assertEquals("11.20更新", text(grid.getChildAt(1), R.id.image_new_date_tv));

        // Clicking the first cell must open the series screen with its id and the same name shown
        // in the cell. The from value of 1 marks this screen as the caller.
        grid.performItemClick(first, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerialActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2020", intent.getStringExtra("serialId"));
        assertEquals("博远S5", intent.getStringExtra("serialName"));
        assertEquals(1, intent.getIntExtra("from", 0));
    }

    @Test
    public void failedCallShowsNetworkError() throws Exception {
        // StandIn.stop() is called before the activity is built, so its request fails. The
        // progress layout must end on the net_error text while the grid stays gone.
        StandIn.stop();
        ImageNewActivity activity = Robolectric.buildActivity(ImageNewActivity.class).setup().get();
        final ProgressLayout layout = (ProgressLayout) activity.findViewById(R.id.progressLayout);
        final String error = activity.getString(R.string.net_error);
        StandIn.await(() -> error.equals(StandIn.shown(layout)));
        assertEquals(View.GONE, activity.findViewById(R.id.image_new_gridview).getVisibility());
    }

    @Test
    public void dateTextNeedsADatePart() {
        ArrayList<ImageNewEntity.ImageNew> list = new ArrayList<>();
        // Three cases in order: a full date, a time with no date part, and null. Only the first
        // yields month dot day before the suffix. The other two yield the suffix alone, so a null
        // time must not throw.
        String[] times = {"2026-11-20", "10:30:00", null};
        for (String time : times) {
            ImageNewEntity.ImageNew item = new ImageNewEntity.ImageNew();
            item.LastUpdateTime = time;
            // ImageCount is filled so that binding each row has a count to show; the update time
            // is the only value that varies.
            item.ImageCount = "1";
            list.add(item);
        }
        ImageNewAdapter adapter = new ImageNewAdapter(RuntimeEnvironment.getApplication(), list);
        String[] expected = {"11.20更新", "更新", "更新"};
        for (int i = 0; i < expected.length; i++) {
            // getView gets no recycled view and a fresh GridView parent, so each row is inflated
            // on its own.
            assertEquals(expected[i], text(adapter.getView(i, null, new GridView(RuntimeEnvironment.getApplication())),
                    R.id.image_new_date_tv));
        }
    }
}
