/*
 * BaseView extension receiving a typed list of Nur objects.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.Nur;

import java.util.List;

public interface NurListView extends BaseView {
    void showNurList(List<Nur> nurses);
}
