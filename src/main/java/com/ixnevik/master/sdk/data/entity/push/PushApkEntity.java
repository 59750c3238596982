/*
 * Holds one pushed APK install task. It records the task and batch identifiers, the file's ID,
 * size, name, MD5 and relative URL, the target package and version, three install options, and the
 * result and remark text. The no-argument constructor keeps the defaults: an ID from
 * UIDUtils.newID(), unread, and the current time in milliseconds. The eighteen-argument
 * constructor overwrites every field. Accessors only store and return values; nothing here
 * downloads the file, checks the MD5 or installs the package.
 */
package com.ixnevik.master.sdk.data.entity.push;

import com.ixnevik.library.core.util.UIDUtils;

public class PushApkEntity {
	private String uid =  UIDUtils.newID();
	/**
	 * Defaults to false, so a new record counts as unread until setIsRead(true) is called.
	 */
	private boolean isRead = false;//是否已读
	private long createTime = System.currentTimeMillis();//操作时间(时间戳)
	private String taskId;//任务ID
	private String batchNumber;//批次号
	private String pushFileId;//下载的ID
	/**
	 * Stored as given, with 0 by default; nothing here compares it with a downloaded file.
	 */
	private long pushFileSize;//文件大小
	private String pushFileName;//下载的名称
	private String pushFileMD5;//md5
	private String relativeUrl;//url
	private String taskResult;//执行结果
	private String taskRemark;//注释
	private String pushAppId;//包名
	/**
	 * Held as a string; nothing here parses it, so any comparison on it is textual unless the
	 * caller converts it.
	 */
	private String pushVersionCode;//版本号
	private String pushVersionName;//版本Name
	/**
	 * The three install flags are independent booleans, all false by default, and nothing here
	 * stops forceInstall and reInstall from both being set.
	 */
	private boolean forceInstall;//强制安装
	private boolean reInstall;//是否重新安装
	private boolean runAfterInstall;//安装后是否启动
	
	public PushApkEntity() {
		super();
	}

	/**
	 * The parameters follow declaration order, with pushFileName before pushFileMD5 even though
	 * the getters list them the other way. Because several String parameters sit side by side, a
	 * swapped pair still compiles.
	 */
	public PushApkEntity(String uid, boolean isRead, long createTime, String taskId, String batchNumber,
			String pushFileId, long pushFileSize, String pushFileName, String pushFileMD5, String relativeUrl,
			String taskResult, String taskRemark, String pushAppId, String pushVersionCode, String pushVersionName,
			boolean forceInstall, boolean reInstall, boolean runAfterInstall) {
		super();
		// This runs only after the field initializers, so the generated ID and timestamp are
		// discarded in favour of the uid and createTime passed in.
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
		this.pushAppId = pushAppId;
		this.pushVersionCode = pushVersionCode;
		this.pushVersionName = pushVersionName;
		this.forceInstall = forceInstall;
		this.reInstall = reInstall;
		this.runAfterInstall = runAfterInstall;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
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

	public String getPushFileMD5() {
		return pushFileMD5;
	}

	public void setPushFileMD5(String pushFileMD5) {
		this.pushFileMD5 = pushFileMD5;
	}

	public String getPushFileName() {
		return pushFileName;
	}

	public void setPushFileName(String pushFileName) {
		this.pushFileName = pushFileName;
	}

	public String getPushVersionCode() {
		return pushVersionCode;
	}

	public void setPushVersionCode(String pushVersionCode) {
		this.pushVersionCode = pushVersionCode;
	}

	public String getPushVersionName() {
		return pushVersionName;
	}

	public void setPushVersionName(String pushVersionName) {
		this.pushVersionName = pushVersionName;
	}

	public String getPushAppId() {
		return pushAppId;
	}

	public void setPushAppId(String pushAppId) {
		this.pushAppId = pushAppId;
	}

	public boolean getForceInstall() {
		return forceInstall;
	}

	public void setForceInstall(boolean forceInstall) {
		this.forceInstall = forceInstall;
	}
	
	public boolean getReInstall() {
		return reInstall;
	}

	public void setReInstall(boolean reInstall) {
		this.reInstall = reInstall;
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
	
	public boolean getRunAfterInstall() {
		return runAfterInstall;
	}

	public void setRunAfterInstall(boolean runAfterInstall) {
		this.runAfterInstall = runAfterInstall;
	}
}
