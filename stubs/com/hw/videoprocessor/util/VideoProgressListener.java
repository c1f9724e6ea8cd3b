// Stand-in for VideoProcessor (yellowcath): VideoProgressListener, told how far processing has got (0 to 1).
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    void onProgress(float progress);
}
