/*
 * Scans QR codes from the camera preview and returns the first decoded text as the result Uri. The
 * camera opens once the preview surface exists and is released on pause or when the surface goes
 * away; onResume reopens it if the surface survived. Preview frames are decoded on a worker thread
 * one at a time. The result is applied on the UI thread, which also clears the flag so the next
 * frame can be decoded.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.qrcode;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import jp.co.calvadex.GooUCSearch.R;

/**
 * QRコード読み取り画面.
 * カメラのプレビューを読み、読めたコードを結果の data（Uri）にして閉じる。
 * カメラが無い端末では、その旨を表示してコード無し（RESULT_CANCELED）で閉じる。
 */
public class QRReaderActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    /**
     * One reader is shared across decodes; the single-decode flag keeps two threads from using it
     * at once.
     */
    private final QRCodeReader mReader = new QRCodeReader();
    /** 別スレッドで1フレームを解析中 */
    private volatile boolean mIsDecoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so every exit without a decoded code, including the no-camera path, reports
        // cancel.
        setResult(RESULT_CANCELED);

        // Both the feature flag and the camera count must allow a camera before the layout is
        // shown.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || Camera.getNumberOfCameras() == 0) {
            showNoCamera();
            return;
        }
        setContentView(R.layout.activity_qr_reader);
        SurfaceView preview = (SurfaceView) findViewById(R.id.qr_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opening can throw when the camera is missing or busy; the catch below turns that
            // into the no-camera exit.
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            releaseCamera();
            showNoCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView preview = (SurfaceView) findViewById(R.id.qr_preview);
        // surfaceCreated is not called again when the surface outlived the pause, so the camera is
        // reopened here; on the first start the surface is not yet valid and the callback opens it
        // instead.
        if (mCamera == null && preview != null && preview.getHolder().getSurface().isValid()) {
            surfaceCreated(preview.getHolder());
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames that arrive during a decode are dropped, not queued.
        if (mIsDecoding || data == null) {
            return;
        }
        mIsDecoding = true;
        // The preview size is read here, before the worker thread starts.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The isFinishing check stops a late decode from replacing a result
                        // already set.
                        if (text != null && !isFinishing()) {
                            setResult(RESULT_OK, new Intent().setData(Uri.parse(text)));
                            finish();
                        }
                        // Cleared even when no code was found, so the next frame can be tried.
                        mIsDecoding = false;
                    }
                });
            }
        }).start();
    }

    /**
     * プレビューの YUV フレームから QR コードを読む。読めなければ null
     */
    private String decode(byte[] data, int width, int height) {
        // Uses the whole frame uncropped, reading its leading luminance bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset after every attempt, so reader state does not carry over to the next frame.
            mReader.reset();
        }
    }

    private void showNoCamera() {
        Toast.makeText(this, R.string.qr_no_camera, Toast.LENGTH_LONG).show();
        finish();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is removed before stopping, so no frame arrives for a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
