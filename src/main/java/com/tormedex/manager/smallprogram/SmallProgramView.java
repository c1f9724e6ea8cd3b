/*
 * Callbacks that SmallProgramPresenter invokes: onInfoLoaded receives fetched info, and
 * onSubmitSuccess follows a successful submission.
 */
package com.tormedex.manager.smallprogram;

import com.tormedex.manager.contract.BaseView;
import com.tormedex.manager.model.SmallProgram.SmallProgramBean;

public interface SmallProgramView extends BaseView {

    void onSubmitSuccess();

    void onInfoLoaded(SmallProgramBean info);
}
