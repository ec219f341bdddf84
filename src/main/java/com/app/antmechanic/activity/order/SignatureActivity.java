/*
 * Full-screen translucent signing pad that submits a service confirmation once the customer has
 * signed. The OK button requires at least one stroke and then asks for confirmation. The prompt's
 * right button saves the drawing to a temporary PNG and uploads it. When the upload succeeds, the
 * temp file is deleted and a request is sent whose form fields are rebuilt from the JSON in the
 * "params" extra plus the uploaded file name; onSuccess then returns status "1" to the launcher
 * and closes.
 */
package com.app.antmechanic.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.app.antmechanic.R;
import com.app.antmechanic.util.image.UploadImage;
import com.app.antmechanic.util.view.LinePathView;
import com.yn.framework.activity.YNCommonActivity;
import com.yn.framework.animation.Animation;
import com.yn.framework.controller.OnCreateNewNetworkTaskListener;
import com.yn.framework.data.JSON;
import com.yn.framework.file.FileUtil;
import com.yn.framework.http.HttpExecute;
import com.yn.framework.imageLoader.NetworkPhotoTask;
import com.yn.framework.remind.ToastUtil;
import com.yn.framework.review.manager.YNController;
import com.yn.framework.system.StringUtil;
import com.yn.framework.system.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/*
 *  签字页面
  */
public class SignatureActivity extends YNCommonActivity implements UploadImage.OnUploadBack {

    private LinePathView mLinePathView;
    private UploadImage mUploadImage;
    private YNController mController;
    /**
     * Local path of the temporary PNG; both upload callbacks delete it.
     */
    private String mFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_signature);
    }

    @Override
    public boolean isStatusBar() {
        // Inverts the parent's status-bar setting for this overlay screen.
        return !super.isStatusBar();
    }

    @Override
    protected void initData() {
        super.initData();
        mUploadImage = new UploadImage();
        mController = new YNController(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mLinePathView = findViewById(R.id.signView);
    }

    @Override
    protected void setViewData() {
        super.setViewData();
        setClickListeners(new int[]{R.id.cancel, R.id.ok});
        mUploadImage.setUploadBack(this);
        // Half-transparent black backdrop, alpha 0x70, behind the pad.
        mYNFrameWork.setBackgroundColor(0x70000000);
        mLinePathView.setOnSignListener(new LinePathView.OnSignListener() {
            // Kept per listener so the hint fade runs only on the first stroke.
            boolean isFaded = false;

            @Override
            public void move() {
                // Never reset in this class, so once a stroke is drawn the OK check passes for the
                // rest of this screen's life.
                mIsSignature = true;
                if (!isFaded) {
                    Animation.alpha(findViewById(R.id.signBgText), 500);
                }
                isFaded = true;
            }
        });
    }

    private boolean mIsSignature = false;

    /**
     * Opens the progress dialog first. It is closed on a failed save here, or in error() when the
     * upload fails.
     */
    private void uploadSignImage() {
        showProgressDialog();
        mFile = NetworkPhotoTask.getFileRoot() + SystemUtil.getUUID() + ".png";
        try {
            mLinePathView.save(mFile);
        } catch (IOException e) {
            e.printStackTrace();
            closeProgressDialog();
            return;
        }
        mUploadImage.upload(mFile);
    }

    @Override
    protected void onRemindBoxRightButtonClick(int item) {
        super.onRemindBoxRightButtonClick(item);
        // Only the right button of the prompt shown from onClick starts the upload.
        uploadSignImage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.ok: {
                // Without a stroke, shows a prompt and stays on the screen; otherwise asks for
                // confirmation before anything is uploaded.
                if (!mIsSignature) {
                    ToastUtil.showNormalMessage("请业主签字确定！");
                    return;
                }
                showRemindBox(new String[]{"取消", "确认"}, "是否确认签字", "提示");
                break;
            }
        }
    }

    @Override
    public void success(final String file) {
        FileUtil.delete(new File(mFile));
        // The fields are filled in when the controller creates the task, so the request carries
        // the uploaded name passed in as file.
        mController.setOnCreateNewBackTaskListener(new OnCreateNewNetworkTaskListener() {
            @Override
            public void onNewNetworkTask(HttpExecute.NetworkTask task) {
                List<String> key = new ArrayList<>();
                List<String> value = new ArrayList<>();
                JSON jsonObject = new JSON(getIntentString("params"));
                // pay_service is taken out of the params JSON, and each non-empty entry is sent as
                // a repeated pay_service[] field. For example ["a","","b"] yields two
                // pay_service[] fields, a and b, followed by order_id and sign_img.
                JSONArray stringList = (JSONArray) jsonObject.getStringObject("pay_service");
                jsonObject.remove("pay_service");
                if (stringList != null) {
                    for (int i = 0; i < stringList.length(); i++) {
                        try {
                            String s = stringList.getString(i);
                            if (!StringUtil.isEmpty(s)) {
                                value.add(s);
                                key.add("pay_service[]");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                key.add("order_id");
                value.add(jsonObject.getString("order_id"));
                key.add("sign_img");
                value.add(file);

                for (int i = 0; i < key.size(); i++) {
                    if (key.get(i).equals("pay_service")) {
                        key.remove(i);
                        value.remove(i);
                        break;
                    }
                }

                task.keys = key.toArray(new String[key.size()]);
                task.values = value.toArray(new String[value.size()]);
            }
        });
        // Sends the confirmation request with no positional values; the keys and values come from
        // the listener set above.
        mController.sendMessage(R.array.ant_http_service_ok, new String[]{});
    }

    public void onSuccess(String jsonObject) {
        Intent intent = getIntent();
        intent.putExtra("status", "1");
        // Result code 0x1234 with status "1" marks the submission as done for the launcher, which
        // open started with request code 0x111.
        setResult(0x1234, intent);
        finish();
    }

    @Override
    public void error() {
        // Removes the temporary PNG and closes the dialog so that OK can be pressed again.
        FileUtil.delete(new File(mFile));
        closeProgressDialog();
    }

    public static void open(YNCommonActivity activity, String param) {
        Intent intent = new Intent(activity, SignatureActivity.class);
        // The params string must be JSON holding order_id and, optionally, a pay_service array, as
        // read in success.
        intent.putExtra("params", param);
        activity.startActivityForResult(intent, 0x111);
    }
}
