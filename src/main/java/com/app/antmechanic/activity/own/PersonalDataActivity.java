/*
 * Lists four profile sections (base info, ID photo, car info and the ZhenInfo section) and labels
 * each one complete, in review or not passed from UserInfo. setViewData wires the section clicks
 * and applies the cached state at once. Each successful layout response replaces UserInfo and
 * labels the sections again. A click opens the matching editor activity.
 */
package com.app.antmechanic.activity.own;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.antmechanic.R;
import com.app.antmechanic.util.data.UserInfo;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNAutomaticActivity;

@Layout(layoutId = R.layout.activity_personal_data)
@TopBar(titleResourceId = R.string.ant_own_info_1)
public class PersonalDataActivity extends YNAutomaticActivity {


    /**
     * Section rows in the order given to setClickListeners; index 0 is base info, 1 the ID photo,
     * 2 car info and 3 the ZhenInfo row.
     */
    private View[] mViews;

    @Override
    protected int[] getHttpId() {
        return new int[]{R.id.layout};
    }

    @Override
    public void onHttpSuccess(Object json, View view) {
        super.onHttpSuccess(json, view);
        // Stores the new user data before setViewStatus reads it.
        UserInfo.setInfo(json.toString());
        setViewStatus();
    }

    @Override
    protected void setViewData() {
        super.setViewData();
        mViews = setClickListeners(new int[]{R.id.baseInfo, R.id.idPhoto, R.id.carInfo, R.id.cardInfo1});
        setViewStatus();
    }

    /**
     * Only the first matching state applies: real-name passed, then in review, then not passed.
     * Within it, only sections whose check flag is set change label, and the others keep the
     * layout text.
     */
    private void setViewStatus() {
        if (UserInfo.isRealName()) {
            // Base info is not marked complete while the user's tips type is "1".
            if (UserInfo.isCheckBaseInfo() && !"1".equals(UserInfo.getUserMode().getTipsType())) {
                reviewOk(mViews[0]);
            }
            if (UserInfo.isCheckIdCard()) {
                reviewOk(mViews[1]);
                reviewOk(mViews[1]);
            }
            if (UserInfo.isCheckCar()) {
                reviewOk(mViews[2]);
            }
            if (UserInfo.isCheckZhenInfo()) {
                reviewOk(mViews[3]);
            }
        } else if (UserInfo.isCheckRealNameing()) {
            if (UserInfo.isCheckBaseInfo()) {
                inTheReview(mViews[0]);
            }
            if (UserInfo.isCheckIdCard()) {
                inTheReview(mViews[1]);
            }
            if (UserInfo.isCheckCar()) {
                inTheReview(mViews[2]);
            }
            if (UserInfo.isCheckZhenInfo()) {
                inTheReview(mViews[3]);
            }
        } else if (UserInfo.isCheckNoPassRealName()) {
            if (UserInfo.isCheckBaseInfo()) {
                noPass(mViews[0]);
            }
            if (UserInfo.isCheckIdCard()) {
                noPass(mViews[1]);
            }
            if (UserInfo.isCheckCar()) {
                noPass(mViews[2]);
            }
            if (UserInfo.isCheckZhenInfo()) {
                noPass(mViews[3]);
            }
        }
    }

    private void noPass(View view) {
        TextView textView = view.findViewById(R.id.text);
        // Not passed and in review use the same orange; only complete uses the dark grey.
        textView.setText(R.string.ant_no_pass);
        textView.setTextColor(0xFFF95732);
    }

    private void reviewOk(View view) {
        TextView textView = view.findViewById(R.id.text);
        textView.setText(R.string.ant_complete_info);
        textView.setTextColor(0xFF333333);
    }

    private void inTheReview(View view) {
        TextView textView = view.findViewById(R.id.text);
        textView.setText(R.string.ant_in_the_review);
        textView.setTextColor(0xFFF95732);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.baseInfo:
                UserBaseInfoActivity.open(this);
                break;
            case R.id.idPhoto:
                IdPhotoActivity.open(this);
                break;
            case R.id.carInfo:
                CarInfoActivity.open(this);
                break;
            case R.id.cardInfo1:
                ZhenInfoActivity.open(this);
                break;
        }
    }


    public static void open(Context context) {
        context.startActivity(new Intent(context, PersonalDataActivity.class));
    }
}
