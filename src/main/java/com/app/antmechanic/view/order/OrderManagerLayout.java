/*
 * Fills an order-detail panel from an OrderDetailNewController.Item: a status header, up to six
 * action buttons in two rows of three, two operation-result rows, a "more" button that opens
 * MoreOperationFloatWindow, and an error block. Child views are looked up once, lazily, by
 * initView. setOrderStatus, setButtonInfo and setOperationResult each call it first. showErrorMsg
 * and the visibility toggles in setViewData do not call it, so they rely on an earlier call, which
 * setViewData provides by calling setOrderStatus first. The stored item is read later by the
 * "more" click listener, and close/show switch every child except the first.
 */
package com.app.antmechanic.view.order;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.antmechanic.R;
import com.app.antmechanic.controller.OrderDetailNewController;
import com.app.antmechanic.floatwindow.order.MoreOperationFloatWindow;
import com.yn.framework.review.YNLinearLayout;
import com.yn.framework.review.YNTextView;
import com.yn.framework.review.manager.OnBackListener;
import com.yn.framework.review.manager.OnYNBackListener;
import com.yn.framework.system.StringUtil;
import com.yn.framework.system.SystemUtil;

import java.util.List;

/**
 * 订单详情父Layout
 */
public class OrderManagerLayout extends LinearLayout {
    private YNLinearLayout mOperationResultView;
    private YNLinearLayout mOperationResultView1;
    private View mButtonLayout1;
    private View mButtonLayout2;
    private View mMainButtonLayout;
    private TextView mMoreTextView;
    private TextView mOperationNameView;
    private TextView mOperationStatusView;
    private TextView mOperationValueView;
    private TextView mErrorReasonTextView;
    private TextView mErrorRemarkTextView;
    private View mErrorIconView;
    private View mErrorLayout;
    private TextView mOperationNameView1;
    private TextView mOperationStatusView1;
    private TextView mOperationValueView1;
    private YNTextView mOrderStatusAlter;
    private TextView mContentTextView;
    private MoreOperationFloatWindow mMoreOperationFloatWindow;

    public OrderManagerLayout(Context context) {
        super(context);
    }

