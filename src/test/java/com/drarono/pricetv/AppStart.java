/*
 * Opens the app's launcher activity under Robolectric with native graphics on a 960 by 540
 * landscape screen, against StandIn's server, waits until the home banner has pages, then draws
 * the window's decor view into a bitmap and writes it as target/start/home.png.
 */
package com.drarono.pricetv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The README's start: the stand-in server runs, Robolectric opens the manifest's launcher
 * activity as a user would, and the screen is saved as a PNG. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIn.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher is found from the manifest rather than named, and the first match is taken.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume, so its requests start here.
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final ConvenientBanner banner = (ConvenientBanner) activity.findViewById(R.id.convenientBanner);
        // A banner with pages shows that the server's answer has reached the screen.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getViewPager().getAdapter().getCount() > 0;
            }
        });
        // The pause lets work on other threads move on; the await with a true condition then only
        // idles the main looper once, so their posted results are drawn.
        Thread.sleep(500);
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; made absolute so the printed path can be opened.
        File png = new File("target/start/home.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("home screen saved: " + png);
    }
}
