/*
 * Card for level 0, 普通技工, priced 0 by OwnLevelController.
 */
package com.app.antmechanic.fragment.own.level;

public class LevelCard1Fragment extends BaseLevelCardFragment {

    @Override
    public int getMemberLevel() {
        return 0;
    }
}
