// Stand-in for the shouzhong Scanner (camera scanner of codes and ID cards), not served: Callback, told each scan result.
package com.shouzhong.scanner;

public interface Callback {
    void result(Result result);
}
