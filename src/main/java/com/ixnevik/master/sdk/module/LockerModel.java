package com.ixnevik.master.sdk.module;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class LockerModel {

    /**
     * Manual check. A key whose value is JSON null yields JsonNull, not Java null, and its
     * toString is "null".
     */
    public static void main(String[] args) {
        String json = "{\n" +
                "            \"lock_password\":\"aefadf\",            \"lock_password2\":\"aefadf\"        }";
        String[] r0 = removePasswordFromJson(json);
        System.out.println("r0 = " + r0[0]);
        System.out.println("r1 = " + r0[1]);

        JsonObject obj = new GsonBuilder().disableHtmlEscaping().create().fromJson("{\"scan_setting\":null}", JsonObject.class);
        JsonElement e = obj.get("scan_setting");
        boolean notNull = e != null;
        String v = e.toString();
        System.out.println("notNull = " + notNull);
        System.out.println("v = " + v);

    }

    // 处理区域数据
    public static String[] removeRegionFromJson(String json) {
        String[] result = new String[]{"", json};
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            JsonObject obj = gson.fromJson(json, JsonObject.class);
            // A non-primitive value, including JSON null, throws here, so the whole input is
            // returned unchanged.
            JsonPrimitive passwordEle = obj.getAsJsonPrimitive("region");
            if (passwordEle != null) {
                result[0] = passwordEle.getAsString();
                obj.remove("region");
            }
            // 重新生成json，去除区域
            result[1] = gson.toJson(obj);
        } catch (Exception e) {
        }
        return result;
    }


    // 判断 json 中是否有锁屏密码
    public static String[] removePasswordFromJson(String json) {
        String[] result = new String[]{"", "", json};
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            JsonObject obj = gson.fromJson(json, JsonObject.class);
            JsonElement passwordEle = obj.get("lock_password");
            if (passwordEle != null) {
                result[0] = passwordEle.isJsonPrimitive() ? passwordEle.getAsString() : "";
                obj.remove("lock_password");
            }
            JsonElement clearEle = obj.get("lock_password_clear");
            if (clearEle != null) {
                result[1] = clearEle.isJsonPrimitive() ? clearEle.getAsString() : "";
                obj.remove("lock_password_clear");
            }
            // 重新生成json，去除锁屏密码
            result[2] = gson.toJson(obj);
        } catch (Exception e) {
        }
        return result;
    }

}
