/*
 * Shows the settlement amounts for an order and collects a signature before submitting it. Drawing
 * on the signature view marks the form as signed and clears any earlier uploaded file, so a
 * changed signature is uploaded again. The first press of the submit button saves the drawing to a
 * temporary PNG and uploads it. The upload callback stores the returned file name and presses the
 * button again, and that second press goes on to the request built from the dividend id and the
 * file. The progress dialog opened before the upload stays up because closeProgressDialog is
 * overridden empty, and failures close it through the parent.
 */
package com.app.antmechanic.activity.order;

import android.view.View;
import android.widget.TextView;

import com.app.antmechanic.R;
import com.app.antmechanic.util.image.UploadImage;
import com.app.antmechanic.util.view.LinePathView;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNCommonActivity;
import com.yn.framework.data.DataUtil;
import com.yn.framework.data.JSON;
import com.yn.framework.file.FileUtil;
import com.yn.framework.imageLoader.NetworkPhotoTask;
import com.yn.framework.remind.ToastUtil;
import com.yn.framework.review.YNLinearLayout;
import com.yn.framework.review.YNTextView;
import com.yn.framework.review.manager.OnYNBackListener;
import com.yn.framework.system.StringUtil;
import com.yn.framework.system.SystemUtil;

import java.io.IOException;

/*
 * 销单时总费用 是多少
  */
@Layout(layoutId = R.layout.activity_money_pay_type)
@TopBar(titleResourceId = R.string.ant_ok_sign)
public class MoneyPayTypeActivity extends YNCommonActivity {

    private View mClearView, mSelectView;
    private LinePathView mLinePathView;
    private YNTextView mButton;
    private UploadImage mUploadImage;
    /**
     * Set by any stroke and cleared by the clear view; checkParams refuses to submit while it is
     * false.
     */
    private boolean mIsSign = false;
    /**
     * Uploaded signature file name. Empty means the current drawing has not been uploaded yet,
     * which makes onItemClick upload instead of submitting.
     */
    private String mFile = "";
    /**
     * Local temporary PNG path, deleted in both upload callbacks.
     */
    private String mPngFile;
    private YNLinearLayout mMoneyLayout;
    private TextView mTitleNameTextView;

    @Override
    protected void initView() {
        super.initView();
        mClearView = findView(R.id.clear);
        mSelectView = findView(R.id.select);
        mLinePathView = findView(R.id.linePath);
        mButton = findView(R.id.button);
        mMoneyLayout = findView(R.id.moneyLayout);
        mTitleNameTextView = findView(R.id.titleName);
    }

    @Override
    protected void initData() {
        super.initData();
        mUploadImage = new UploadImage();
    }

    @Override
    protected void setViewData() {
        super.setViewData();
        // The select view starts selected; only the clear view gets extra handling in onClick.
        mSelectView.setSelected(true);
        setClickListeners(new View[]{mSelectView, mClearView});
        mButton.setOnBackListener(new OnYNBackListener() {
            @Override
            public boolean checkParams() {
                // Without a signature, shows a prompt and returns the negation of the parent's
                // check instead of its result.
                if (!mIsSign) {
                    ToastUtil.showNormalMessage("请先签名");
                    return !super.checkParams();
                }
                return super.checkParams();
            }

            @Override
            public boolean onItemClick(View view, int item, Object o) {
                // On a press with no uploaded file, starts the save and upload and returns the
                // negation of the parent's result. The upload callback's performClick comes back
                // here with mFile set.
                if (StringUtil.isEmpty(mFile)) {
                    showProgressDialog();
                    uploadImage();
                    return !super.onItemClick(view, item, o);
                }
                return super.onItemClick(view, item, o);
            }

            @Override
            public String[] getHttpValue() {
                // Request parameters in order: the dividend id from the launching intent, then the
                // uploaded file name.
                return new String[]{getIntentString("order_dividend_id"), mFile};
            }

            @Override
            public void onHttpSuccess(View view, int item, Object o) {
                super.onHttpSuccess(view, item, o);
                // Returns to the order detail screen, handing on this activity's intent.
                backActivity(OrderDetailActivity.class, getIntent());
            }

            @Override
            public void onHttpFail(View view, int item, Object o) {
                super.onHttpFail(view, item, o);
                // Calls the parent's closeProgressDialog directly because this class's override
                // does nothing.
                MoneyPayTypeActivity.super.closeProgressDialog();
            }
        });
        mLinePathView.setOnSignListener(new LinePathView.OnSignListener() {
            @Override
            public void move() {
                mIsSign = true;
                // A new stroke drops the earlier upload, so the next press uploads the changed
                // drawing.
                mFile = "";
            }
        });
        mUploadImage.setUploadBack(new UploadImage.OnUploadBack() {
            @Override
            public void success(String file) {
                // 上传成功
                FileUtil.deleteFile(mPngFile);
                mFile = file;
                // Presses the button again now that mFile is set, so onItemClick passes through to
                // the request.
                mButton.performClick();
            }

            @Override
            public void error() {
                // 上传失败
                FileUtil.deleteFile(mPngFile);
                MoneyPayTypeActivity.super.closeProgressDialog();
                // Cleared so that a retry uploads again.
                mFile = "";
            }
        });
        // A "dai" extra of "1" switches the heading to the collected-amount label.
        if ("1".equals(getIntentString("dai"))) {
            mTitleNameTextView.setText("代收金额");
        }
        JSON jsonObject = new JSON();
        jsonObject.put("amount1", DataUtil.getMoneyString(getIntentString("money1")));
        jsonObject.put("amount2", DataUtil.getMoneyString(getIntentString("money2")));
        jsonObject.put("totalAmount", DataUtil.getMoneyString(getIntentString("amount")));
        // Rows whose amount getInt reports as 0 are hidden. The money layout is then filled from
        // the same amount1, amount2 and totalAmount keys.
        if (jsonObject.getInt("amount1") == 0) {
            findViewById(R.id.money1).setVisibility(View.GONE);
        }
        if (jsonObject.getInt("amount2") == 0) {
            findViewById(R.id.money2).setVisibility(View.GONE);
        }
        mMoneyLayout.setData(jsonObject);
    }


    private void uploadImage() {
        // 上传图片
        mPngFile = NetworkPhotoTask.getFileRoot() +
                SystemUtil.getUUID() + ".png";
        try {
            mLinePathView.save(mPngFile);
        } catch (IOException e) {
            e.printStackTrace();
            // When the save fails, the dialog opened in onItemClick is closed here through the
            // parent and nothing is uploaded.
            super.closeProgressDialog();
            return;
        }
        mUploadImage.upload(mPngFile);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mClearView) {
            mIsSign = false;
            mLinePathView.clear();
        }
    }

    /**
     * Starts this screen with request code 1. The money argument goes under "amount"; id, dId,
     * money1, money2 and dai go under the keys read elsewhere in this class.
     */
    public static void open(YNCommonActivity yn, String money, String id, String dId, String money1, String money2, String dai) {
        yn.openNewActivityForResult(MoneyPayTypeActivity.class, 1, "amount", money, "order_id", id,
                "order_dividend_id", dId, "money1", money1, "money2", money2, "dai", dai);
    }

    /**
     * Intentionally empty. The dialog shown before uploading stays up through the upload and the
     * request; only onHttpFail, a failed save and a failed upload close it.
     */
    @Override
    public void closeProgressDialog() {
    }
}
