/*
 * Holds one remote control, both as a row of the local remote table and as the server's remote
 * record. When Gson is set to skip fields without @Expose, it reads and writes only the annotated
 * fields, under their @SerializedName names. That leaves id, rcId, rcType and source local-only.
 * Key codes live in rcDatas, a map from key string to code value. setRcDatas always stores it as a
 * HashMap, so callers may cast the getter's result.
 */
package com.normetia.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 遥控器：本地遥控器表的一行，也是服务器遥控器数据 (JSON 名与上传遥控器的表单字段相同)
 */
public class RemoteControl implements Serializable {
	/**
	 * A fixed id keeps earlier serialized copies readable while the field set stays compatible;
	 * changing it makes those copies unreadable.
	 */
	private static final long serialVersionUID = 4467309526271944810L;

	/** 码库来源：服务器码库 */
	public static final String SOURCE_YAOKAN = "Y";
	/** 码库来源：UEI */
	public static final String SOURCE_UEI = "U";

	/** 本地行号，空调状态按它保存 */
	private int id;
	/** 本地遥控器id (device_id) */
	private String rcId;
	/** 服务器遥控器id，UEI 时为设备id */
	@Expose
	@SerializedName("rid")
	private String serverId;
	@Expose
	@SerializedName("rname")
	private String rcName;
	@Expose
	@SerializedName("ch_name")
	private String rcNameCH;
	@Expose
	@SerializedName("en_name")
	private String rcNameEN;
	/** 设备(品牌)名称 */
	@Expose
	@SerializedName("sb_name")
	private String rcSBName;
	/** 遥控器型号 */
	@Expose
	@SerializedName("rmodel")
	private String rcModel;
	/** 设备型号 */
	@Expose
	@SerializedName("be_rmodel")
	private String rcSBModel;
	@Expose
	@SerializedName("rdesc")
	private String rcDescription;
	/** 设备类型 1机顶盒 2电视 3DVD 5投影仪 6风扇 7空调 10盒子 */
	@Expose
	@SerializedName("be_rc_type")
	private String rcSBType;
	/** 按键 key -> 码值；gson 按声明类型生成 HashMap，调用方会强转为 HashMap */
	@Expose
	@SerializedName("rc_command")
	private HashMap<String, String> rcDatas;
	/** 码组序号 */
	private int rcType;
	/** 码库来源 SOURCE_YAOKAN / SOURCE_UEI */
	private String source;

	/**
	 * An int, so it reads 0 until a local row id is assigned.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRcId() {
		return rcId;
	}

	public void setRcId(String rcId) {
		this.rcId = rcId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRcName() {
		return rcName;
	}

	public void setRcName(String rcName) {
		this.rcName = rcName;
	}

	public String getRcNameCH() {
		return rcNameCH;
	}

	public void setRcNameCH(String rcNameCH) {
		this.rcNameCH = rcNameCH;
	}

	public String getRcNameEN() {
		return rcNameEN;
	}

	public void setRcNameEN(String rcNameEN) {
		this.rcNameEN = rcNameEN;
	}

	public String getRcSBName() {
		return rcSBName;
	}

	public void setRcSBName(String rcSBName) {
		this.rcSBName = rcSBName;
	}

	public String getRcModel() {
		return rcModel;
	}

	public void setRcModel(String rcModel) {
		this.rcModel = rcModel;
	}

	public String getRcSBModel() {
		return rcSBModel;
	}

	public void setRcSBModel(String rcSBModel) {
		this.rcSBModel = rcSBModel;
	}

	public String getRcDescription() {
		return rcDescription;
	}

	public void setRcDescription(String rcDescription) {
		this.rcDescription = rcDescription;
	}

	public String getRcSBType() {
		return rcSBType;
	}

	public void setRcSBType(String rcSBType) {
		this.rcSBType = rcSBType;
	}

	/**
	 * Returns the stored map itself, not a copy, so edits by the caller change this object; null
	 * when never set or absent from the JSON.
	 */
	public Map<String, String> getRcDatas() {
		return rcDatas;
	}

	/** 复制进 HashMap，getRcDatas 的结果总能强转为 HashMap */
	public void setRcDatas(Map<String, String> rcDatas) {
		// A null or HashMap argument is stored as the same reference. Any other Map is copied into
		// a new HashMap: a TreeMap with keys ok and up becomes a HashMap with those two entries,
		// and later edits to the TreeMap no longer reach this object.
		this.rcDatas = rcDatas == null || rcDatas instanceof HashMap ? (HashMap<String, String>) rcDatas
				: new HashMap<String, String>(rcDatas);
	}

	/**
	 * An int, so it reads 0 when never set.
	 */
	public int getRcType() {
		return rcType;
	}

	public void setRcType(int rcType) {
		this.rcType = rcType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
