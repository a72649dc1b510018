// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), served only from JitPack, not to this build.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap's place in the shown photo, from 0 to 1. */
    void onPhotoTap(ImageView view, float x, float y);
}
