/*
 * Keeps one process-wide set of device-type tables: a name-to-code map, its reverse code-to-name
 * map, and a list of RemoteControlType objects, all filled with the same seven entries when the
 * singleton is first built. Callers reach it only through instanceCacheDeviceType and then look up
 * a code by name, look up a name by code, or read the whole list. The getters hand back the live
 * collections and the setters swap them out, so changes made through either are seen by every
 * later caller of the singleton.
 */
package com.normetia.live.utils;

import com.normetia.live.entities.RemoteControlType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheDeviceType {

	/**
	 * Display name to code string; the inverse of deviceTypeOfName, kept in step only because each
	 * pair is entered once in each init method.
	 */
	private Map<String,String> deviceTypeOfDigit; 
	/**
	 * Code string to display name; the keys are "1", "2", "3", "5", "6", "7" and "10", so a lookup
	 * of "4", "8", "9" or any other key returns null.
	 */
	private Map<String,String> deviceTypeOfName; 
	
	private List<RemoteControlType> mRemoteControlTypes;
	
	private static CacheDeviceType cacheDeviceType;
	
	private CacheDeviceType(){
		deviceTypeOfDigit = new HashMap<String, String>();
		initDeviceTypeOfDigit();
		deviceTypeOfName = new HashMap<String, String>();
		initDeviceTypeOfOfName();
		
		mRemoteControlTypes = new ArrayList<RemoteControlType>();
		initRemoteControlTypes();
	}
	
	/**
	 * Adding a device type means adding it here, in initDeviceTypeOfOfName and in
	 * initRemoteControlTypes, or the three tables stop agreeing.
	 */
	private void initDeviceTypeOfDigit(){
		
		addDeviceTypeOfDigit("电视机顶盒", "1");
		
		addDeviceTypeOfDigit("电视机","2");
		
		addDeviceTypeOfDigit("DVD播放机","3");
		
		addDeviceTypeOfDigit("投影仪","5");
		
		addDeviceTypeOfDigit("风扇","6");
		
		addDeviceTypeOfDigit("空调","7");
		
		addDeviceTypeOfDigit("互联网机顶盒","10");
	}
	
	private void initDeviceTypeOfOfName(){
		
		addDeviceTypeOfOfName("1","电视机顶盒");
		
		addDeviceTypeOfOfName("2","电视机");
		
		addDeviceTypeOfOfName("3","DVD播放机");
		
		addDeviceTypeOfOfName("5","投影仪");
		
		addDeviceTypeOfOfName("6","风扇");
		
		addDeviceTypeOfOfName("7","空调");
		
		addDeviceTypeOfOfName("10","互联网机顶盒");
	}
	
	
	private void initRemoteControlTypes(){
		
		RemoteControlType mRemoteControlType1 = new RemoteControlType(1,"电视机顶盒");
		
		RemoteControlType mRemoteControlType2 = new RemoteControlType(2,"电视机");
		
		RemoteControlType mRemoteControlType3 = new RemoteControlType(3,"DVD播放机");
		
		RemoteControlType mRemoteControlType5 = new RemoteControlType(5,"投影仪");
		
		RemoteControlType mRemoteControlType6 = new RemoteControlType(6,"风扇");
		
		RemoteControlType mRemoteControlType7 = new RemoteControlType(7,"空调");
		
		RemoteControlType mRemoteControlType10 = new RemoteControlType(10,"互联网机顶盒");
		
		mRemoteControlTypes.add(mRemoteControlType1);
		
		mRemoteControlTypes.add(mRemoteControlType2);
		
		mRemoteControlTypes.add(mRemoteControlType3);
		
		mRemoteControlTypes.add(mRemoteControlType5);
		
		mRemoteControlTypes.add(mRemoteControlType6);
		
		mRemoteControlTypes.add(mRemoteControlType7);
		
		mRemoteControlTypes.add(mRemoteControlType10);
		
	}
	
	
	
	/**
	 * synchronized makes the null check and the construction one step, so concurrent first calls
	 * still build a single instance; every later call also takes the lock.
	 */
	public static synchronized CacheDeviceType instanceCacheDeviceType(){
		
		 if(null==cacheDeviceType){
			 
			 cacheDeviceType=new CacheDeviceType();
		 }
		
		return cacheDeviceType;
	}
	
	public String getDeviceTypeOfDigit(String name){
		
		return deviceTypeOfDigit.get(name);
	}
	
	public void addDeviceTypeOfDigit(String name,String data ){
		
		deviceTypeOfDigit.put(name, data);
	}
	
	public String getDeviceTypeOfName(String name){
		
		return deviceTypeOfName.get(name);
	}
	
	public void addDeviceTypeOfOfName(String name,String data ){
		
		deviceTypeOfName.put(name, data);
	}

	public Map<String,String> getAllDeviceTypeOfDigit(){
		
		return deviceTypeOfDigit;
	}
	/**
	 * Replaces the map wholesale without touching deviceTypeOfName, so a caller changing one side
	 * must also set the other to keep the two inverse.
	 */
	public void  setAllDeviceTypeOfDigit(Map<String,String> data){
		
		deviceTypeOfDigit = data;
	}
	
	public Map<String,String> getAllDeviceTypeOfName(){
		
		return deviceTypeOfName;
	}
	public void  setAllDeviceTypeOfName(Map<String,String> data){
		
		deviceTypeOfName = data;
	}
	
	/**
	 * Returns the internal list itself, so adding or removing through it changes what every caller
	 * of the singleton sees.
	 */
	public List<RemoteControlType> getRemoteControlTypes() {
		return mRemoteControlTypes;
	}

	public void setRemoteControlTypes(List<RemoteControlType> remoteControlTypes) {
		mRemoteControlTypes = remoteControlTypes;
	}
	
	
}
