/*
 * Records one location fix as latitude and longitude strings, stamped with an ID from
 * UIDUtils.newID() and the creation time in milliseconds unless the full constructor supplies
 * both.
 */
package com.ixnevik.master.sdk.data.entity.data;

import com.ixnevik.library.core.util.UIDUtils;

/**
 *GPRS实体类
 */
public class GprsEntity {

	private String uid = UIDUtils.newID();//唯一id
	private long createTime = System.currentTimeMillis();//操作时间(时间戳)
	/**
	 * Kept as text exactly as given; nothing here parses or range-checks the coordinates.
	 */
	private String rg_x; //纬度
	private String rg_y; //经度

	public GprsEntity() {
		super();
	}

	public GprsEntity(String uid, long createTime, String rg_x, String rg_y) {
		super();
		this.uid = uid;
		this.createTime = createTime;
		this.rg_x = rg_x;
		this.rg_y = rg_y;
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

	public String getRg_x() {
		return rg_x;
	}

	public void setRg_x(String rg_x) {
		this.rg_x = rg_x;
	}

	public String getRg_y() {
		return rg_y;
	}

	public void setRg_y(String rg_y) {
		this.rg_y = rg_y;
	}

	
}
