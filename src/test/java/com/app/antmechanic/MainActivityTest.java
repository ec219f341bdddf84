/*
 * Launches the main activity with GPS reported as enabled and polls until the order list and the
 * notice title both have content. It then checks the selected tab, the row count and the start of
 * the notice text. Afterwards it lays the window out at full screen size, walks the visible view
 * tree to print every non-empty text, and draws the same tree into a PNG under target. The server
 * is started by the field initializer for each test instance and stopped in tearDown.
 */
package com.app.antmechanic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.antmechanic.activity.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it starts: the launcher against the backend replacement. Also the README's start
 * command: it prints what the first screen shows and writes a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own server;
     * startServer also points the app's host property at this server's port.
     */
    private final BackendServer mServer = TestSupport.startServer();

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void startsOnTheGrabTabWithNearbyOrders() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        // The provider is enabled on the shadow before the activity is built, so any location
        // check made during setup already sees it as on.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.orderListView);
        // Both conditions are needed because the list and the notice title are filled by separate
        // answers that arrive on a background thread in either order.
        TestSupport.waitFor(() -> list.getCount() > 0
                && ((TextView) activity.findViewById(R.id.noticeTitle)).length() > 0);

        assertEquals(0, activity.getYNFragmentManager().getSelectIndex());
        assertEquals(mServer.orders.size() - 2, list.getCount());
        assertTrue(((TextView) activity.findViewById(R.id.noticeTitle)).getText().toString().startsWith("您今日已抢单0/5"));

        View root = activity.getWindow().getDecorView();
        // xhdpi is a 2x density, so the 360x640 dp screen from @Config is 720x1280 pixels; layout
        // has to run before draw, or the views have no size and nothing is painted.
        root.layout(0, 0, 720, 1280);
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("First screen:" + text);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk that returns at a hidden view before looking at its children, so text
     * inside a GONE or INVISIBLE container is never printed, even when the child itself is
     * VISIBLE.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
