/*
 * Maps each remote-control key to a display label and a numeric code. The static getName(int)
 * scans values() in declaration order and returns the label of the first constant whose code
 * matches, or null when none does. Because setType and setName change the shared enum constants, a
 * change affects every later lookup.
 */
package com.normetia.live.enums;

/**
 * 用代码控制设备
 * 
 *
 */
public enum AccountType {
	LEFT("左",1), 
	UP("上",2),
	OK("OK",3), 
	DOWN("下",4), 
	RIGHT("右",5),
	POWERSUPPLY("电源",6),
	MUTE("静音",7),
	PAGE_UP("上一页",8),
	CHANNEL_ADD("频道+",9),
	PAGE_DOWN("下一页",10),
	VOICE_REDUCE("V-",11),
	MENU("菜单",12),
	VOICE_ADD("V+",13),
	SIGN("导视",14),
	CHANNEL_REDUCE("频道-",15),
	LOVE("喜爱",16),
	EXIT("退出",17),
	TV("电视",18),
	BACK("返回",19);
	
	
	private String name;
	private int index;

	private AccountType(String name, int index) {
		this.name = name;
		this.index = index;
	}

	public static String getName(int index) {
		for (AccountType c : AccountType.values()) {
			if (c.getType() == index) {
				return c.name;
			}
		}
		return null;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return index;
	}

	public void setType(int index) {
		this.index = index;
	}
	
}
