// Stand-in for the QQ Connect SDK (Tencent open SDK), not served: Tencent. QQ is not installed on this
// host, so no activity result comes from QQ: onActivityResultData answers false and tells the listener nothing.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
