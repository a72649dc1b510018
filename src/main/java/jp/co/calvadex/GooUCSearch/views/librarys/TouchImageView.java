/*
 * ImageView drawn through a single Matrix. fitImage() scales and centres the drawable and resets
 * mScale to 1. Pinches multiply mScale within 1..mMaxZoom and post-scale the matrix about the
 * focus point, and drags translate it while the image is zoomed. Pinch and drag changes go through
 * applyMatrix(), which refits once the scale is back at the minimum. A new drawable or a new view
 * size also refits, and taps and scale changes go to optional listeners.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ピンチで拡大・縮小、ドラッグで移動できる ImageView
 */
public class TouchImageView extends AppCompatImageView {

    public interface OnSingleTapListener {
        void onSingleTapEvent();
    }

    public interface OnScaleChangeListener {
        void onScaleChangeEvent(float scale);
    }

    private static final float MIN_ZOOM = 1.0f;

    private final Matrix mMatrix = new Matrix();
    /**
     * setMaxZoom only takes effect at the next pinch step, which clamps mScale to the new value.
     */
    private float mMaxZoom = 3.0f;
    /** 画面に合わせた大きさに対する倍率 */
    private float mScale = 1.0f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    /**
     * Last pointer position, so that each ACTION_MOVE translates by the distance moved since the
     * previous event.
     */
    private float mLastX;
    private float mLastY;
    private OnSingleTapListener mSingleTapListener;
    private OnScaleChangeListener mScaleChangeListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // For example, with mScale 2.5, mMaxZoom 3 and a factor of 1.4, the product 3.5 is
                // clamped to 3 and the factor becomes 3 / 2.5 = 1.2, so the matrix grows only up
                // to the limit.
                float newScale = Math.max(MIN_ZOOM, Math.min(mMaxZoom, mScale * factor));
                factor = newScale / mScale;
                mScale = newScale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                if (mScaleChangeListener != null) {
                    mScaleChangeListener.onScaleChangeEvent(mScale);
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleTapListener != null) {
                    mSingleTapListener.onSingleTapEvent();
                }
                // performClick keeps ordinary click listeners and accessibility click events
                // working, and its result is returned as the tap's result.
                return performClick();
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        mMaxZoom = maxZoom;
    }

    public void setmSingleTapListener(OnSingleTapListener listener) {
        mSingleTapListener = listener;
    }

    public void setmScaleChangeListener(OnScaleChangeListener listener) {
        mScaleChangeListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the drag logic below, so isInProgress() reflects
        // the current pinch.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 拡大中のみドラッグで移動する
                if (mScale > MIN_ZOOM && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    applyMatrix();
                }
                // The position is updated even when no drag happens, so the first drag after a
                // pinch does not jump by the distance moved during it.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
        }
        // Returning true claims the whole gesture, so later MOVE and UP events keep arriving here.
        return true;
    }

    /**
     * 画像を View の中央に収まる大きさにする
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // This returns early before layout, when the size is 0, and for drawables with no
        // intrinsic size, which would give a division by zero or a negative scale; onSizeChanged
        // calls it again once the view has a size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // For example, a 1000x500 image in a 500x500 view gives fit = min(0.5, 1.0) = 0.5, so the
        // image is drawn at 500x250 and moved down by (500 - 250) / 2 = 125.
        float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        mMatrix.setScale(fit, fit);
        mMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2f,
                (getHeight() - drawable.getIntrinsicHeight() * fit) / 2f);
        mScale = 1.0f;
        setImageMatrix(mMatrix);
    }

    /**
     * 縮小しきったときは中央に戻す
     */
    private void applyMatrix() {
        if (mScale <= MIN_ZOOM) {
            fitImage();
        } else {
            setImageMatrix(mMatrix);
        }
    }
}
