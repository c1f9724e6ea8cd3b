// Stand-in for the Tencent GDT (Youlianghui) ad SDK, not served: NativeExpressADView, the view of one
// native ad (none is ever delivered here).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.listeners.NegativeFeedbackListener;

public class NativeExpressADView extends FrameLayout {
    NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }

    public boolean isValid() {
        return false;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
    }
}
