/*
 * Returns a float array of degrees for an index, given maxAngle.
 */
package com.normetia.live.controls.menu;

public interface IDegreeProvider {

	float[] getDegrees(int index, float maxAngle);
}
