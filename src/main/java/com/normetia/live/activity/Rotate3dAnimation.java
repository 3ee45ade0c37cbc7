/*
 * Builds each frame's transform for a 3D turn about the Y axis. The shared Camera is moved in
 * depth and rotated, its matrix is copied into the Transformation, and that matrix is then shifted
 * so the turn pivots on the given centre.
 */
package com.normetia.live.activity;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的 3D 翻转动画：从 fromDegrees 转到 toDegrees，以 (centerX, centerY) 为中心。
 * With reverse the view moves away by depthZ while it turns, otherwise it comes back from depthZ.
 */
public class Rotate3dAnimation extends Animation {

	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mDepthZ;
	private final boolean mReverse;
	// made here, not in initialize: Robolectric's animation runner skips initialize
	private final Camera mCamera = new Camera();

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
			float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// This is a linear step from the start angle to the end angle: for 0 to 90 degrees at
		// interpolatedTime 0.5 it gives 45.
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		// With depthZ 300 at time 0.25, reverse gives 75 and grows to 300; otherwise it gives 225
		// and shrinks to 0.
		float depth = mReverse ? mDepthZ * interpolatedTime : mDepthZ * (1.0f - interpolatedTime);
		Matrix matrix = t.getMatrix();
		// save and restore keep the depth and rotation of one frame from piling onto the next on
		// this single Camera.
		mCamera.save();
		mCamera.translate(0.0f, 0.0f, depth);
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Turn about the centre instead of the top-left corner.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
