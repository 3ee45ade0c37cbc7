/*
 * Lets callers set a detail screen's right navigation image and click listener, and read its
 * ProgramDetails.
 */
package com.normetia.live.activity;

import com.normetia.live.entities.ProgramDetails;
import com.normetia.live.utils.impl.NavigationOnClickListener;

public interface IDetail {
   public void setNavigationRightImage(int resId, final NavigationOnClickListener listener);
   public ProgramDetails getProgramDetails(); 
}
