package com.app.antmechanic;

import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.antmechanic.activity.home.MainActivity;
import com.app.antmechanic.activity.own.PersonalDataActivity;
import com.app.antmechanic.fragment.home.OwnFragment;
import com.app.antmechanic.floatwindow.main.ImprovePersonalFloatWindow;
import com.app.antmechanic.floatwindow.main.ShareFloatWindow;
import com.app.antmechanic.util.data.UserInfo;
import com.yn.framework.system.ContextManager;
import com.yn.framework.view.YNSwipeRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final BackendServer mServer = TestSupport.startServer();
    private MainActivity mA;
    private int mLoads = 268;

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void open(boolean stayOnTab) throws Exception {
        LocationManager m = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        shadowOf(m).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        mA = Robolectric.buildActivity(MainActivity.class).setup().get();
        mA.findViewById(R.id.tab3).performClick();
        if (!stayOnTab) mA.findViewById(R.id.tab0).performClick();
        TestSupport.waitFor(() -> OwnFragment.AMOUNT.equals("268.50"));
    }

    private void load(Object... kv) throws Exception {
        for (int i = 0; i < kv.length; i += 2) mServer.worker.put((String) kv[i], kv[i + 1]);
        mServer.worker.put("amount", "" + ++mLoads);
        ((YNSwipeRefreshLayout) mA.findViewById(R.id.swipeRefresh)).onRefresh();
        TestSupport.waitFor(() -> OwnFragment.AMOUNT.equals(mLoads + ".00"));
    }

    private String tap(int id) {
        mA.findViewById(id).performClick();
        Intent i = shadowOf(mA).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private String text(int id) {
        return ((TextView) mA.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsWorkerReloadsAndOpensScreens() throws Exception {
        OwnFragment.AMOUNT = "0.00";
        open(true);
        assertEquals("￥268.50 98 未签约", text(R.id.amount) + " " + text(R.id.serviceScore) + " " + text(R.id.certification));
        ViewGroup stars = (ViewGroup) mA.findViewById(R.id.ownStartView);
        assertEquals(0xFFF95732, ((TextView) stars.getChildAt(3)).getCurrentTextColor());
        assertEquals(0xFFCCCCCC, ((TextView) stars.getChildAt(4)).getCurrentTextColor());
        assertEquals(View.VISIBLE, mA.findViewById(R.id.masonry).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        load();
        assertEquals("￥269.00", text(R.id.amount));
        int[] ids = {R.id.ownInfo, R.id.ownOrder, R.id.helpCenter, R.id.setting, R.id.ownWork, R.id.antStudy, R.id.weChatNotice, R.id.head};
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(tap(id)).append(' ');
        assertEquals("PersonalDataActivity OwnOrderActivity WebActivity SettingActivity WorkListActivity WebActivity AddWeChatNoticeActivity PhotoActivity ", s.toString());
        ((View) mA.findViewById(R.id.amount).getParent()).performClick();
        assertTrue(shadowOf(mA).getNextStartedActivity().getComponent().getClassName().endsWith("MyMoneyNewActivity"));
        mA.findViewById(R.id.makeMoney).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareFloatWindow);
    }

    @Test
    public void badgeAndReviewViewsFollowTheWorker() throws Exception {
        OwnFragment.AMOUNT = "0.00";
        open(true);
        int orange = 0xFFF95732, gray = 0xFF999DA4;
        load("real_name_status", "1", "is_agent", "1", "member_level", 2, "member_level_str", "金牌技工");
        assertEquals(View.VISIBLE, mA.findViewById(R.id.checking).getVisibility());
        assertEquals(View.GONE, mA.findViewById(R.id.masonry).getVisibility());
        assertEquals("金牌技工", text(R.id.certification));
        assertEquals(0xFFFFFFFF, ((TextView) mA.findViewById(R.id.certification)).getCurrentTextColor());
        assertEquals("OwnLevelNewActivity", tap(R.id.certification));
        load("real_name_status", "3", "is_agent", "0", "keep_amount", "499", "member_level", 0, "member_level_str", "普通技工");
        assertEquals(View.VISIBLE, mA.findViewById(R.id.ownInfoTitle).getVisibility());
        assertEquals("普通技工", text(R.id.certification));
        assertEquals(orange, ((TextView) mA.findViewById(R.id.certification)).getCurrentTextColor());
        load("is_fire", "1");
        assertEquals("未签约", text(R.id.certification));
        assertEquals(gray, ((TextView) mA.findViewById(R.id.certification)).getCurrentTextColor());
        assertNull(tap(R.id.certification));
        load("contract", "1");
        assertEquals("普通技工", text(R.id.certification));
    }

    @Test
    public void tipRowFollowsTipsType() throws Exception {
        OwnFragment.AMOUNT = "0.00";
        open(true);
        assertEquals(View.GONE, mA.findViewById(R.id.operationLayout).getVisibility());
        load("tips_type", "1");
        assertEquals("您的资料尚未完善 ", text(R.id.operationKey));
        assertEquals("PersonalDataActivity", tap(R.id.operationLayout));
        load("tips_type", "2");
        assertEquals("缴纳诚信保证金获取优质订单", text(R.id.operationKey));
        load("tips_type", "3");
        assertEquals("SignMasterMoneyActivity", tap(R.id.operationLayout));
        load("tips_type", "0");
        assertEquals(View.GONE, mA.findViewById(R.id.operationLayout).getVisibility());
    }

    @Test
    public void remindersAskToCompleteOrUpdateTheProfile() throws Exception {
        OwnFragment.AMOUNT = "0.00";
        mServer.worker.put("work_info", BackendServer.m("grade_total", "98"));
        open(false);
        assertNull(ShadowDialog.getLatestDialog());
        mA.findViewById(R.id.tab3).performClick();
        load();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImprovePersonalFloatWindow);
        ShadowDialog.getLatestDialog().dismiss();
        load("work_info", BackendServer.m("resident_address", "上海"), "updated_at", "2020-01-01 10:00:00");
        TestSupport.clickDialogButton("马上修改");
        assertEquals("UserBaseInfoActivity", shadowOf(mA).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        Dialog asked = ShadowDialog.getLatestDialog();
        load();
        assertSame(asked, ShadowDialog.getLatestDialog());
    }
}
