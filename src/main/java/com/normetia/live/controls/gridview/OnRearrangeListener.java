/*
 * Callback reporting that an item moved from oldIndex to newIndex.
 */
package com.normetia.live.controls.gridview;

public interface OnRearrangeListener {
	abstract public void onRearrange(int oldIndex, int newIndex);
}
