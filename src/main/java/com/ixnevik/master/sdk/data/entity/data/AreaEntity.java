/*
 * Describes one selectable area: its Chinese and English names, the addresses of its business,
 * MQTT and log servers, and an enabled flag. It can be filled by Gson from JSON or passed through
 * Java serialization, and both routes set the same fields.
 */
package com.ixnevik.master.sdk.data.entity.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AreaEntity implements Serializable{
	/**
	 * Keeps previously serialized areas readable after field changes; changing this value makes
	 * stored instances fail to deserialize.
	 */
	private static final long serialVersionUID = 5530327610875100132L;

	/**
	 * Gson reads and writes this field under the JSON key "id"; the other fields use their own
	 * names as keys.
	 */
	@SerializedName("id")
	private String _id;
	private String name_zh;
	private String name_en;
	private String business_server;
	private String mqtt_server;
	private String log_server;
	/**
	 * Starts as true, and Gson uses the no-argument constructor when one exists, so JSON without
	 * an enable key leaves the area enabled.
	 */
	private boolean enable = true;

	public AreaEntity() {
		super();
	}

	public AreaEntity(String _id, String name_zh, String name_en, String business_server,
			String mqtt_server, String log_server, boolean enable) {
		super();
		this._id = _id;
		this.name_zh = name_zh;
		this.name_en = name_en;
		this.business_server = business_server;
		this.mqtt_server = mqtt_server;
		this.log_server = log_server;
		this.enable = enable;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName_zh() {
		return name_zh;
	}

	public void setName_zh(String name_zh) {
		this.name_zh = name_zh;
	}

	public String getName_en() {
		return name_en;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public String getBusiness_server() {
		return business_server;
	}

	public void setBusiness_server(String business_server) {
		this.business_server = business_server;
	}

	public String getMqtt_server() {
		return mqtt_server;
	}

	public void setMqtt_server(String mqtt_server) {
		this.mqtt_server = mqtt_server;
	}

	public String getLog_server() {
		return log_server;
	}

	public void setLog_server(String log_server) {
		this.log_server = log_server;
	}

	public boolean getEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

}
