/*
 * Describes a wallet: several balance amounts, income and withdrawal totals, a fee rate, a
 * withdrawal count, two pairs of bank name and number fields, a bank-card flag, and holder name
 * and phone. String getters return "" in place of null, while the float, int and boolean getters
 * return Java's zero or false defaults when unset. build() creates a new populated sample flagged
 * as successful and fills every field.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class WalletInfo extends BaseResponse implements BaseModel {

    /**
     * Money values are float, so a figure such as 400.20f is stored as the nearest binary float,
     * not exactly 400.20; sums over several amounts can drift in the last cents.
     */
    private float amount;
    private float availableAmount;
    private String bankCardBranchName;
    private String bankCardName;
    private String bankCardNum;
    private boolean bindBankCard;
    /**
     * A second bank name and number pair next to bankCardName and bankCardNum; build() gives both
     * pairs the same values.
     */
    private String bindBankName;
    private String bindBankNum;
    /**
     * Stored exactly as given, with no scaling; nothing in this class turns it into a fee amount.
     * build() sets it to 0.7.
     */
    private float feeRate;
    private String name;
    private String tel;
    private float totalIncome;
    private float totalWithdraw;
    private float verifyAmount;
    private int withDrawCount;

    public float getAmount() {
        return amount;
    }

    public float getAvailableAmount() {
        return availableAmount;
    }

    public String getBankCardBranchName() {
        return bankCardBranchName == null ? "" : bankCardBranchName;
    }

    public String getBankCardName() {
        return bankCardName == null ? "" : bankCardName;
    }

    public String getBankCardNum() {
        return bankCardNum == null ? "" : bankCardNum;
    }

    public String getBindBankName() {
        return bindBankName == null ? "" : bindBankName;
    }

    public String getBindBankNum() {
        return bindBankNum == null ? "" : bindBankNum;
    }

    public float getFeeRate() {
        return feeRate;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public float getTotalIncome() {
        return totalIncome;
    }

    public float getTotalWithdraw() {
        return totalWithdraw;
    }

    public float getVerifyAmount() {
        return verifyAmount;
    }

    public int getWithDrawCount() {
        return withDrawCount;
    }

    public boolean isBindBankCard() {
        return bindBankCard;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAvailableAmount(float availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setBankCardBranchName(String bankCardBranchName) {
        this.bankCardBranchName = bankCardBranchName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public void setBindBankCard(boolean bindBankCard) {
        this.bindBankCard = bindBankCard;
    }

    public void setBindBankName(String bindBankName) {
        this.bindBankName = bindBankName;
    }

    public void setBindBankNum(String bindBankNum) {
        this.bindBankNum = bindBankNum;
    }

    public void setFeeRate(float feeRate) {
        this.feeRate = feeRate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTotalIncome(float totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalWithdraw(float totalWithdraw) {
        this.totalWithdraw = totalWithdraw;
    }

    public void setVerifyAmount(float verifyAmount) {
        this.verifyAmount = verifyAmount;
    }

    public void setWithDrawCount(int withDrawCount) {
        this.withDrawCount = withDrawCount;
    }

    @Override
    public <T extends BaseModel> T build() {
        WalletInfo walletInfo = new WalletInfo();
        walletInfo.setSuccess(true);
        walletInfo.setAvailableAmount(150.00f);
        walletInfo.setTotalIncome(400.20f);
        walletInfo.setTotalWithdraw(800.50f);
        walletInfo.setVerifyAmount(65.80f);
        walletInfo.setBindBankCard(true);
        walletInfo.setBankCardName("招商银行");
        // Card numbers are Strings, so a 20-digit value like this one keeps any leading zeros and
        // cannot overflow a numeric type.
        walletInfo.setBankCardNum("12345678911234567891");
        walletInfo.setBindBankName("招商银行");
        walletInfo.setBindBankNum("12345678911234567891");
        // No relation among the figures is enforced: here amount is 45678 while availableAmount is
        // 150 and verifyAmount is 65.80, and totalWithdraw (800.50) is larger than totalIncome
        // (400.20).
        walletInfo.setAmount(45678.00f);
        walletInfo.setWithDrawCount(45);
        walletInfo.setBankCardBranchName("鹭岛国际银行");
        walletInfo.setName("张三");
        // The phone number is also a String, so its digits are kept as text rather than parsed as
        // a number.
        walletInfo.setTel("13800000000");
        walletInfo.setFeeRate(0.7f);
        return (T) walletInfo;
    }
}