    public OrderManagerLayout(Context context,
                              @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Guards initView so the findViewById lookups and the click-listener setup run only once per
     * layout instance.
     */
    private boolean mIsInit = false;

    /**
     * Kept so the "more" listener created in initView can read moreButtonInfo from whichever item
     * was set last, not the one current at setup time.
     */
    private OrderDetailNewController.Item mItem;

    public void setViewData(final OrderDetailNewController.Item item) {
        mItem = item;
        // Must stay first: it runs initView, which assigns the fields used by the visibility
        // toggles below, and it hides the error layout that the errorMsg branch may then show
        // again.
        setOrderStatus(item.orderStatus);
        setButtonInfo(item.buttonInfo);
        setOperationResult(item.operationResult, mOperationNameView,
                mOperationValueView, mOperationStatusView, mOperationResultView);
        setOperationResult(item.operationResult1, mOperationNameView1,
                mOperationValueView1, mOperationStatusView1, mOperationResultView1);
        if (item.moreButtonInfo == null) {
            mMoreTextView.setVisibility(GONE);
        } else {
            mMoreTextView.setVisibility(VISIBLE);
        }
        if (item.errorMsg == null) {
            mErrorLayout.setVisibility(GONE);
        } else {
            showErrorMsg(item.errorMsg);
        }
    }

    public void setOrderStatus(final ButtonInfo orderStatusInfo) {
        initView();
        // A null status hides only the content text and returns early, so the error layout and the
        // status text keep their previous state.
        if (orderStatusInfo == null) {
            mContentTextView.setVisibility(GONE);
            return;
        }
        mErrorLayout.setVisibility(GONE);
        if (orderStatusInfo != null && mOrderStatusAlter != null) {
            mOrderStatusAlter.setText(orderStatusInfo.button);
            mOrderStatusAlter.setDefaultValue(orderStatusInfo.button);
        }
        if (!StringUtil.isEmpty(orderStatusInfo.content)) {
            mContentTextView.setText(orderStatusInfo.content);
            mContentTextView.setVisibility(VISIBLE);
        } else {
            mContentTextView.setVisibility(GONE);
        }
    }

    /**
     * Needs initView to have run, for example through setViewData. All three error parts are reset
     * to GONE first, so a value reused from an earlier call cannot leak through. Status 1 shows
     * reason, remark and icon; status 2 shows the reason only; any other value shows the empty
     * error frame.
     */
    public void showErrorMsg(final ErrorMsg errorMsg) {
        mErrorLayout.setVisibility(VISIBLE);
        mErrorRemarkTextView.setVisibility(GONE);
        mErrorReasonTextView.setVisibility(GONE);
        mErrorIconView.setVisibility(GONE);
        if (errorMsg.errorStatus == 1) {
            mErrorRemarkTextView.setVisibility(VISIBLE);
            mErrorReasonTextView.setVisibility(VISIBLE);
            mErrorIconView.setVisibility(VISIBLE);
        } else if (errorMsg.errorStatus == 2) {
            mErrorReasonTextView.setVisibility(VISIBLE);
        }
        mErrorReasonTextView.setText(errorMsg.errorReason);
        // StringUtil.getDefaultString supplies the fallback text for the remark, so the remark
        // view shows that text instead of the raw remark when the fallback applies.
        mErrorRemarkTextView.setText(StringUtil.getDefaultString(errorMsg.errorRemark, "无"));
    }

    /**
     * The same method serves both result rows; the caller picks which set of views to fill. With
     * info name "A" and value "5", the views read "A" and "：5". An empty value clears the value
     * view, so no stray colon remains.
     */
    public void setOperationResult(ButtonInfo info, TextView operationNameView, TextView operationValueView, TextView operationStatusView, YNLinearLayout operationResultView) {
        initView();
        if (info != null) {
            operationNameView.setText(StringUtil.getString(info.operationName));
            if (!StringUtil.isEmpty(info.operationValue)) {
                operationValueView.setText("：" + StringUtil.getString(info.operationValue));
            } else {
                operationValueView.setText("");
            }
            operationStatusView.setText(info.operationStatus);
            operationResultView.setVisibility(View.VISIBLE);
            // The http id, click mode and back listener are copied onto the row, so tapping it
            // acts with this ButtonInfo's settings.
            operationResultView.setHttpId(info.httpId);
            operationResultView.setOnClick(info.click);
            operationResultView.setOnBackListener(info.backListener);
        } else {
            operationResultView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the ButtonInfo's own back listener; callers that need a different one use the
     * three-argument form.
     */
    public static void setYNTextView(YNTextView ynTextView, ButtonInfo info) {
        setYNTextView(ynTextView, info, info.backListener);
    }

    public static void setYNTextView(YNTextView ynTextView, ButtonInfo info, OnBackListener backListener) {
        ynTextView.setText(info.button);
        ynTextView.setDefaultValue(info.button);
        // -1 is the ButtonInfo default and means no request id, so the view keeps whatever http id
        // it already had.
        if (info.httpId != -1) {
            ynTextView.setHttpId(info.httpId);
        }
        ynTextView.setOnClick(info.click);
        // A null listener clears the one left from a previous binding through reSetOnBackListener,
        // instead of leaving it attached.
        if (backListener != null) {
            ynTextView.setOnBackListener(backListener);
        } else {
            ynTextView.getYJNView().reSetOnBackListener();
        }
    }

    public void close() {
        setChildViewVisible(GONE);
    }

    public void show() {
        setChildViewVisible(VISIBLE);
    }

    private void setChildViewVisible(int visibility) {
        // Starts at index 1, so the first child always stays visible while the rest collapse or
        // expand.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
        findViewById(R.id.operationAlterLayout).setVisibility(visibility);
        // locationLayoutTitle is switched opposite to the other views: it shows when the panel is
        // closed and hides when it is open.
        if (visibility == View.GONE) {
            findViewById(R.id.locationLayoutTitle).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.locationLayoutTitle).setVisibility(GONE);
        }

    }

    /**
     * listInfo must be non-null with at most six entries, because entry i goes to slot i of
     * mOrderButtonViews. Both rows are hidden first, and a row becomes visible again only when one
     * of its buttons is filled. A null entry leaves its slot untouched.
     */
    public void setButtonInfo(List<ButtonInfo> listInfo) {
        initView();
        mButtonLayout1.setVisibility(GONE);
        mButtonLayout2.setVisibility(GONE);
        for (int i = 0; i < listInfo.size(); i++) {
            if (listInfo.get(i) != null) {
                ButtonInfo buttonInfo = listInfo.get(i);
                mOrderButtonViews[i].setStyle(buttonInfo.style);
                mOrderButtonViews[i].setVisibility(View.VISIBLE);
                setYNTextView(mOrderButtonViews[i], buttonInfo);
                ((View) mOrderButtonViews[i].getParent()).setVisibility(View.VISIBLE);
            }
        }
        // Unused slots become INVISIBLE rather than GONE, so they keep their space in the row. The
        // null check covers slots that initButtonRow left unassigned.
        for (int i = listInfo.size(); i < mOrderButtonViews.length; i++) {
            if (mOrderButtonViews[i] != null) {
                mOrderButtonViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initView() {
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        mOperationResultView = findViewById(R.id.operationResult);
        mOperationResultView1 = findViewById(R.id.operationResult1);
        mButtonLayout1 = findViewById(R.id.buttons1);
        mButtonLayout2 = findViewById(R.id.buttons2);
        mMainButtonLayout = findViewById(R.id.buttonLayout);

        mMoreTextView = findViewById(R.id.moreButton);
        // Fills button slots 0–2 from the first row and 3–5 from the second; setButtonInfo depends
        // on this numbering.
        initButtonRow(0, (ViewGroup) mButtonLayout1);
        initButtonRow(1, (ViewGroup) mButtonLayout2);

        mOperationNameView = findViewById(R.id.operationName);
        mOperationStatusView = findViewById(R.id.operationStatus);
        mOperationValueView = findViewById(R.id.operationValue);
        mOrderStatusAlter = findViewById(R.id.operationAlter);

        mOperationNameView1 = findViewById(R.id.operationName1);
        mOperationStatusView1 = findViewById(R.id.operationStatus1);
        mOperationValueView1 = findViewById(R.id.operationValue1);

        mContentTextView = findViewById(R.id.contentAlter);

        mMoreTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMoreOperationFloatWindow == null) {
                    mMoreOperationFloatWindow = new MoreOperationFloatWindow(getContext());
                }
                // Opens the window at the tapped view, with a horizontal offset of minus 10 dp
                // converted to pixels; the window is created on the first tap and reused
                // afterwards.
                mMoreOperationFloatWindow.show(mItem.moreButtonInfo, view, -SystemUtil.dipTOpx(10.0F), 0, true);
            }
        });
        mErrorLayout = findViewById(R.id.errorLayout);
        mErrorReasonTextView = findViewById(R.id.errorMsg);
        mErrorRemarkTextView = findViewById(R.id.errorRemark);
        mErrorIconView = findViewById(R.id.errorMsgIcon);
    }

    /**
     * Six button slots, indexed row * 3 + column across the two button rows.
     */
    private OrderButtonView mOrderButtonViews[] = new OrderButtonView[6];

    private void initButtonRow(int row, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            // In row 0 the child index is shifted by one, which skips its first child. Every child
            // read here must be an OrderButtonView. For example, row 1 child 2 lands in slot 5.
            // Past the last child, getChildAt returns null, so that slot stays null.
            mOrderButtonViews[row * 3 + i] = (OrderButtonView) viewGroup.getChildAt(i + (row == 0 ? 1 : 0));
        }
    }


    public static class ButtonInfo {

        public ButtonInfo() {
        }


        public ButtonInfo(String operationName, String operationValue, String operationStatus) {
            this.operationName = operationName;
            this.operationStatus = operationStatus;
            this.operationValue = operationValue;
        }

        public String operationName;
        public String operationValue;
        public String operationStatus;
        public String content;

        public String button;
        /**
         * style, httpId and click are passed straight to the button views. httpId -1 means no id,
         * so setYNTextView leaves the view's own id in place.
         */
        public int style = 2;
        public int httpId = -1;
        public int click = 2;
        public OnYNBackListener backListener;
    }

    public static class ErrorMsg {
        public int errorStatus = 1;// 0, 1, 2分别代表隐藏不显示，显示原因和备注，显示原因
        public String errorReason;
        public String errorRemark;

        public ErrorMsg(String errorReason, String errorRemark) {
            this.errorReason = errorReason;
            this.errorRemark = errorRemark;
        }
    }
}
