/*
 * Base for the four level cards. Each subclass only names its level, 0–3. This class inflates the
 * shared card layout, shows the level name and scales the card. It shows the status line only on
 * the card whose level matches the worker's. The card's size at first draw comes from mIsBeSmall,
 * so that flag must be set before initView runs.
 */
package com.app.antmechanic.fragment.own.level;

import android.view.View;
import android.widget.TextView;

import com.app.antmechanic.R;
import com.app.antmechanic.activity.own.OwnLevelNewActivity;
import com.app.antmechanic.controller.OwnLevelController;
import com.yn.framework.activity.YNAutomaticFragment;
import com.yn.framework.data.JSON;
import com.yn.framework.system.StringUtil;

/**
 * One member-level card of OwnLevelNewActivity's pager.
 */
public abstract class BaseLevelCardFragment extends YNAutomaticFragment {

    // The card starts at its small size (a card beside the one shown).
    public boolean mIsBeSmall;
    private View mCardView;
    private TextView mStatusView;

    public abstract int getMemberLevel();

    public String getMemberName() {
        // The level indexes the shared LEVEL_NAME table, so it must lie in 0–3.
        return OwnLevelController.LEVEL_NAME[getMemberLevel()];
    }

    @Override
    public int getViewResource() {
        return R.layout.fragment_level_card;
    }

    @Override
    protected void initTopBar() {
        mBarView.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        mCardView = findById(R.id.levelCard);
        mStatusView = findById(R.id.levelStatus);
        ((TextView) findById(R.id.levelName)).setText(getMemberName());
        // mIsBeSmall picks scale 0 or 1 for the first draw.
        changeSize(mIsBeSmall ? 0 : 1);
        // getUser may have answered before this card was made.
        OwnLevelNewActivity activity = (OwnLevelNewActivity) mActivity;
        // Only the card whose level equals the worker's shows the status.
        if (activity.getJson() != null && activity.getMemberLevel() == getMemberLevel()) {
            showGetInfo(activity.getJson());
        }
    }

    // 1: full size, 0: small.
    public void changeSize(float scale) {
        // Maps 0–1 linearly to 90–100 % size; e.g. 0.5 gives 0.95.
        float size = 0.9F + 0.1F * scale;
        mCardView.setScaleX(size);
        mCardView.setScaleY(size);
    }

    // The worker's own card (getUser's answer).
    public void showGetInfo(JSON json) {
        String date = json.getString("member_expire_time");
        // With an expiry value X the text reads 当前等级  X 到期; an empty expiry leaves 当前等级 alone.
        mStatusView.setText(StringUtil.isEmpty(date) ? "当前等级" : "当前等级  " + date + " 到期");
        setStatusVisible(View.VISIBLE);
    }

    public void setStatusVisible(int visible) {
        mStatusView.setVisibility(visible);
    }
}
