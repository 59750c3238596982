package com.ixnevik.master.sdk.data.entity.data;

import com.ixnevik.library.core.util.UIDUtils;

/**
 *开关机记录实体类
 */
public class PowerEntity {

	private String uid = UIDUtils.newID();//唯一id
	private long createTime = System.currentTimeMillis();//操作时间(时间戳)
	private String action;//"on" 开机, "off" 关机

	public PowerEntity() {
		super();
	}

	public PowerEntity(String uid, long createTime, String action) {
		super();
		this.uid = uid;
		this.createTime = createTime;
		this.action = action;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
