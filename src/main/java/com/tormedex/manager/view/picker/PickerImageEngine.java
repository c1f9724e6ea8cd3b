package com.tormedex.manager.view.picker;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine the media picker is given for its thumbnails. The picker (Matisse's stand-in)
 * goes through the system picker, which draws its own thumbnails, so there is nothing to load here.
 */
public class PickerImageEngine implements ImageEngine {
}
