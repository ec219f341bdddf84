/*
 * Drives the wallet screens against the local server: the income summary, the withdrawal, and the
 * quality-retention deposit with its refund. Each test keeps its activity in mA, which v and
 * started read. shows waits until a text appears anywhere under a view, and detail builds a new
 * QualityDetailActivity to check one of its texts. The static state in UserInfo and
 * OwnFragment.AMOUNT is set directly to steer what a screen shows after it reloads.
 */
package com.app.antmechanic;

import android.app.*;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.antmechanic.activity.own.*;
import com.app.antmechanic.fragment.home.OwnFragment;
import com.app.antmechanic.util.data.UserInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static com.app.antmechanic.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final BackendServer mServer = startServer();
    private Activity mA;

    @After
    public void tearDown() {
        mServer.stop();
    }

    private View v(int id) {
        return mA.findViewById(id);
    }

    private static void shows(View v, String text) throws Exception {
        waitFor(() -> find(v, text) != null);
    }

    private static void detail(String text) throws Exception {
        shows(Robolectric.buildActivity(QualityDetailActivity.class).setup().get().findViewById(R.id.layout1), text);
    }

    private String started() {
        android.content.Intent i = shadowOf(mA).getNextStartedActivity();
        // getShortClassName gives the name relative to the app package; dropping its first 14
        // characters, the length of ".activity.own.", leaves the bare class name, such as
        // MyMoneyActivity.
        return i == null ? "-" : i.getComponent().getShortClassName().substring(14);
    }

    @Test
    public void incomeScreen() throws Exception {
        ActivityController<MyMoneyNewActivity> c = Robolectric.buildActivity(MyMoneyNewActivity.class).setup();
        mA = c.get();
        shows(v(R.id.signText), "缴纳质保金，成为签约技工");
        ViewPager pages = (ViewPager) v(R.id.pageView);
        shows(pages.getChildAt(0), "合计：￥330.00");
        pages.setCurrentItem(1);
        assertTrue(v(R.id.month).isSelected());
        v(R.id.withdraw).performClick();
        assertEquals("MyMoneyActivity", started());
        // Both values are changed before the pause and resume, and the reload must show them in
        // place of the first answers.
        UserInfo.setInfo("{keep_amount:499}");
        OwnFragment.AMOUNT = "9";
        // Pausing and then resuming the controller makes the screen reload with the keep_amount
        // and AMOUNT set just above.
        c.pause().resume();
        shows(v(R.id.amount), "9");
        shows(v(R.id.signText), "余额：499.00元");
        v(R.id.getSignLayout).performClick();
        assertEquals("QualityRetentionMoneyActivity", started());
    }

    @Test
    public void withdrawal() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService("notification");
        // A notification with id 1001 is posted first, so the test can show that opening the
        // withdrawal screen cancels it.
        nm.notify(1001, new Notification());
        mServer.worker.put("amount", "0.00");
        mA = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        assertNull(shadowOf(nm).getNotification(1001));
        shows(v(R.id.balance), "账户余额：0.00元");
        // A zero balance leaves the withdrawal button disabled; after the server's balance is
        // raised, a manual sendHttp must enable it.
        assertFalse(v(R.id.cashWithdrawal).isEnabled());
        mServer.worker.put("amount", "268.50");
        ((MyMoneyActivity) mA).sendHttp();
        waitFor(v(R.id.cashWithdrawal)::isEnabled);
        OwnFragment.AMOUNT = "1";
        v(R.id.cashWithdrawal).performClick();
        waitFor(() -> getLatestDialog() != null);
        // The local server's fee is Math.round(268.50) / 100 = 269 / 100 = 2.69, so 268.50 - 2.69
        // = 265.81 arrives.
        shows(getLatestDialog().getWindow().getDecorView(), "实际到账：265.81");
        clickDialogButton("确定");
        shows(v(R.id.balance), "账户余额：0.00元");
        // The confirmed withdrawal writes the new zero balance into OwnFragment.AMOUNT, replacing
        // the 1 set above.
        assertEquals("0.00", OwnFragment.AMOUNT);
    }

    @Test
    public void retentionStatusTableAndRefund() throws Exception {
        mServer.worker.put("keep_amount", "499.00");
        mA = Robolectric.buildActivity(QualityRetentionMoneyActivity.class).setup().get();
        shows(v(R.id.layout1), "已缴质保金：499.00");
        // Each triple holds the user-info fields, the expected identity text and the expected
        // required deposit; the loop steps by 3 over the three cases.
        String[] w = {"", "签约技工", "499", "is_agent:1", "特优技工", "2999", "is_fire:1", "签约技工", ""};
        for (int i = 0; i < 9; i += 3) {
            UserInfo.setInfo("{" + w[i] + "}");
            ((QualityRetentionMoneyActivity) mA).sendHttp();
            shows(v(R.id.layout1), "身份：" + w[i + 1]);
            shows(v(R.id.layout1), "应缴质保金：" + w[i + 2]);
        }
        v(R.id.topBarRight).performClick();
        assertEquals("QualityDetailActivity", started());
        detail("已缴质保金：499.00");
        v(R.id.button).performClick();
        clickDialogButton("确定");
        waitFor(mA::isFinishing);
        assertEquals("您的质保金退回申请已提交，\n请耐心等待客服审核！", getTextOfLatestToast());
        // After the refund the server records the request, and the locally cached user's
        // keep_amount is zeroed.
        assertEquals("1 0.00", mServer.refundApply + " " + UserInfo.getUserMode().getKeep_amount());
        detail("已缴质保金：0.00");
        detail("退还申请：已申请");
    }
}
