// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), served only from JitPack, not to this build.
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
