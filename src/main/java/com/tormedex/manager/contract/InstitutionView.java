/*
 * BaseView extension receiving one InstitutionInformationBean to display.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.permission.InstitutionInformationBean;

public interface InstitutionView extends BaseView {
    void showInstitutionInfo(InstitutionInformationBean info);
}
