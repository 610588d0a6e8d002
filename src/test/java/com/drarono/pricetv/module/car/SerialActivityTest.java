/*
 * Drives SerialActivity under Robolectric against StandIn's local server: each test opens the page
 * with intent extras through open, waits with await until a grid or list holds the expected number
 * of rows, then checks texts, colours, pane visibility, focus or the next started intent. The
 * helpers read views by id from mActivity, so open must run before any of them. The counts and
 * texts asserted come from the server's data file.
 */
package com.drarono.pricetv.module.car;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarono.pricetv.R;
import com.drarono.pricetv.StandIn;
import com.drarono.pricetv.data.entity.SerialVideoListEntity;
import com.drarono.pricetv.data.entity.db.CarTypeEntity;
import com.drarono.pricetv.data.entity.db.SerialEntity;
import com.drarono.pricetv.data.entity.db.VideoEntity;
import com.drarono.pricetv.data.repository.VideoRepository;
import com.drarono.pricetv.data.retrofit.DefaultSubscriber;
import com.drarono.pricetv.module.imagedetail.ImageBrowserActivity;
import com.drarono.pricetv.module.imagedetail.ImageBrowserIntentModel;
import com.drarono.pricetv.widget.ProgressLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A car series' page: its menu, the video and picture panes, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SerialActivityTest {
    private SerialActivity mActivity;

    /**
     * start serves the default data again when an earlier test called serve, so every test begins
     * from the same data file.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * setup runs the activity to resume, so its first requests are already under way when open
     * returns.
     */
    private void open(String serialId, String serialName, int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerialActivity.class)
                .putExtra("serialId", serialId).putExtra("serialName", serialName).putExtra("from", from);
        mActivity = Robolectric.buildActivity(SerialActivity.class, intent).setup().get();
    }

    private AdapterView<?> view(int id) {
        return (AdapterView<?>) mActivity.findViewById(id);
    }

    /**
     * Waits for the exact row count, then settle lets the page's delayed focus calls run before
     * focus is asserted.
     */
    private void await(final int id, final int count) throws Exception {
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(id).getCount() == count;
            }
        });
        StandIn.settle();
    }

    private void click(int id, int position) {
        StandIn.click(view(id), position);
    }

    /**
     * Only the key-down event is sent; settle then runs any delayed focus moves it causes.
     */
    private void key(int keyCode) {
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        StandIn.settle();
    }

    /** The rows' texts, or the videos' titles, joined by commas. */
    private String rows(int id) {
        StringBuilder out = new StringBuilder();
        AdapterView<?> view = view(id);
        for (int i = 0; i < view.getCount(); i++) {
            Object item = view.getItemAtPosition(i);
            out.append(i > 0 ? "," : "").append(item instanceof VideoEntity ? ((VideoEntity) item).Title : item);
        }
        return out.toString();
    }

    private void assertPane(int visible, int gone) {
        assertEquals(View.VISIBLE, mActivity.findViewById(visible).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(gone).getVisibility());
    }

    /**
     * getCurrentTextColor returns an ARGB int, so the resource is resolved to one for the
     * comparison; yellow marks the active pane title.
     */
    private void assertColor(int colorId, int id) {
        assertEquals(mActivity.getResources().getColor(colorId), ((TextView) mActivity.findViewById(id)).getCurrentTextColor());
    }

    @Test
    public void recreatedPageKeepsOneOfEachPane() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerialActivity.class).putExtra("serialId", "2001");
        // The intent carries only serialId; recreate destroys and rebuilds the activity from its
        // saved state, and three fragments afterwards means the restored ones were not added a
        // second time.
        SerialActivity recreated = Robolectric.buildActivity(SerialActivity.class, intent).setup().recreate().get();
        assertEquals(3, recreated.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void fromSearchStoresTheSeriesAndShowsItsVideosByCategory() throws Exception {
        // An older series and car type saved beforehand must be gone once series 2001 is stored.
        SerialEntity oldSerial = new SerialEntity();
        oldSerial.SerialID = "2044";
        oldSerial.save();
        CarTypeEntity oldCar = new CarTypeEntity();
        oldCar.Car_ID = "204401";
        oldCar.save();
        open("2001", "C3", 4);
        await(R.id.gridView, 3);
        // The database counts are awaited apart from the grid: three car types, all with ids
        // starting 2001, and one series.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SugarRecord.count(CarTypeEntity.class) == 3 && SugarRecord.count(SerialEntity.class) == 1
                        && SugarRecord.count(CarTypeEntity.class, "cartypeid like ?", new String[]{"2001%"}) == 3;
            }
        });
        // The stored name comes from the server, while the header below keeps the name passed in
        // the intent.
        assertEquals("安途C3", SugarRecord.first(SerialEntity.class).Name);

        assertEquals("C3", ((TextView) mActivity.findViewById(R.id.serial_name_tv)).getText().toString());
        assertColor(R.color.index_text_color_yellow, R.id.video_name_tv);
        assertEquals("原创,新车,试驾", rows(R.id.serial_content_listview));
        assertPane(R.id.serial_video_container, R.id.serial_pic_container);
        // Videos keep the server's order, not their episode numbers.
        assertEquals("原创：安途C3 第3期,原创：安途C3 第1期,原创：安途C3 第2期", rows(R.id.gridView));

        // Row 1 is the second category; its two videos replace the grid.
        click(R.id.serial_content_listview, 1);
        await(R.id.gridView, 2);
        assertEquals("新车：安途C3 第2期,新车：安途C3 第1期", rows(R.id.gridView));
    }

    @Test
    public void picturesTitleShowsCountsInServerOrderAndAZeroRowMakesNoCall() throws Exception {
        // from 3 opens on the videos pane, whose grid loads first; clicking the pictures title
        // switches panes.
        open("2010", "GT", 3);
        await(R.id.gridView, 1);
        mActivity.findViewById(R.id.pic_name_tv).performClick();
        await(R.id.image_content_gridview, 5);
        // 空间 has no pictures and still gets its row, in the place the server gives it.
        assertEquals("外观(5张),内饰(3张),空间(0张),官方(2张),图解(2张)", rows(R.id.serial_content_listview));
        assertPane(R.id.serial_pic_container, R.id.serial_video_container);

        click(R.id.serial_content_listview, 1);
        await(R.id.image_content_gridview, 3);
        // With the server stopped, no request for the zero row could succeed, so the empty view
        // showing means the page answered from the count alone.
        StandIn.stop();
        click(R.id.serial_content_listview, 2);
        // The grid's parent is the ProgressLayout that swaps in the empty view.
        ProgressLayout pictures = (ProgressLayout) mActivity.findViewById(R.id.image_content_gridview).getParent();
        assertEquals(View.VISIBLE, pictures.getEmptyView().getVisibility());
    }

    @Test
    public void fromNewestPicturesOpensOnPicturesAndAPictureOpensTheBrowser() throws Exception {
        // from 1 opens straight on the pictures pane, with its title yellow and the videos title
        // white.
        open("2001", "安途C3", 1);
        assertColor(R.color.index_text_color_yellow, R.id.pic_name_tv);
        assertColor(R.color.white, R.id.video_name_tv);
        assertPane(R.id.serial_pic_container, R.id.serial_video_container);
        await(R.id.image_content_gridview, 8);

        // The third picture: the browser gets page number 2, the origin, and the series and
        // position id the grid was showing.
        click(R.id.image_content_gridview, 2);
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", 0));
        assertEquals(2, next.getIntExtra("currentPageNumber", -1));
        ImageBrowserIntentModel model = (ImageBrowserIntentModel) next.getSerializableExtra("imageBrowserArgument");
        assertEquals("2001", model.serialId);
        assertEquals(6, model.positionId);
    }

    @Test
    public void failedCountsWithPicturesActiveGiveZeroRowsAndStillLoadTheExterior() throws Exception {
        // Read relative to the working directory.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // a picture with no numeric position makes the server fail the counts call, not the picture call
        JsonObject badPicture = new JsonObject();
        badPicture.addProperty("SerialID", 2001);
        badPicture.addProperty("PositionID", "none");
        data.getAsJsonArray("pictures").add(badPicture);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // serve swaps the data until the next start, which setUp calls before the following test.
        StandIn.serve(file.getPath());
        open("2001", "C3", 1);
        await(R.id.image_content_gridview, 8);
        // Every count is 0 and the rows come in this order, while the grid above still loaded its
        // eight pictures.
        assertEquals("外观(0张),内饰(0张),空间(0张),图解(0张),官方(0张)", rows(R.id.serial_content_listview));
    }

    @Test
    public void dpadHandsFocusBetweenMenuTitlesAndGrids() throws Exception {
        // Focus starts in the picture grid; left moves to the menu and then to the pane title, and
        // right walks back the same way.
        open("2001", "C3", 1);
        await(R.id.image_content_gridview, 8);
        assertTrue(view(R.id.image_content_gridview).hasFocus());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(view(R.id.serial_content_listview).hasFocus());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(mActivity.findViewById(R.id.pic_name_tv).isFocused());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(view(R.id.serial_content_listview).hasFocus());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(view(R.id.image_content_gridview).hasFocus());

        // After switching panes the video grid takes focus, and two lefts reach the videos title.
        mActivity.findViewById(R.id.video_name_tv).performClick();
        await(R.id.gridView, 3);
        assertTrue(view(R.id.gridView).hasFocus());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(mActivity.findViewById(R.id.video_name_tv).isFocused());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(view(R.id.gridView).hasFocus());
    }

    @Test
    public void serialVideoListAnswersTheSeriesVideosOfACategory() throws Exception {
        final SerialVideoListEntity[] answer = new SerialVideoListEntity[1];
        // Calls the repository directly, without a screen; onFailure turns a failed call into an
        // AssertionError.
        VideoRepository.getInstance().getSerialVideoList("2001", "6").subscribe(new DefaultSubscriber<SerialVideoListEntity>() {
            @Override
            public void onResponse(SerialVideoListEntity entity) {
                answer[0] = entity;
            }

            @Override
            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }
        });
        // await idles the main looper until the subscriber has stored the answer.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        // rowCount comes back as text, and the table keeps the server's order.
        assertEquals("2", answer[0].Data.rowCount);
        assertEquals("80034", answer[0].Data.Table.get(0).VideoId);
        assertEquals("80035", answer[0].Data.Table.get(1).VideoId);
    }
}
