package com.drarono.pricetv;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server for the tests, one for the JVM, and waiting for the main thread's work.
 */
public class StandIn {
    private static ApiServer sServer;
    private static int sPort;
    private static String sData;

    /**
     * Starts the server with its default data (once) and points the app's setting at it.
     */
    public static synchronized void start() throws Exception {
        if (sServer == null || sData != null) {
            serve(null);
        }
    }

    /**
     * Serves another data file, on the same port, until the next start.
     */
    public static synchronized void serve(String dataPath) throws Exception {
        stop();
        sServer = ApiServer.start(sPort, dataPath);
        sData = dataPath;
        sPort = sServer.getPort();
        System.setProperty("pricetv.base_url", "http://127.0.0.1:" + sPort + "/");
    }

    /**
     * Stops the server, so that calls fail until the next start.
     */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    /**
     * What a ProgressLayout shows: the text of its visible child, or that child's class name.
     */
    public static String shown(View layout) {
        ViewGroup group = (ViewGroup) layout;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                return child instanceof TextView ? ((TextView) child).getText().toString()
                        : child.getClass().getSimpleName();
            }
        }
        return "";
    }

    /**
     * Clicks the item at position as a user would, then runs the main looper.
     */
    public static void click(AdapterView<?> view, int position) {
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position,
                view.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper past the screens' delayed focus calls.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
