/*
 * Walks one order through the detail screen, the owner signature and the fee confirmation against
 * the local server, and checks the button and error rows of the detail layout. mOrder refers to
 * one of the server's orders, so the tests set its status directly to put a screen into the stage
 * they need. They also read pay_service or status back from it after a screen has posted. open
 * passes an extra money1 of 240 to every activity it builds, sign fakes a stroke with a single
 * move event, and vis encodes visibility as letters.
 */
package com.app.antmechanic;

import android.app.Activity;
import android.content.Intent;
import android.view.*;

import com.app.antmechanic.activity.order.*;
import com.app.antmechanic.view.order.OrderManagerLayout;
import com.app.antmechanic.view.order.OrderManagerLayout.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import backend.BackendServer;

import static com.app.antmechanic.R.id.*;
import static com.app.antmechanic.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private final BackendServer mServer = startServer();
    /**
     * The tests use index 7 as the order with id 2008 and dividend id 3008: they open screens with
     * those ids and then read the changes from this map.
     */
    private final Map<String, Object> mOrder = mServer.orders.get(7);

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static <T extends Activity> T open(Class<T> c, String key, String value) {
        return Robolectric.buildActivity(c, new Intent().putExtra(key, value).putExtra("money1", "240")).setup().get();
    }

    private static void sign(View pad) {
        // A single ACTION_MOVE at (40, 20), with no DOWN before it, is all these tests send to
        // make a pad count as signed.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 20, 0));
    }

    private static String vis(ViewGroup g) {
        String s = "" + "VIG".charAt(g.getVisibility() / 4);
        for (int i = 0; i < g.getChildCount(); i++) {
            s += "VIG".charAt(g.getChildAt(i).getVisibility() / 4);
        }
        return s;
    }

    @Test
    public void orderDetail() throws Exception {
        OrderDetailActivity a = open(OrderDetailActivity.class, "id", "2008");
        View l = a.findViewById(orderLayout);
        waitFor(() -> find(l, "业主签字") != null);
        ViewGroup g = (ViewGroup) l;
        String rows = vis(g) + vis((ViewGroup) g.getChildAt(1));
        // Two clicks on the first row must bring every visibility back to where it was, so the row
        // acts as a toggle.
        g.getChildAt(0).performClick();
        g.getChildAt(0).performClick();
        assertEquals(rows, vis(g) + vis((ViewGroup) g.getChildAt(1)));
        find(l, "业主签字").performClick();
        Intent sign = shadowOf(a).getNextStartedActivity();
        // With no service ticked, the params carry an empty pay_service array.
        assertEquals("{\"order_id\":\"2008\",\"pay_service\":[]}", sign.getStringExtra("params"));
        // The status is moved on at the server before the result is delivered, so the reload
        // triggered by the result finds the next stage's button.
        mOrder.put("status", 3);
        // The started intent is reused as the result data; the result code matches the one
        // SignatureActivity sets in ownerSignature.
        shadowOf(a).receiveResult(sign, 0x1234, sign);
        waitFor(() -> find(l, "确认费用") != null);
    }

    @Test
    public void ownerSignature() throws Exception {
        SignatureActivity s = open(SignatureActivity.class, "params", "{\"order_id\":\"2008\",\"pay_service\":[\"拆旧\",\"\",\"搬运\"]}");
        sign(s.findViewById(signView));
        s.findViewById(ok).performClick();
        clickDialogButton("确认");
        waitFor(s::isFinishing);
        assertEquals(0x1234, shadowOf(s).getResultCode());
        // The empty entry in the params is expected to be dropped before posting, so only the two
        // named services reach the server.
        assertEquals(Arrays.asList("拆旧", "搬运"), mOrder.get("pay_service"));
    }

    @Test
    public void feeConfirmation() throws Exception {
        mOrder.put("status", 3);
        MoneyPayTypeActivity m = open(MoneyPayTypeActivity.class, "order_dividend_id", "3008");
        assertEquals("VVGV", vis(m.findViewById(moneyLayout)));
        sign(m.findViewById(linePath));
        m.findViewById(button).performClick();
        waitFor(m::isFinishing);
        assertEquals(4, mOrder.get("status"));
    }

    @Test
    public void uploadsOncePerDrawing() throws Exception {
        MoneyPayTypeActivity m = open(MoneyPayTypeActivity.class, "order_dividend_id", "3008");
        View b = m.findViewById(button);
        View pad = m.findViewById(linePath);
        sign(pad);
        // After the pad is cleared, the next click must refuse with a toast and upload nothing.
        m.findViewById(clear).performClick();
        b.performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        sign(pad);
        b.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The first confirmation moved the order past status 3, so it is reset here; the pad must
        // be drawn on again before a second upload is accepted.
        mOrder.put("status", 3);
        sign(pad);
        b.performClick();
        waitFor(m::isFinishing);
        assertEquals(3, mServer.uploads.size()); // the head picture and two signatures
    }

    @Test
    public void failedSaveOrUploadClosesTheDialog() throws Exception {
        MoneyPayTypeActivity m = open(MoneyPayTypeActivity.class, "order_dividend_id", "3008");
        sign(m.findViewById(linePath));
        java.io.File root = new java.io.File(m.getCacheDir(), "photo");
        // A plain file named photo in the cache directory is expected to make saving the signature
        // fail, and the progress dialog must already be closed when the click returns.
        root.createNewFile();
        m.findViewById(button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        root.delete();
        // With the server stopped the upload request fails, and the dialog must still close.
        mServer.stop();
        m.findViewById(button).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Empty params take the same failure path on the owner signature screen, with the server
        // still stopped.
        SignatureActivity s = open(SignatureActivity.class, "params", "{}");
        sign(s.findViewById(signView));
        s.findViewById(ok).performClick();
        clickDialogButton("确认");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buttonAndErrorRules() {
        OrderManagerLayout l = open(OrderDetailActivity.class, "id", "2007").findViewById(orderLayout);
        ButtonInfo x = new ButtonInfo();
        // Five entries with a null in second place; buttons2 is read as the group plus its three
        // children, so VVVI leaves the last child INVISIBLE for this list.
        l.setButtonInfo(Arrays.asList(x, null, x, x, x));
        assertEquals("VVVI", vis(l.findViewById(buttons2)));
        ErrorMsg msg = new ErrorMsg("", "");
        String[] shown = {"VGGG", "VVVV", "VGVG"};
        // errorStatus 0, 1 and 2 are paired with the three strings in shown, each being
        // errorLayout followed by its three children.
        for (int status = 0; status < 3; status++) {
            msg.errorStatus = status;
            l.showErrorMsg(msg);
            assertEquals(shown[status], vis(l.findViewById(errorLayout)));
        }
    }
}
