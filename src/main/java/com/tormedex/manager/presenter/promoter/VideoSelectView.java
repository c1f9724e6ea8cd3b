package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.SimpleView;

/**
 * Bank card binding contract, also a DataCallback parameterised with SimpleView.
 */
public interface VideoSelectView extends DataCallback<SimpleView> {
    void sendVerificationCode(String tel);

    void bindBankCard(String name,String bankCardNum,String bankName,String branchName,int phoneCode,String bankType);
}
