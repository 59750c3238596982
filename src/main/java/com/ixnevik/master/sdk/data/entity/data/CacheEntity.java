package com.ixnevik.master.sdk.data.entity.data;

/**
 * 缓存实体类: type 区分用途 ("file": key 为保存路径, value 为文件id; "server_url"/"mqtt_url": 地址历史)
 */
public class CacheEntity {

	private String uid;//唯一id
	private String type;
	private String key;
	private String value;

	public CacheEntity() {
		super();
	}

	public CacheEntity(String uid, String type, String key, String value) {
		super();
		this.uid = uid;
		this.type = type;
		this.key = key;
		this.value = value;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
