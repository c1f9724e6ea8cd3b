// Stand-in for Matisse (zhihu): ImageEngine, what Matisse's own grid would load thumbnails with; the stand-in
// picks through the system picker, which draws its own thumbnails.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
