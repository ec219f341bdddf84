/*
 * Card for level 3, 金牌技工, priced 699 by OwnLevelController.
 */
package com.app.antmechanic.fragment.own.level;

public class LevelCard4Fragment extends BaseLevelCardFragment {

    @Override
    public int getMemberLevel() {
        return 3;
    }
}
