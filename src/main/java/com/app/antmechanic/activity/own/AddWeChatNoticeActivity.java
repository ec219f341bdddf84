/*
 * Screen titled 微信通知 on the shared empty own layout, with no members of its own.
 */
package com.app.antmechanic.activity.own;

import com.app.antmechanic.R;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNCommonActivity;

@Layout(layoutId = R.layout.activity_own_empty)
@TopBar(titleString = "微信通知")
public class AddWeChatNoticeActivity extends YNCommonActivity {
}
