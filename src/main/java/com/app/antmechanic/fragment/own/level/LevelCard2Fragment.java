/*
 * Card for level 1, 铜牌技工, priced 199 by OwnLevelController.
 */
package com.app.antmechanic.fragment.own.level;

public class LevelCard2Fragment extends BaseLevelCardFragment {

    @Override
    public int getMemberLevel() {
        return 1;
    }
}
