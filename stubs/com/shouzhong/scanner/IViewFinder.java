// Stand-in for the shouzhong Scanner (camera scanner of codes and ID cards), not served: IViewFinder, the view drawn
// over the camera preview that marks the scanning frame.
package com.shouzhong.scanner;

import android.graphics.Rect;

public interface IViewFinder {
    Rect getFramingRect();
}
