/*
 * Holds the fields of a server response as mutable properties, mostly raw strings plus lists of
 * AreaEntity and AppInfo, each with a plain getter and setter. Two accessors do more than return a
 * field. isSuccess compares status with "1". getMessage hands the whole object to
 * NdevorCode.serverMessage, which picks a localized text from status before falling back to the
 * stored message. Because of that, what setMessage stores is not always what getMessage returns.
 */
package com.ixnevik.master.sdk.data.dto;

import com.ixnevik.master.sdk.data.bean.AppInfo;
import com.ixnevik.master.sdk.data.entity.data.AreaEntity;

import java.util.List;

public class BaseResponse {

    /**
     * Kept as text, and both isSuccess and the resource lookup in NdevorCode use its exact value,
     * so "01" neither counts as "1" nor finds the same resource.
     */
    private String status;

    /**
     * Public so NdevorCode can read the stored text directly; reading it there through getMessage
     * would call serverMessage again without end.
     */
    public String message;

    /**
     * 获取数据结果
     */
    private String resultJson;

    private String whiteList;
    private String appList;

    private String location_flag;
    private String location_value;

    private String docList;
    private String desktopList;

    private String value;

    private String serverUrl;
    private String actionUrl;

    private List<AreaEntity> region_list;

    private String mqtt_server;
    private String business_server;
    private String device_name;
    private String log_server;

    private List<AppInfo> newlandAppList;

    /**
     * The accessors for desktopList are named getDeskList and setDeskList, so the property name
     * seen through them differs from the field name.
     */
    public String getDeskList() {
        return desktopList;
    }

    public void setDeskList(String desktopList) {
        this.desktopList = desktopList;
    }

    public String getResultJson() {
        return resultJson;
    }
    private String username;
    private String group;

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    /**
     * Example: with status "1" and a matching server_status_1 string resource, the resource text
     * is returned even when message is set. With an unknown status the stored message is returned,
     * or the generic server_status_1000 text when that is empty.
     */
    public String getMessage() {
        return NdevorCode.serverMessage(this);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(String whiteList) {
        this.whiteList = whiteList;
    }

    public String getAppList() {
        return appList;
    }

    public void setAppList(String appList) {
        this.appList = appList;
    }

    public String getLocation_flag() {
        return location_flag;
    }

    public void setLocation_flag(String location_flag) {
        this.location_flag = location_flag;
    }

    public String getLocation_value() {
        return location_value;
    }

    public void setLocation_value(String location_value) {
        this.location_value = location_value;
    }

    public String getDocList() {
        return docList;
    }

    public void setDocList(String docList) {
        this.docList = docList;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    /**
     * A null or any other status gives false, since equals is called on the literal rather than on
     * the field.
     */
    public boolean isSuccess() {
        return "1".equals(status);
    }

    public List<AppInfo> getNewlandAppList() {
        return newlandAppList;
    }

    public void setNewlandAppList(List<AppInfo> newlandAppList) {
        this.newlandAppList = newlandAppList;
    }

    public String getMqtt_server() {
        return mqtt_server;
    }

    public void setMqtt_server(String mqtt_server) {
        this.mqtt_server = mqtt_server;
    }

    public String getBusiness_server() {
        return business_server;
    }

    public void setBusiness_server(String business_server) {
        this.business_server = business_server;
    }

    public String getLog_server() {
        return log_server;
    }

    public void setLog_server(String log_server) {
        this.log_server = log_server;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public List<AreaEntity> getRegion_list() {
        return region_list;
    }

    public void setRegion_list(List<AreaEntity> region_list) {
        this.region_list = region_list;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
