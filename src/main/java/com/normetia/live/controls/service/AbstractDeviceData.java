package com.normetia.live.controls.service;

import android.content.Context;
import android.os.Handler;

import com.normetia.live.entities.Brandname;
import com.normetia.live.entities.BrandnameRemoteControl;
import com.normetia.live.entities.RemoteControl;

import java.util.List;

/**
 * Base for remote-control device data. Subclasses supply device setup, IR test sending, brand and
 * code lookup, and device storage. TYPE_YAOKAN (0) and TYPE_UEI (1) label the two kinds of remote
 * control, and changeCodeIndex does nothing unless overridden.
 */
public abstract class AbstractDeviceData{
	/**
	 * 遥控器
	 */
	public int TYPE_YAOKAN = 0;
	/**
	 * 遥控器
	 */
	public int TYPE_UEI = 1;
	
	/**
	 * Set only by the constructor and shared with subclasses.
	 */
	protected Context ctx;
	
	public AbstractDeviceData(Context ctx) {
	    this.ctx = ctx;
	}
	
    /**
     * 初始化设备
     * @return 设备
     */
    public abstract RemoteControl initDevice(String deviceBrand,String indexNum);
    
    /**
     * 测试发送红外码
     * @param index 
     */
    public abstract void sendTestIRData(int byteType, Object device, int index);
    
    /**
     * 测试发送红外码
     * @param num
     */
    public abstract void sendTestIRData(int command, Object device, String num);
    
    /**
     * 测试存储数据
     */
    public abstract void testSaveData(String userIdValue, String userId);
    
    /**
     * 测试读取自学习命令
     */
    public abstract void testLearnedCMD();
    
    /**
     * 获取设备类型
     */
    public abstract List<String> getDeviceTypes();
    
    /**
     * 获取品牌
     * @param index 设备类型索引
     * @return 返回搜索的品牌列表
     */
    public abstract Brandname getDeviceBrands(int index);
    
    /**
     * 获取红外码
     * @param index 品牌索引
     * @param device 当前的设备
     * @return 红外码
     */
    public abstract BrandnameRemoteControl getDeviceResults(int index, Object device);
    
    /**
     * 切换红外码
     */
    public void changeCodeIndex(int codeIndex) {};
    
    /**
     * 插入或更新设备
     * @param code
     * @param type
     * @param brandName
     * @param deviceBrandName
     * @param deviceBrandNum
     */
    public abstract void insertOrUpdateDevice(String code, int type, String brandName, String deviceBrandName, String deviceBrandNum, Handler handler);
    
    /**
     * 得到当前的遥控器类型
     */
    public abstract int getCurrentType();
    
}
