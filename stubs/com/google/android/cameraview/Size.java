// Stand-in for Google CameraView (the camera sample library), not served: Size, a picture size in pixels.
package com.google.android.cameraview;

public class Size {
    private final int width;
    private final int height;

    Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
