/*
 * Exercises the membership level screen against the local server. Each test seeds the worker's
 * level and this month's income and opens the activity through open, then reads which pay layouts
 * show for the pager page in view. The helpers see, vis and dialog all read the activity held in
 * a, so open must run first in every test. Pay dialogs are read through RemindAlertDialog's
 * message view once waitFor sees one showing.
 */
package com.app.antmechanic;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import com.app.antmechanic.activity.own.OwnLevelNewActivity;
import com.yn.framework.remind.RemindAlertDialog;
import com.yn.framework.view.YNViewPager;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.time.*;
import backend.BackendServer;

import static android.view.View.*;

import static com.app.antmechanic.R.id.*;
import static com.app.antmechanic.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberLevelTest {
    private final BackendServer mServer = startServer();
    private OwnLevelNewActivity a;

    @After
    public void tearDown() {
        mServer.stop();
    }

    private View see(int id, String text) {
        return find(a.findViewById(id), text);
    }

    /**
     * The order is payInfoLayout, payInfoLayout1, myOrderInfo, matching the expected triples in
     * the tests; for example, {GONE, VISIBLE, VISIBLE} is expected on the page the screen opens at
     * for level 1.
     */
    private int[] vis() {
        return new int[]{a.findViewById(payInfoLayout).getVisibility(), a.findViewById(payInfoLayout1).getVisibility(),
                a.findViewById(myOrderInfo).getVisibility()};
    }

    private String dialog() throws Exception {
        // Polls because the dialog is only built after the server's answer comes back on a
        // background thread.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((RemindAlertDialog) ShadowDialog.getLatestDialog()).getMsgTextView().getText().toString();
    }

    // Opens the screen once the 600 ms jump has run.
    private YNViewPager open(int level, double income) throws Exception {
        mServer.worker.put("member_level", level);
        // The ledger is cleared before the one income entry is added, so the month's income shown
        // is exactly the argument; for example, 120.5 is expected as ¥120.50.
        mServer.ledger.clear();
        mServer.income(LocalDate.now(), "order", income);
        a = Robolectric.buildActivity(OwnLevelNewActivity.class).setup().get();
        waitFor(() -> a.getJson() != null && a.<TextView>findView(money1).length() > 0);
        // Robolectric's main looper does not advance its clock by itself, so the clock is moved
        // 600 ms forward here; otherwise the delayed page change would not have happened when the
        // tests read getCurrentItem.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return a.findViewById(viewPage1);
    }

    @Test
    public void levels() throws Exception {
        // The expiry is set on the server before open, so both the pager header and the validity
        // text under myOrderInfo show it on the first load.
        mServer.memberExpire = "2027-01-01";
        // With level 1 the pager is expected to settle on item 1.
        assertEquals(1, open(1, 120.5).getCurrentItem());
        assertNotNull(see(httpLayout, "本月收入 ¥120.50"));
        assertNotNull(see(levelGetName, "当前权益"));
        assertEquals(VISIBLE, see(viewPage1, "当前等级  2027-01-01 到期").getVisibility());
        assertArrayEquals(new int[]{GONE, VISIBLE, VISIBLE}, vis());
        assertNotNull(see(myOrderInfo, "会员有效期至：2027-01-01"));
        assertNotNull(see(payInfoView1, "¥199.00"));
    }

    @Test
    public void paying() throws Exception {
        open(1, 1).setCurrentItem(2);
        a.findViewById(nowOpen).performClick();
        // No dialog exists right after the click; it appears only after the server answers, which
        // dialog() waits for.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("升级为：银牌技工\n支付金额：¥399.00\n当前等级价格：¥199.00\n当前有效期至：无", dialog());
        clickDialogButton("确定支付");
        // Confirming the payment is expected to end at a toast rather than a payment screen,
        // because the test device has no WeChat installed.
        waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payLayoutRules() throws Exception {
        YNViewPager pager = open(1, -30);
        Spanned money = (Spanned) a.<TextView>findView(money1).getText();
        // A negative income is expected to leave the first character of the money text coloured
        // 0xff333333; the span is read over index 0 to 1.
        assertEquals(0xff333333, money.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        pager.setCurrentItem(0);
        // On page 0, all three pay layouts are hidden.
        assertArrayEquals(new int[]{GONE, GONE, GONE}, vis());
        pager.setCurrentItem(3);
        assertNotNull(see(levelGetName, "金牌技工权益"));
        assertArrayEquals(new int[]{VISIBLE, GONE, GONE}, vis());
        assertNotNull(see(payInfoView, "¥699.00"));
    }

    @Test
    public void twoStepClickRules() throws Exception {
        open(1, 1);
        a.findViewById(nowOpen12).performClick();
        assertEquals("续费：铜牌技工\n支付金额：¥199.00\n当前有效期至：无", dialog());
        clickDialogButton("取消支付");
        // Changing the server's expiry between two clicks shows that each click asks the server
        // again rather than reusing the first answer.
        mServer.memberExpire = "2028-01-01";
        a.findViewById(nowOpen12).performClick();
        assertTrue(dialog().endsWith("2028-01-01"));
    }
}
