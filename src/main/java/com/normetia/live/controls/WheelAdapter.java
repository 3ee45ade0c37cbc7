package com.normetia.live.controls;

/**
 * Text source for a wheel: the item count, the text for each index, and the length of the longest
 * text.
 */
public interface WheelAdapter {
    /**
     * @return wheel items count
     */
    public int getItemsCount();
    
    /**
     * @param index the item index
     * @return wheel item value
     */
    public String getItem(int index);
    
    /**
     * @return maximum length of item value
     */
    public int getMaximumLength();
}
