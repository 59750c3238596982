/*
 * Carries the state of one application-area policy task: its type and source codes, the
 * application details, and how far execution has got, as a repeat count, a numeric status, a
 * result code and step text. Unlike the push and boot-animation records, it has no field
 * initializers. The no-argument constructor therefore leaves uid and every string null and every
 * int 0. The ten-argument constructor sets all fields at once, and because its String and int
 * parameters are mixed, the compiler cannot catch two swapped arguments of the same type.
 */
package com.ixnevik.master.sdk.data.entity.policy;

/**
 *应用区策略实体类
 */
public class AppEntity {

	private String uid; //唯一id
	private int taskType; //任务类别
	private String appInfoDetail; //应用信息详情
	private int appSource;  //应用的来源
	private String appSourceDetail; //应用来源详情
	/**
	 * Only stored; nothing in this class counts or caps repeats, so the value changes only through
	 * setActionTimes or the constructor.
	 */
	private int actionTimes; //本模块重复次数 
	private int actionResult;  //模块执行状态
	private String actionResultCode; //模块执行结果CODE码
	private String actionStep;	//步骤执行详情
	private String actionStepInfo;  //执行状态

	public AppEntity(String uid, int taskType, String appInfoDetail, int appSource, String appSourceDetail,
			int actionTimes, int actionResult, String actionResultCode, String actionStep, String actionStepInfo) {
		super();
		this.uid = uid;
		this.taskType = taskType;
		this.appInfoDetail = appInfoDetail;
		this.appSource = appSource;
		this.appSourceDetail = appSourceDetail;
		this.actionTimes = actionTimes;
		this.actionResult = actionResult;
		this.actionResultCode = actionResultCode;
		this.actionStep = actionStep;
		this.actionStepInfo = actionStepInfo;
	}

	public AppEntity() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public String getAppInfoDetail() {
		return appInfoDetail;
	}

	public void setAppInfoDetail(String appInfoDetail) {
		this.appInfoDetail = appInfoDetail;
	}

	public int getAppSource() {
		return appSource;
	}

	public void setAppSource(int appSource) {
		this.appSource = appSource;
	}

	public String getAppSourceDetail() {
		return appSourceDetail;
	}

	public void setAppSourceDetail(String appSourceDetail) {
		this.appSourceDetail = appSourceDetail;
	}

	public int getActionTimes() {
		return actionTimes;
	}

	public void setActionTimes(int actionTimes) {
		this.actionTimes = actionTimes;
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

}
