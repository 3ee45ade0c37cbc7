package com.normetia.live.controls;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based counterpart of WheelAdapter. Both getItem and getEmptyItem may receive null instead
 * of an earlier view, so implementations must be able to build a fresh view. Observers registered
 * here are the ones to notify when the item data changes.
 */
public interface WheelViewAdapter {    
	
    /** 
     * Register an observer that is called when changes happen to the data used by this adapter. 
     *  
     * @param observer the object that gets notified when the data set changes. 
     */  
    public void registerDataSetObserver(DataSetObserver observer);    

    /** 
     * Unregister an observer that has previously been registered with this adapter via {@link #registerDataSetObserver}. 
     *  
     * @param observer the object to unregister. 
     */  
    public void unregisterDataSetObserver(DataSetObserver observer);    
	
	/** 
	 * Returns the number of items in this adapter.  
	 * Value range: [0-Integer.MAX_VALUE]  
	 *  
	 * @return the number of items in this adapter  
	 */  
	public int getItemsCount();    
	
	/** 
	 * Builds item object which shows an item image in wheel view.  
	 * Adapter must return the same object at the same parameter passed  
	 *  
	 * @param id id of an object to return  
	 * @param contentView View object which was previously built with <code>getItem()</code> method.  
	 *        Could be <code>null</code>.  
	 * @param parent parent view.  
	 *  
	 * @return the image of an appropriate view  
	 */  
	public View getItem(int id, View contentView, ViewGroup parent);    

	/** 
	 * Builds empty item which will be shown in the beginning or in the end. Is used to make wheel infinitive. 
	 * Adapter must return the same object at the same parameter passed. 
	 *  
	 * @param contentView View object which was previously built with<code>getEmptyItem()</code> method.  
	 *        Could be <code>null</code>.  
	 * @param parent parent view.  
	 *  
	 * @return the image of an appropriate view. 
	 */  
	public View getEmptyItem(View contentView, ViewGroup parent);
}
