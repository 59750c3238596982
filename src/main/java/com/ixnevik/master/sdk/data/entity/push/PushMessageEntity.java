/*
 * Stores one pushed message with its title, content, type and value, together with its read and
 * delete state. Two read flags record whether the message has been read and whether that read
 * state has been reported. Two delete flags record whether it should be deleted after reading and
 * whether it has been. The class only holds these values, and setting one flag never changes
 * another.
 */
package com.ixnevik.master.sdk.data.entity.push;

import com.ixnevik.library.core.util.UIDUtils;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushMessageEntity implements Serializable{
	/**
	 * Serialized messages stay readable only as long as this value is unchanged.
	 */
	private static final long serialVersionUID = -3914883137202075138L;
	private String uid = UIDUtils.newID();// 唯一id
	private long createTime = System.currentTimeMillis();// 操作时间(时间戳)
	private boolean readStatus = false;// 是否已读,true为已读
	private boolean readStatusUpload = false;// 已读状态是否已上报
	/**
	 * Starts as an empty string rather than null, so a default-constructed message returns a
	 * non-null value here unless setTaskId(null) is called.
	 */
	private String taskId ="";// 任务单的ID
	private String title;// 推送消息标题
	private String content;// 推送消息内容
	private String type;// 推送消息类型
	private String value;// 字符串
	private boolean delAfterRead = false;// 阅后即焚
	private boolean delStatus = false;// 阅后即焚,true为已删除
	
	
	public PushMessageEntity() {
		super();
	}

	/**
	 * The argument order differs from the field order: the four message strings come before
	 * readStatus, and taskId sits between readStatusUpload and delAfterRead.
	 */
	public PushMessageEntity(String uid, long createTime, String title, String content, String type, String value,
			boolean readStatus, boolean readStatusUpload, String taskId, boolean delAfterRead, boolean delStatus) {
		super();
		this.uid = uid;
		this.createTime = createTime;
		this.title = title;
		this.content = content;
		this.type = type;
		this.value = value;
		this.readStatus = readStatus;
		this.readStatusUpload = readStatusUpload;
		this.taskId = taskId;
		this.delAfterRead = delAfterRead;
		this.delStatus = delStatus;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	public boolean getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(boolean readStatus) {
		this.readStatus = readStatus;
	}
	
	public boolean getReadStatusUpload() {
		return readStatusUpload;
	}

	public void setReadStatusUpload(boolean readStatusUpload) {
		this.readStatusUpload = readStatusUpload;
	}
	
	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public boolean getDelAfterRead() {
		return delAfterRead;
	}

	public void setDelAfterRead(boolean delAfterRead) {
		this.delAfterRead = delAfterRead;
	}
	
	public boolean getDelStatus() {
		return delStatus;
	}

	public void setDelStatus(boolean delStatus) {
		this.delStatus = delStatus;
	}
}
