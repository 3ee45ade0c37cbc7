/*
 * A plain row holder for live_area_channel. Every field is a boxed Integer or a String and starts
 * as null, so a field never set reads back null. Unboxing such a value to int throws a
 * NullPointerException. The constructors set everything but id, which stays null until setId.
 */
package com.normetia.live.entities;

import java.io.Serializable;

/**
 * 地区频道（本地表 live_area_channel）
 */
public class AreaChannel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer areaId;
	private Integer channelId;
	private Integer isCustomChannel;
	private String label;
	private String provider;
	private Integer control;
	private Integer channel_sort;

	public AreaChannel() {
	}

	/**
	 * control arrives as an int and is boxed; channel_sort is left null in this constructor.
	 */
	public AreaChannel(Integer areaId, Integer channelId, Integer isCustomChannel, String label,
			String provider, int control) {
		this.areaId = areaId;
		this.channelId = channelId;
		this.isCustomChannel = isCustomChannel;
		this.label = label;
		this.provider = provider;
		this.control = control;
	}

	public AreaChannel(Integer areaId, Integer channelId, Integer isCustomChannel, String label,
			String provider, int control, int sort) {
		// Delegates to the six-argument constructor, then adds only the sort value.
		this(areaId, channelId, isCustomChannel, label, provider, control);
		this.channel_sort = sort;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public Integer getIsCustomChannel() {
		return isCustomChannel;
	}

	public void setIsCustomChannel(Integer isCustomChannel) {
		this.isCustomChannel = isCustomChannel;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public Integer getControl() {
		return control;
	}

	public void setControl(Integer control) {
		this.control = control;
	}

	public Integer getChannel_sort() {
		return channel_sort;
	}

	public void setChannel_sort(Integer channel_sort) {
		this.channel_sort = channel_sort;
	}
}
