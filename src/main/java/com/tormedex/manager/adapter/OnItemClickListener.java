/*
 * Click callbacks whose defaults are empty, so implementers override only what they need. The
 * default onItemClick forwards the position to ten of the handlers in a fixed order, from
 * onItemSelected to onShareClick. Overriding any one of those is therefore enough to receive item
 * clicks. onLetterChanged and onItemChecked are not reached this way.
 */
package com.tormedex.manager.adapter;

import app.network.HolderPresenter;

public interface OnItemClickListener extends HolderPresenter {
    default void onItemClick(int position) { onItemSelected(position); toggleHospital(position); chooseMeal(position); onFlowItemClick(position); onNurClick(position); onNurSelected(position); openProjectDetail(position); onHospitalSelected(position); openTaskDetail(position); onShareClick(position); }

    default void onItemSelected(int position) { }
    default void toggleHospital(int position) { }
    default void chooseMeal(int position) { }
    default void onFlowItemClick(int position) { }
    default void onLetterChanged(String text) { }
    default void onItemChecked(Object item, int position) { }
    default void onNurClick(int position) { }
    default void onNurSelected(int position) { }
    default void openProjectDetail(int position) { }
    default void onHospitalSelected(int position) { }
    default void openTaskDetail(int position) { }
    default void onShareClick(int position) { }
}
