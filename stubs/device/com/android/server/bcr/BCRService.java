/*
 * Stand-in for the device's barcode-reader system service ("bcr_service"), which the firmware
 * registers with ServiceManager. It is the scanner: it keeps the settings written to it and gives
 * them back, and a scan sends the barcode in front of the scan window (see present) as the output
 * broadcast, as the device does in broadcast output mode. The start and the tests register it in
 * the host's place (under Robolectric: ShadowServiceManager.addBinderService("bcr_service",
 * IBCRService.class, new BCRService(context))).
 */
package com.android.server.bcr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.elmeno.android.scan.ScanSettings.Global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BCRService extends IBCRService.Stub {
    private final Context mContext;
    private final Map<String, String> mSettings = new HashMap<>();
    private final Map<String, String> mDataFormats = new HashMap<>();
    private final Settings mSettingsService = new Settings();
    private String mInFront;
    private String mModel = "SE4710";
    private boolean mOpen;
    private boolean mScanning;

    public BCRService(Context context) {
        mContext = context.getApplicationContext();
        put(Global.SCAN_ENABLE, Global.VALUE_SCAN_ENABLE);
        put(Global.OUT_PUT_MODE, Global.VALUE_OUT_PUT_MODE_BROADCAST);
        put(Global.AUTO_NEW_LINE, 0);
        put(Global.OUT_PUT_RECOVERABLE, Global.VALUE_OUT_PUT_RECOVERABLE_OFF);
        put(Global.EMULATE_OUTPUT_INTERVAL_TIME, Global.DEFAULT_EMULATE_OUTPUT_INTERVAL_TIME);
        put(Global.OUTPUT_EDITOR_ACTION_ENABLE, 0);
        put(Global.SCAN_MODE, Global.VALUE_SCAN_MODE_DOWN_UP);
        put(Global.SCAN_TIME_OUT, Global.DEFAULT_SCAN_TIMEOUT);
        put(Global.SCAN_REPEAT_TIMEOUT, Global.DEFAULT_SCAN_REPEAT_TIMEOUT);
        for (String key : Arrays.asList(Global.TRIGGER_MODE_MAIN, Global.TRIGGER_MODE_LEFT, Global.TRIGGER_MODE_RIGHT)) {
            put(key, Global.VALUE_TRIGGER_ON);
        }
        put(Global.TRIGGER_MODE_BACK, Global.VALUE_TRIGGER_OFF);
        put(Global.PREFIX_ENABLE, 0);
        put(Global.SUFFIX_ENABLE, 0);
        put(Global.SCAN_PROMPT_SOUND, Global.VALUE_SCAN_PROMPT_SOUND_ON);
        put(Global.SCAN_PROMPT_VIBRATOR, Global.VALUE_SCAN_PROMPT_VIBRATOR_OFF);
        put(Global.SCAN_PROMPT_LED, Global.VALUE_SCAN_PROMPT_LED_ON);
        put(Global.SCAN_ENCODE, Global.VALUE_SCAN_ENCODE_AUTO);
        mSettings.put(Global.PREFIX, "");
        mSettings.put(Global.SUFFIX, "");
        mSettings.put(Global.BROADCAST_OUTPUT_ACTION, "com.android.action.SEND_SCAN_RESULT");
        mSettings.put(Global.BROADCAST_OUTPUT_EXTRA_KEY_RESULT_1, "scan_result_one_bytes");
        mSettings.put(Global.BROADCAST_OUTPUT_EXTRA_KEY_RESULT_2, "scan_result_two_bytes");
        mSettings.put(Global.BROADCAST_OUTPUT_EXTRA__KEY_BARCODE_TYPE, "scan_result_code_type");
    }

    private boolean put(String key, long value) {
        mSettings.put(key, String.valueOf(value));
        return true;
    }

    /** Puts a barcode in front of the scan window; the next scan reads it. */
    public void present(String barcode) {
        mInFront = barcode;
    }

    @Override
    public IBinder getScanSettingsService() {
        return mSettingsService;
    }

    @Override
    public boolean open() {
        mOpen = Integer.parseInt(mSettings.get(Global.SCAN_ENABLE)) == Global.VALUE_SCAN_ENABLE;
        return mOpen;
    }

    @Override
    public boolean startScan(int type, int mode, long timeoutMillis) {
        if (!mOpen) return false;
        mScanning = true;
        if (mInFront != null) {
            String barcode = mSettings.get(Global.PREFIX) + mInFront + mSettings.get(Global.SUFFIX);
            mInFront = null;
            if (Integer.parseInt(mSettings.get(Global.OUT_PUT_MODE)) == Global.VALUE_OUT_PUT_MODE_BROADCAST) {
                Intent intent = new Intent(mSettings.get(Global.BROADCAST_OUTPUT_ACTION));
                intent.putExtra(mSettings.get(Global.BROADCAST_OUTPUT_EXTRA_KEY_RESULT_1), barcode);
                intent.putExtra(mSettings.get(Global.BROADCAST_OUTPUT_EXTRA_KEY_RESULT_2), barcode.getBytes());
                mContext.sendBroadcast(intent);
            }
            mScanning = false;
        }
        return true;
    }

    @Override
    public boolean stopScan() {
        mScanning = false;
        return true;
    }

    @Override
    public boolean enableBeep() {
        return put(Global.SCAN_PROMPT_SOUND, Global.VALUE_SCAN_PROMPT_SOUND_ON);
    }

    @Override
    public boolean disableBeep() {
        return put(Global.SCAN_PROMPT_SOUND, 0);
    }

    @Override
    public boolean isInScanning() {
        return mScanning;
    }

    @Override
    public String getScannerModel() {
        return mModel;
    }

    @Override
    public List<String> getScannerModelList() {
        return Arrays.asList("SE4710", "N6603");
    }

    @Override
    public int setScannerModel(String model) {
        if (!getScannerModelList().contains(model)) return -1;
        mModel = model;
        return 0;
    }

    @Override
    public int reSyncSensor() {
        return 0;
    }

    @Override
    public int getScannerType() {
        return 1;
    }

    @Override
    public String getScannerVersion() {
        return mModel + " V1.0";
    }

    @Override
    public Bitmap getImage() {
        return null;
    }

    /** The settings service that getScanSettingsService hands out. */
    private class Settings extends IScanSettingsService.Stub {
        @Override
        public boolean setOutpuMode(int mode) { return put(Global.OUT_PUT_MODE, mode); }

        @Override
        public boolean setScanMode(int mode) { return put(Global.SCAN_MODE, mode); }

        @Override
        public boolean setTriggerEnable(String keyCode, boolean enable) {
            return put(keyCode, enable ? Global.VALUE_TRIGGER_ON : Global.VALUE_TRIGGER_OFF);
        }

        @Override
        public boolean setScanTimeout(long timeoutMillis) { return put(Global.SCAN_TIME_OUT, timeoutMillis); }

        @Override
        public boolean setScanIntervalTime(long intervalMillis) { return put(Global.SCAN_INTERVAL_TIME, intervalMillis); }

        @Override
        public boolean setNonRepeatTimeOunt(long timeMillis) { return put(Global.SCAN_REPEAT_TIMEOUT, timeMillis); }

        @Override
        public boolean setEmulateOutputIntervalTime(long sleepMillis) {
            return put(Global.EMULATE_OUTPUT_INTERVAL_TIME, sleepMillis);
        }

        @Override
        public boolean setPrefix(String prefix) { mSettings.put(Global.PREFIX, prefix); return true; }

        @Override
        public boolean setSuffix(String suffix) { mSettings.put(Global.SUFFIX, suffix); return true; }

        @Override
        public boolean setPrefixEnable(boolean enable) { return put(Global.PREFIX_ENABLE, enable ? 1 : 0); }

        @Override
        public boolean setSuffixEnable(boolean enable) { return put(Global.SUFFIX_ENABLE, enable ? 1 : 0); }

        @Override
        public boolean setScanEnable(boolean enable) { return put(Global.SCAN_ENABLE, enable ? 1 : 0); }

        @Override
        public boolean setScanPromptVibrateEnable(boolean enable) { return put(Global.SCAN_PROMPT_VIBRATOR, enable ? 1 : 0); }

        @Override
        public boolean setScanPromptLEDEnable(boolean enable) { return put(Global.SCAN_PROMPT_LED, enable ? 1 : 0); }

        @Override
        public boolean setAutoNewLineEnable(boolean enable) { return put(Global.AUTO_NEW_LINE, enable ? 1 : 0); }

        @Override
        public boolean enableSendEditorAction(boolean enable) { return put(Global.OUTPUT_EDITOR_ACTION_ENABLE, enable ? 1 : 0); }

        @Override
        public boolean setOutputEditorAction(int action) { return put(Global.OUTPUT_EDITOR_ACTION, action); }

        @Override
        public boolean setOutputRecoverable(boolean enable) { return put(Global.OUT_PUT_RECOVERABLE, enable ? 1 : 0); }

        @Override
        public boolean setScanEncode(int type) { return put(Global.SCAN_ENCODE, type); }

        @Override
        public boolean setScanEncodeOther(String charSet) { mSettings.put(Global.SCAN_ENCODE_OTHER, charSet); return true; }

        @Override
        public boolean setJScode(String jsCode) { mSettings.put("js_code", jsCode); return true; }

        @Override
        public boolean setJScodeEnable(boolean enable) { return put("js_code_enable", enable ? 1 : 0); }

        @Override
        public boolean setCodeParam(String codeType, String codeParam, String value) {
            mSettings.put(codeType + "." + codeParam, value);
            return true;
        }

        @Override
        public boolean setReplaceContent(Map<String, String> replaceMap) {
            mSettings.put("replace_content", String.valueOf(replaceMap));
            return true;
        }

        @Override
        public boolean setReplaceContentArray(String[] contents) {
            mSettings.put("replace_content", Arrays.toString(contents));
            return true;
        }

        @Override
        public boolean setSubResutLimits(int[] limits) {
            mSettings.put("sub_result_limits", Arrays.toString(limits));
            return true;
        }

        @Override
        public boolean setDataFormatMode(int mode) { return put("data_format_mode", mode); }

        @Override
        public boolean selectDataFormat(String dataId) {
            if (!mDataFormats.containsKey(dataId)) return false;
            mSettings.put("data_format", dataId);
            return true;
        }

        @Override
        public boolean setDataFormat(String dataId, String formatCommand) {
            mDataFormats.put(dataId, formatCommand);
            return true;
        }

        @Override
        public boolean isDataFormatCommandValid(String command) { return command != null && !command.isEmpty(); }

        @Override
        public boolean setOutputBroadcastParams(String action, String extraResult1, String extraResult2, String extraBarcodeType) {
            mSettings.put(Global.BROADCAST_OUTPUT_ACTION, action);
            mSettings.put(Global.BROADCAST_OUTPUT_EXTRA_KEY_RESULT_1, extraResult1);
            mSettings.put(Global.BROADCAST_OUTPUT_EXTRA_KEY_RESULT_2, extraResult2);
            mSettings.put(Global.BROADCAST_OUTPUT_EXTRA__KEY_BARCODE_TYPE, extraBarcodeType);
            return true;
        }

        @Override
        public Map<String, String> getScanSettings() { return new HashMap<>(mSettings); }

        @Override
        public String getScannerSetting(String group, String id) { return mSettings.get(group + "." + id); }

        @Override
        public Map<String, String> getDataFormats() { return new HashMap<>(mDataFormats); }
    }
}
