package com.ixnevik.master.sdk.data.bean;

/**
 * 推送命令 value 的内容
 */
public class PushValue {

    /**
     * 广告视频
     */
    public static class AdValue {
        private String s3Url;
        private String pic_name;

        public String getS3Url() {
            return s3Url;
        }

        public String getPic_name() {
            return pic_name;
        }
    }

    /**
     * WiFi IP配置, type 为 "staticType" 时使用静态IP, 否则DHCP
     */
    public static class IpConfig {
        private String type;
        private String wifiname;
        private String securityType;
        private String password;
        private String staticAddress;
        private String gateway;
        private String DNS1;
        private String DNS2;

        public String getType() {
            return type;
        }

        public String getWifiname() {
            return wifiname;
        }

        public String getSecurityType() {
            return securityType;
        }

        public String getPassword() {
            return password;
        }

        public String getStaticAddress() {
            return staticAddress;
        }

        public String getGateway() {
            return gateway;
        }

        public String getDNS1() {
            return DNS1;
        }

        public String getDNS2() {
            return DNS2;
        }
    }

    /**
     * 换组: new_tg_num 为新组, value 为新组的策略 PolicyBean JSON
     */
    public static class GroupChange {
        private String new_tg_num;
        private String value;

        public String getNew_tg_num() {
            return new_tg_num;
        }

        public String getValue() {
            return value;
        }
    }
}
