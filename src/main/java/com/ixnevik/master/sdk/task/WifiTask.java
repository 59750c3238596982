/*
 * Runs Wi-Fi commands from push messages on the executor from BaseTask. These clear or fill the
 * device Wi-Fi whitelist through DeviceOperator, or apply an IP configuration through WifiUtils.
 * Each job changes device state first, then uploads a TaskResultDTO built from the push bean to
 * masterApi, and reports upload failures through ReportApiProxy. The class also has helpers that
 * format an int IPv4 address and classify a scanned network's security from its capabilities
 * string.
 */
package com.ixnevik.master.sdk.task;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.os.DeviceOperator;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.data.bean.PushValue;
import com.ixnevik.master.sdk.data.dto.TaskResultDTO;
import com.ixnevik.master.sdk.push.PushExtraBean;
import com.ixnevik.master.sdk.util.WhiteUtils;
import com.ixnevik.master.sdk.util.WifiUtils;

import java.util.List;

public class WifiTask extends BaseTask {

    /**
     * Initialization-on-demand holder, so the singleton is built lazily on the first getInstance
     * call.
     */
    private static class Holder {
        private static final WifiTask INSTANCE = new WifiTask();
    }

    private WifiTask() {
    }

    public static WifiTask getInstance() {
        return Holder.INSTANCE;
    }

    public void removeWifiList(PushExtraBean extraBean) {
        mExecutor.execute(() -> {
            TaskResultDTO resultDTO = new TaskResultDTO(extraBean);

            // Sets the wifi model to 1000 before clearing, while setWifiList uses 3000.
            WhiteUtils.setWifiModel(1000);

            // The whitelist arrives as one comma-separated string, and each piece is removed by
            // name, so "a,b" removes a and then b. An empty string splits into one empty entry,
            // which is still passed on for removal.
            String wifiJson = DeviceOperator.getWifiWhiteList();
            if (wifiJson != null) {
                String[] wifis = wifiJson.split(",");
                if (wifis.length > 0) {
                    for (String wifi : wifis) {
                        DeviceOperator.removeWifiWhiteList(wifi);
                    }
                }
            }

            // Uses a single-result upload because no per-network data is recorded.
            masterApi.uploadResultSingle(resultDTO).subscribe(new BaseObserver<Object>() {
                @Override
                public void onException(AppException e) {
                    super.onException(e);
                    ReportApiProxy.reportError(1);
                }

                @Override
                public void onNext(Object o) {
                    //do nothing
                }
            });
        });
    }

    public void setWifiList(PushExtraBean extraBean, List<String> wifiNameList) {
        mExecutor.execute(() -> {
            TaskResultDTO resultDTO = new TaskResultDTO(extraBean);

            WhiteUtils.setWifiModel(3000);

            // Every name is recorded as true, whatever the add call does.
            for (String wifiName : wifiNameList) {
                DeviceOperator.addWifiWhiteList(wifiName);
                resultDTO.addData(new TaskResultDTO.Data(wifiName, true));
            }

            masterApi.uploadResultBatch(resultDTO).subscribe(new BaseObserver<Object>() {
                @Override
                public void onException(AppException e) {
                    super.onException(e);
                    ReportApiProxy.reportError(1);
                }

                @Override
                public void onNext(Object o) {
                    //do nothing
                }
            });
        });
    }

    public void ipConfig(PushExtraBean extraBean, PushValue.IpConfig config) {
        // The context is fetched on the caller's thread, before the job is queued.
        Context context = App.getInstance();
        mExecutor.execute(() -> {
            WifiUtils.setWifi(context, config);

            "staticType".equals(config.getType());

            // The result is uploaded only after setWifi returns, with no per-item data.
            TaskResultDTO resultDTO = new TaskResultDTO(extraBean);
            masterApi.uploadResultSingle(resultDTO).subscribe(new BaseObserver<Object>() {
                @Override
                public void onException(AppException e) {
                    super.onException(e);
                    ReportApiProxy.reportError(1);
                }

                @Override
                public void onNext(Object o) {
                    //do nothing
                }
            });
        });
    }

    /**
     * Formats an int IPv4 value with the low byte first, so 0x0101A8C0 gives 192.168.1.1. Masking
     * each shifted byte with 0xFF keeps a negative int, whose high byte is at least 128, from
     * producing negative parts.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." +
            ((i >> 8) & 0xFF) + "." +
            ((i >> 16) & 0xFF) + "." +
            (i >> 24 & 0xFF);
    }

    /**
     * 获取wifi的加密格式
     */
    public String getCipherType(Context context, WifiManager mWifiManager, String SSID) {
        // Uses the first scan result whose SSID equals the argument and whose capabilities string
        // is not empty; matching results with empty capabilities are skipped. WPA is checked
        // before WEP, so a string containing both, or "WPA2", gives "wpa". The result is "no" when
        // neither appears and "" when nothing matches.
        List<ScanResult> list = mWifiManager.getScanResults();
        for (ScanResult scResult : list) {
            if (!TextUtils.isEmpty(scResult.SSID) && scResult.SSID.equals(SSID)) {
                String capabilities = scResult.capabilities;
                Log.i("wu", "capabilities=" + capabilities);
                if (!TextUtils.isEmpty(capabilities)) {
                    if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                        Log.i("wu", "wpa");
                        return "wpa";
                    } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                        Log.i("wu", "wep");
                        return "wep";
                    } else {
                        Log.i("wu", "no");
                        return "no";
                    }
                }
            }
        }
        return "";
    }
}
