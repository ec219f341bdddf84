/*
 * Screen titled 诚信保证金 on the shared empty own layout, with no members of its own.
 */
package com.app.antmechanic.activity.sign;

import com.app.antmechanic.R;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNCommonActivity;

@Layout(layoutId = R.layout.activity_own_empty)
@TopBar(titleString = "诚信保证金")
public class SignMasterMoneyActivity extends YNCommonActivity {
}
