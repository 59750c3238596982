/*
 * Holds one record of a boot-animation push task: the task and batch it belongs to, the download's
 * file name and relative address, and the result and remark text. The no-argument constructor
 * keeps the field defaults, which are an ID from UIDUtils.newID() and the current time in
 * milliseconds. The full constructor replaces every field with the caller's values. The other
 * members are plain getters and setters with no checks, so null or empty strings pass through
 * unchanged.
 */
package com.ixnevik.master.sdk.data.entity;

import com.ixnevik.library.core.util.UIDUtils;

public class BootAnimationEntity {
	/**
	 * The initializer runs before any constructor body, so the eight-argument constructor also
	 * calls UIDUtils.newID() and then overwrites the result.
	 */
	private String uid =  UIDUtils.newID();
	private long createTime = System.currentTimeMillis();//操作时间(时间戳)
	private String taskId;//任务ID
	private String batchNumber;//批次号
	private String pushFileName;//下载的名称
	private String relativeUrl;//相对地址
	private String taskResult;//执行结果
	private String taskRemark;//注释
	
	public BootAnimationEntity() {
		super();
	}

	public BootAnimationEntity(String uid, long createTime, String taskId, String batchNumber, String pushFileName,
			String relativeUrl, String taskResult, String taskRemark) {
		super();
		this.uid = uid;
		this.createTime = createTime;
		this.taskId = taskId;
		this.batchNumber = batchNumber;
		this.pushFileName = pushFileName;
		this.relativeUrl = relativeUrl;
		this.taskResult = taskResult;
		this.taskRemark = taskRemark;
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

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
	}

	public String getPushFileName() {
		return pushFileName;
	}

	public void setPushFileName(String pushFileName) {
		this.pushFileName = pushFileName;
	}

	public String getRelativeUrl() {
		return relativeUrl;
	}

	public void setRelativeUrl(String relativeUrl) {
		this.relativeUrl = relativeUrl;
	}

	public String getTaskResult() {
		return taskResult;
	}

	public void setTaskResult(String taskResult) {
		this.taskResult = taskResult;
	}

	public String getTaskRemark() {
		return taskRemark;
	}

	public void setTaskRemark(String taskRemark) {
		this.taskRemark = taskRemark;
	}
	
	
}
