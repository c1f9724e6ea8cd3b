/*
 * Callback receiving an updated skill count as an int.
 */
package com.tormedex.manager.contract;

/** 索引回调 */
public interface IndexCallback {
    void onSkillCountUpdated(int skillCount);
}
