// Stand-in for the QQ Connect SDK (Tencent open SDK), not served: UiError, why a QQ request failed.
package com.tencent.tauth;

public class UiError {
}
