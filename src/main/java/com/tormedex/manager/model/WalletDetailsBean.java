/*
 * Response model with a total amount, an available amount and a bindWX flag. build returns a new
 * successful sample whose available amount, 1, is well below its amount, 2256.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class WalletDetailsBean extends BaseResponse implements BaseModel {

    /**
     * Amounts are float, which keeps about seven significant decimal digits, so large or
     * fractional values may not be exact.
     */
    private float amount;
    private float availableAmount;
    private boolean bindWX;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        WalletDetailsBean walletDetailsBean = new WalletDetailsBean();
        walletDetailsBean.setSuccess(true);
        walletDetailsBean.setAmount(2256f);
        walletDetailsBean.setBindWX(false);
        walletDetailsBean.setAvailableAmount(1f);
        return (T) walletDetailsBean;
    }

    public float getAmount() {
        return amount;
    }

    public float getAvailableAmount() {
        return availableAmount;
    }

    public boolean isBindWX() {
        return bindWX;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAvailableAmount(float availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setBindWX(boolean bindWX) {
        this.bindWX = bindWX;
    }
}
