/*
 * Card for level 2, 银牌技工, priced 399 by OwnLevelController.
 */
package com.app.antmechanic.fragment.own.level;

public class LevelCard3Fragment extends BaseLevelCardFragment {

    @Override
    public int getMemberLevel() {
        return 2;
    }
}
