/*
 * Runs a camera preview on a SurfaceView and hands every preview frame to a ZXing
 * MultiFormatReader until one frame decodes. The camera is opened in onResume and released in
 * onPause. The surface callbacks track whether a surface exists, and whichever of the two arrives
 * second binds the camera to the holder. The first decoded text is returned as RESULT_OK with
 * extra result, and the activity finishes. The decoded flag then drops frames that are already
 * queued.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.normetia.live.R;
import com.normetia.live.utils.Log;

import java.io.IOException;

/**
 * 二维码扫描：相机预览的每一帧交给解码器，解出文字后以 RESULT_OK 返回 extra "result"。
 * Started for result (request 8) by the host screens; Back or a camera failure returns no data,
 * which the hosts read as "no scan".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "CaptureActivity";
	/**
	 * Null between onPause and the next successful open, and also when the open fails; every use
	 * checks it first.
	 */
	private Camera mCamera;
	private SurfaceHolder mHolder;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed, so onResume knows whether it can bind
	 * the preview now or must wait for the surface.
	 */
	private boolean hasSurface = false;
	/** 已解出结果，之后的帧不再解码 */
	private boolean decoded = false;
	private MultiFormatReader mReader = new MultiFormatReader();
	private TextView mStatusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// Set before anything else, so Back, the back button and a camera failure all end with
		// RESULT_CANCELED and no data.
		setResult(Activity.RESULT_CANCELED);
		mStatusView = (TextView) findViewById(R.id.capture_status);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		mHolder = surfaceView.getHolder();
		mHolder.addCallback(this);
		findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws a RuntimeException when the camera is in use or access is denied,
			// and it returns null when there is no back-facing camera; both cases leave mCamera
			// null for the check below.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, e.getMessage());
		}
		if (mCamera == null) {
			mStatusView.setText("The camera cannot be opened");
			return;
		}
		// Turns only the on-screen preview for portrait; the bytes handed to onPreviewFrame keep
		// the sensor's orientation.
		mCamera.setDisplayOrientation(90);
		mCamera.setPreviewCallback(this);
		if (hasSurface) {
			setPreviewDisplay();
		}
		// 没有 surface 时预览在 setPreviewDisplay 之后才真正开始
		mCamera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The callback is removed before release, so onPreviewFrame is not called again for a
			// camera that has been released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void setPreviewDisplay() {
		try {
			mCamera.setPreviewDisplay(mHolder);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (mCamera != null) {
			setPreviewDisplay();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** 每一帧（NV21，前 width*height 字节是亮度）在主线程解码 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoded || data == null || camera == null) {
			return;
		}
		// The size is read from the camera for each frame, so the buffer is always read with the
		// current preview dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null) {
			decoded = true;
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/** 返回解出的文字，没有条码时返回 null */
	private String decode(byte[] data, int width, int height) {
		// The first width*height bytes must hold the luminance plane; for example, a 640x480
		// preview needs at least 307200 bytes, and a shorter buffer is treated as no barcode.
		if (width <= 0 || height <= 0 || data.length < width * height) {
			return null;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// decodeWithState keeps reader state between calls; the reset in finally clears it
			// after every attempt, whether or not it found a barcode.
			mReader.reset();
		}
	}
}
