/*
 * Tracks one policy twice over, as sent by the server and as currently being executed, along with
 * delay settings, the policy body, the execution outcome and an upload flag. The server's ID and
 * version pair and the executing pair are independent fields, so setting one pair never changes
 * the other. No field has an initializer: the no-argument constructor leaves ints at 0, the
 * boolean false and strings null. Every accessor is a plain getter or setter without validation.
 */
package com.ixnevik.master.sdk.data.entity.policy;

/**
 *策略信息体
 */
public class PolicyEntity {

	/**
	 * Fixed strings for the type field; setType does not restrict type to these, so any string,
	 * including null, is accepted.
	 */
	public static final String TYPE_APP = "app";
	public static final String TYPE_DOC = "doc";
	public static final String TYPE_MAIN = "main";
	
	private String type;
	private int source;
	private int current_pid;//策略ID,服务器下发的
	private int current_vid;//策略版本,服务器下发
	private int current_action_pid;//当前正在执行的策略ID
	private int current_action_vid; //当前正在执行的策略ID的版本
	/**
	 * Stored separately from delayedTime, and setting one leaves the other unchanged; delayedTime
	 * is kept as unparsed text.
	 */
	private boolean delayed;
	private String delayedTime;
	private String policyDetail;
	private int actionResult;
	private String actionResultCode;
	private String actionStep;
	private String actionStepInfo;
	/**
	 * Kept as an int rather than a boolean, with 0 as the value until one is stored.
	 */
	private int uploadResult;

	/**
	 * Takes all fourteen fields by position; the ID pairs are four adjacent ints, so the arguments
	 * must follow the order current_pid, current_vid, current_action_pid, current_action_vid.
	 */
	public PolicyEntity(String type, int source, int current_pid, int current_vid, int current_action_pid,
			int current_action_vid, boolean delayed, String delayedTime, String policyDetail, int actionResult,
			String actionResultCode, String actionStep, String actionStepInfo, int uploadResult) {
		super();
		this.type = type;
		this.source = source;
		this.current_pid = current_pid;
		this.current_vid = current_vid;
		this.current_action_pid = current_action_pid;
		this.current_action_vid = current_action_vid;
		this.delayed = delayed;
		this.delayedTime = delayedTime;
		this.policyDetail = policyDetail;
		this.actionResult = actionResult;
		this.actionResultCode = actionResultCode;
		this.actionStep = actionStep;
		this.actionStepInfo = actionStepInfo;
		this.uploadResult = uploadResult;
	}

	public PolicyEntity() {
		super();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getCurrent_pid() {
		return current_pid;
	}

	public void setCurrent_pid(int current_pid) {
		this.current_pid = current_pid;
	}

	public int getCurrent_vid() {
		return current_vid;
	}

	public void setCurrent_vid(int current_vid) {
		this.current_vid = current_vid;
	}

	public int getCurrent_action_pid() {
		return current_action_pid;
	}

	public void setCurrent_action_pid(int current_action_pid) {
		this.current_action_pid = current_action_pid;
	}

	public int getCurrent_action_vid() {
		return current_action_vid;
	}

	public void setCurrent_action_vid(int current_action_vid) {
		this.current_action_vid = current_action_vid;
	}

	public boolean getDelayed() {
		return delayed;
	}

	public void setDelayed(boolean delayed) {
		this.delayed = delayed;
	}

	public String getDelayedTime() {
		return delayedTime;
	}

	public void setDelayedTime(String delayedTime) {
		this.delayedTime = delayedTime;
	}

	public String getPolicyDetail() {
		return policyDetail;
	}

	public void setPolicyDetail(String policyDetail) {
		this.policyDetail = policyDetail;
	}

	public int getActionResult() {
		return actionResult;
	}

	public void setActionResult(int actionResult) {
		this.actionResult = actionResult;
	}

	public String getActionResultCode() {
		return actionResultCode;
	}

	public void setActionResultCode(String actionResultCode) {
		this.actionResultCode = actionResultCode;
	}

	public String getActionStep() {
		return actionStep;
	}

	public void setActionStep(String actionStep) {
		this.actionStep = actionStep;
	}

	public String getActionStepInfo() {
		return actionStepInfo;
	}

	public void setActionStepInfo(String actionStepInfo) {
		this.actionStepInfo = actionStepInfo;
	}

	public int getUploadResult() {
		return uploadResult;
	}

	public void setUploadResult(int uploadResult) {
		this.uploadResult = uploadResult;
	}

}
