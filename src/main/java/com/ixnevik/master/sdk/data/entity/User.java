package com.ixnevik.master.sdk.data.entity;

/**
 *用户实体类
 */
public class User {

	private String uid;

	public User() {
		super();
	}

	public User(String uid) {
		super();
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
