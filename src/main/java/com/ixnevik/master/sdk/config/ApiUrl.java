/*
 * Builds the app's endpoint URLs. Nearly every method appends a fixed path to server(), which
 * reads Constants.getBaseUrl on each call, so a changed base URL shows up in the next URL built.
 * logs uses the separate log server, and reportErr returns a fixed absolute address. fileUrl and
 * fileRelativeUrl turn file references from the server into usable paths. Nothing is cached or
 * shared between calls.
 */
package com.ixnevik.master.sdk.config;

public class ApiUrl {
    /**
     * Base for most endpoints below; each path is appended verbatim, so whether it ends with a
     * slash is part of that endpoint.
     */
    public static String server(){
        return Constants.getBaseUrl();
    }

    /**
     * 日志服务器地址
     * @return
     */
    public static String logs(){
        // Uses the log server base rather than server(), so it can point to a different host.
        return Constants.getLogServer() + "test/postLog/";
    }

    /**
     * 激活接口
     * @return
     */
    public static String activate(){
        return server() + "api/ActivateAccount/";
    }

    /**
     * 注册接口
     * @return
     */
    public static String register(){
        return server() + "api/deviceRegister/";
    }

    /**
     * 检查更新接口
     * @return
     */
    public static String checkUpdate(){
        return server() + "api/checkApkVersion/";
    }

    /**
     * 检查系统更新接口
     * @return
     */
    public static String checkOSUpdate(){
        return server() + "ota/checkVersion/";
    }

    /**
     * 电池上报接口
     * @return
     */
    public static String battery(){
        return server() + "pda/info/batteryList/";
    }

    /**
     * 心跳接口
     * @return
     */
    public static String heartBeet(){
        return server() + "pda/info/checkTerminalLine/";
    }

    /**
     * 单次心跳
     */
    public static String heartBeetOnce() {return server() + "api/onLine/";}

    /**
     * 回复接口
     * @return
     */
    public static String respond(){
        // respond, uploadScanSettinginfo and uploadScreenshot are the only server paths here
        // without a trailing slash.
        return server() + "api/respond";
    }

    /**
     * 开关机上报接口
     * @return
     */
    public static String power(){
        return server() + "pda/info/onoffList/";
    }

    /**
     * GPRS信息上传
     * @return
     */
    public static String gprs(){
        return server() + "api/uploadLocation/";
    }

    /**
     * 任务结果上传
     * @return
     */
    public static String taskResult(){
        return server() + "taskNew/postTaskResult/";
    }

    /**
     * 策略结果上传
     * @return
     */
    public static String policyResult(){
        return server() + "policyResult/postPolicyResult/";
    }

    /**
     * 策略进度上传
     * @return
     */
    public static String policyProgress(){
        return server() + "api/getSnPlicyRefresh/";
    }

    /**
     * APK列表上传
     * @return
     */
    public static String uploadApkList(){
        return server() + "pda/monitor/appList/";
    }

    /**
     * 桌面应用列表接口
     * @return
     */
    public static String getApkList(){
        return server() + "pda/monitor/desktopList/";
    }
    /**
     * 应用白名单列表上传
     * @return
     */
    public static String uploadWhiteList(){
        return server() + "pda/monitor/whiteList/";
    }

    /**
     * Wifi黑白名单列表上传
     * @return
     */
    public static String uploadWifiInfo(){
        return server() + "pda/info/wifiList/";
    }

    /**
     * 扫描设置模板上传
     * @return
     */
    public static String uploadScanSettinginfo(){
        return server() + "api/uploadTemplate";
    }
    /**
     * 截屏图片上传
     * @return
     */
    public static String uploadScreenshot(){
        return server() + "api/uploadScreenshot";
    }

    /**
     * 结果上传接口
     * @return
     */
    public static String resultSingle(){
        return server() + "pda/result/singleResult/";
    }

    /**
     * 单次结果分组上传接口
     * @return
     */
    public static String resultSingleGroup(){
        return server() + "pda/result/singleGroup/";
    }

    /**
     * 批量结果上传接口
     * @return
     */
    public static String resultBatch(){
        return server() + "pda/result/batchResult/";
    }
    /**
     * 批量结果分组上传接口
     * @return
     */
    public static String resultBatchGroup(){
        return server() + "pda/result/batchGroup/";
    }

    /**
     * 获取批量策略内容接口
     * @return
     */
    public static String getPolicyContent(){
        return server() + "getPolicy/postPolicyComment/";
    }


    /**
     * 上传配置文件接口
     * @return
     */
    public static String uploadConfigProfile() {
        return server() + "api/uploadConfigurationProfile/";
    }

    /**
     * 上传网络通道接口
     * @return
     */
    public static String uploadNetProfile() {
        return server() + "api/uploadNetworkProfile/";
    }

    /**
     * 上传软件版本信息
     */
    public static String uploadNewlandList(){
        return server() + "pda/info/uploadNewlandAppVersion/";
    }

    /**
     * 更新消息状态
     * @return
     */
    public static String messageStatus(){
        return server() + "pda/result/taskMessageResult/";
    }

    /**
     * Turns a file reference from the server into a full URL.
     */
    public static String fileUrl(String url){
        // Null yields an empty string rather than a URL.
        if(url == null){
            return "";
        }
        // Relative references get the base URL in front, e.g. img/a.png becomes the base followed
        // by img/a.png; anything starting with http, including https, is returned unchanged.
        if(!url.startsWith("http")){
            return Constants.getBaseUrl() + url;
        }
        return url;
    }

    public static String fileRelativeUrl(String dir, String fileName){
        // A null dir is treated as empty, which then yields just /fileName.
        if(dir == null){
            dir = "";
        }
        // Non-http dirs get /fileName appended, e.g. files and a.txt give files/a.txt; a dir
        // starting with http is returned as is and fileName is ignored.
        if(!dir.startsWith("http")){
            dir += ("/" + fileName);
        }
        return dir;
    }

    public static String reportErr(){
        // Fixed absolute address, independent of the configured base URL and log server.
        return "https://c.server.example/api/reportException/";
    }

}
