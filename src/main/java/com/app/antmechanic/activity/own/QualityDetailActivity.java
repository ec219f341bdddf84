/*
 * Screen titled 质保金明细 whose request and layout binding, keyed to R.id.layout1, are left to the
 * automatic base activity.
 */
package com.app.antmechanic.activity.own;

import com.app.antmechanic.R;
import com.yn.framework.activity.Layout;
import com.yn.framework.activity.TopBar;
import com.yn.framework.activity.YNAutomaticActivity;

@Layout(layoutId = R.layout.activity_quality_detail, httpId = R.id.layout1)
@TopBar(titleString = "质保金明细")
public class QualityDetailActivity extends YNAutomaticActivity {
}
