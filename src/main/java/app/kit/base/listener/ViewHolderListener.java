package app.kit.base.listener;

import app.network.HolderPresenter;

/**
 * What the rows of a carer list report to their screen: a row checked, a carer tapped.
 */
public interface ViewHolderListener extends HolderPresenter {
    void onItemChecked(Object data, int position);

    void onNurClick(int position);
}
