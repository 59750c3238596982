/*
 * Turns a response status into user-facing text by looking up a string resource whose name is
 * built from the status, through reflection on the generated R.string class. Both overloads follow
 * the same fallback chain, one for BaseResponse and one for UpdateResponseVO.
 */
package com.ixnevik.master.sdk.data.dto;

import com.ixnevik.library.core.util.Res;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.R;
import com.ixnevik.master.sdk.update.api.UpdateResponseVO;

import java.lang.reflect.Field;

/**
 * 统一转换错误码
 */
public class NdevorCode {

    public static final String STATUS_1 = "1";

    public static final String STATUS_2 = "2";

    public static final String STATUS_3 = "3";

    public static final String STATUS_4 = "4";

    /**
     * 获取Status描述
     *
     * @param alt  默认Message
     */
    public static String serverMessage(BaseResponse resp, String... alt) {
        try {
            String status = resp.getStatus();
            Field field = R.string.class.getField("server_status_" + status);
            // Resource fields are static, so get takes null as the instance, and the boxed value
            // is cast to the int resource id.
            int code = (int) field.get(null);
            return Res.getString(code);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        String reasson = resp.message;
        if (!StringUtils.isEmpty(reasson)) {
            return reasson;
        } else if (alt != null && alt.length > 0 && !StringUtils.isEmpty(alt[0])) {
            return alt[0];
        }
        return Res.getString(R.string.server_status_1000);
    }

    public static String serverMessage(UpdateResponseVO resp, String... alt) {
        try {
            String status = resp.getStatus();
            Field field = R.string.class.getField("server_status_" + status);
            int code = (int) field.get(null);
            return Res.getString(code);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        String reasson = resp.message;
        if (!StringUtils.isEmpty(reasson)) {
            return reasson;
        } else if (alt != null && alt.length > 0 && !StringUtils.isEmpty(alt[0])) {
            return alt[0];
        }
        return Res.getString(R.string.server_status_1000);
    }
}
