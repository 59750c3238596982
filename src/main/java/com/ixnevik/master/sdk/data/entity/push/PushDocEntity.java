/*
 * Holds one pushed document download. It records the task and batch identifiers, the file's ID,
 * size, name, MD5 and relative address, where the file is saved, and the result and remark text.
 * Field initializers give each new instance an ID from UIDUtils.newID(), an unread state and the
 * current time in milliseconds, and the thirteen-argument constructor then overwrites all of them.
 * The read flag has two accessor pairs that share one field.
 */
package com.ixnevik.master.sdk.data.entity.push;

import com.ixnevik.library.core.util.UIDUtils;

public class PushDocEntity {

	private String uid =  UIDUtils.newID();
	private boolean isRead = false;//是否已读
	private long createTime = System.currentTimeMillis();//操作时间(时间戳)
	private String taskId;//任务ID
	private String batchNumber;//批次号
	private String pushFileId;//下载的ID
	private long pushFileSize;//文件大小
	private String pushFileName;//下载的名称
	private String pushFileMD5;//md5
	private String relativeUrl;//相对地址
	private String taskResult;//执行结果
	private String taskRemark;//注释
	/**
	 * Only recorded; nothing here creates the directory or checks that the path exists.
	 */
	private String savePath;//保存路径

	public PushDocEntity(String uid, boolean isRead, long createTime, String taskId, String batchNumber,
			String pushFileId, long pushFileSize, String pushFileName, String pushFileMD5, String relativeUrl,
			String taskResult, String taskRemark, String savePath) {
		super();
		this.uid = uid;
		this.isRead = isRead;
		this.createTime = createTime;
		this.taskId = taskId;
		this.batchNumber = batchNumber;
		this.pushFileId = pushFileId;
		this.pushFileSize = pushFileSize;
		this.pushFileName = pushFileName;
		this.pushFileMD5 = pushFileMD5;
		this.relativeUrl = relativeUrl;
		this.taskResult = taskResult;
		this.taskRemark = taskRemark;
		this.savePath = savePath;
	}

	/**
	 * Leaves the initializer values in place; the implicit super() call behaves the same as the
	 * explicit one in the other constructor.
	 */
	public PushDocEntity() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Reads the same field as getIsRead, and setRead writes the same field as setIsRead, so each
	 * pair sees the other's changes.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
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

	public String getPushFileId() {
		return pushFileId;
	}

	public void setPushFileId(String pushFileId) {
		this.pushFileId = pushFileId;
	}

	public long getPushFileSize() {
		return pushFileSize;
	}

	public void setPushFileSize(long pushFileSize) {
		this.pushFileSize = pushFileSize;
	}

	public String getPushFileName() {
		return pushFileName;
	}

	public void setPushFileName(String pushFileName) {
		this.pushFileName = pushFileName;
	}

	public String getPushFileMD5() {
		return pushFileMD5;
	}

	public void setPushFileMD5(String pushFileMD5) {
		this.pushFileMD5 = pushFileMD5;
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

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/**
	 * Duplicate of isRead(); a record marked read with setRead(true) returns true here too.
	 */
	public boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}
	
}
