// Stand-in for the Tencent GDT (Youlianghui) ad SDK, not served: NegativeFeedbackListener, told when
// the user's complaint about an ad was accepted.
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
