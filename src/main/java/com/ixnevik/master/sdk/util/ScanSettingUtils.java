/*
 * Applies a configuration string, such as one read from a barcode, to the scanner's ScanManager.
 * importConfigs() takes the text between braces, checks that the device model contains the part
 * before '|', then splits the rest into ';'-separated "code,params" entries. Each entry goes to
 * every Configer from getConfgers() whose code matches, and that Configer's writeConfig() parses
 * its own params and calls the matching ScanManager setters. Entries take effect immediately and
 * in order, so a parse error part-way through leaves earlier settings in place while
 * importConfigs() reports false.
 */
package com.ixnevik.master.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elmeno.android.config.BroadcastManager;
import com.elmeno.android.scan.ScanManager;
import com.elmeno.android.scan.ScanSettings;
import com.ixnevik.master.sdk.App;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanSettingUtils {
    /**
     * Both are captured once when the object is constructed and shared by every Configer this
     * instance builds.
     */
    private ScanManager scanManager = ScanManager.getInstance();
    private Context context = App.getInstance();

    /**
     * Maps the action index sent in config 1002 to the value passed to setOutputEditorAction();
     * index 2 yields 6, and an index outside 0..7 throws.
     */
    private List<Integer> mEditorActionsValue = Arrays.asList(1, 2, 6, 4, 5, 7, 3, 0);

    /**
     * Builds a fresh list on each call; only codes 1001 to 1007 and 1009 are handled, and
     * importConfigs() skips entries with any other code.
     */
    private List<Configer> getConfgers() {
        List<Configer> configers = new ArrayList<>();
        configers.add(new Configer("1001") {
            @Override
            public void writeConfig(String params) {
                // Only the exact text "1" enables scanning; any other value, including "0",
                // disables it.
                scanManager.setScanEnable("1".equals(params));
            }
        });

        configers.add(new Configer("1002") {
            @Override
            public void writeConfig(String params) {
                // Params read "mode:flags[:action]"; mode 0 is key emulation, 1 broadcast and 2
                // filling, and any other mode changes nothing. Each flag takes "1" or "0", and any
                // other value leaves that setting as it was.
                String massge = params.split(":")[0];
                String params2 = params.split(":")[1];
                int i = massge.equals("0") ? 0 : massge.equals("1") ? 1 : massge.equals("2") ? 2 : -1;
                switch (i) {
                    case 0:
                        // Flags here read interval_recoverable_newline_sendAction, e.g.
                        // "0:50_1_0_1:2" sets an output interval of 50, recoverable output, no
                        // automatic newline, and editor action index 2, which maps to 6.
                        scanManager.setOutpuMode(ScanSettings.Global.VALUE_OUT_PUT_MODE_EMULATE_KEY);
                        scanManager.setEmulateOutputIntervalTime(Long.valueOf(params2.split("_")[0]));
                        if (params2.split("_")[1].equals("1")) {
                            scanManager.setOutputRecoverable(true);
                        } else if (params2.split("_")[1].equals("0")) {
                            scanManager.setOutputRecoverable(false);
                        }
                        if (params2.split("_")[2].equals("1")) {
                            scanManager.setAutoNewLineEnable(true);
                        } else if (params2.split("_")[2].equals("0")) {
                            scanManager.setAutoNewLineEnable(false);
                        }
                        if (params2.split("_")[3].equals("1")) {
                            scanManager.enableSendEditorAction(true);
                            int actionValue = Integer.parseInt(params.split(":")[2]);
                            int editorActionValue = mEditorActionsValue.get(actionValue);
                            scanManager.setOutputEditorAction(editorActionValue);
                        } else if (params2.split("_")[3].equals("0")) {
                            scanManager.enableSendEditorAction(false);
                        }
                        break;
                    case 1:
                        scanManager.setOutpuMode(ScanSettings.Global.VALUE_OUT_PUT_MODE_BROADCAST);
                        // For broadcast and filling the first character of the flags is skipped
                        // and the rest reads recoverable_newline_sendAction, with no interval.
                        String s = params2.substring(1, params2.length());
                        if (s.split("_")[0].equals("1")) {
                            scanManager.setOutputRecoverable(true);
                        } else if (s.split("_")[0].equals("0")) {
                            scanManager.setOutputRecoverable(false);
                        }
                        if (s.split("_")[1].equals("1")) {
                            scanManager.setAutoNewLineEnable(true);
                        } else if (s.split("_")[1].equals("0")) {
                            scanManager.setAutoNewLineEnable(false);
                        }
                        // The action index is the third ':' field of the whole params, so a send
                        // flag of "1" without it throws and aborts the import.
                        if (s.split("_")[2].equals("1")) {
                            scanManager.enableSendEditorAction(true);
                            int actionValue = Integer.parseInt(params.split(":")[2]);//呼出特定应用中的右确认动作，平台给枚举值
                            int editorActionValue = mEditorActionsValue.get(actionValue);
                            scanManager.setOutputEditorAction(editorActionValue);
                        } else if (s.split("_")[2].equals("0")) {
                            scanManager.enableSendEditorAction(false);
                        }
                        break;
                    case 2:
                        scanManager.setOutpuMode(ScanSettings.Global.VALUE_OUT_PUT_MODE_FILLING);
                        // Same layout as the broadcast case above.
                        String s2 = params2.substring(1, params2.length());
                        if (s2.split("_")[0].equals("1")) {
                            scanManager.setOutputRecoverable(true);
                        } else if (s2.split("_")[0].equals("0")) {
                            scanManager.setOutputRecoverable(false);
                        }
                        if (s2.split("_")[1].equals("1")) {
                            scanManager.setAutoNewLineEnable(true);
                        } else if (s2.split("_")[1].equals("0")) {
                            scanManager.setAutoNewLineEnable(false);
                        }
                        if (s2.split("_")[2].equals("1")) {
                            scanManager.enableSendEditorAction(true);
                            int actionValue = Integer.parseInt(params.split(":")[2]);//呼出特定应用中的右确认动作，平台给枚举值
                            int editorActionValue = mEditorActionsValue.get(actionValue);
                            scanManager.setOutputEditorAction(editorActionValue);
                        } else if (s2.split("_")[2].equals("0")) {
                            scanManager.enableSendEditorAction(false);
                        }
                        break;
                }
            }
        });
        configers.add(new Configer("1003") {
            @Override
            public void writeConfig(String params) {
                // Params read "mode:values"; mode 1 sets continuous scanning with values
                // interval_timeout_nonRepeat, e.g. "1:500_3000_1000" gives interval 500, timeout
                // 3000 and non-repeat 1000.
                String sizer = params.split(":")[0];
                String sizers = params.split(":")[1];
                if (sizer.equals("1")) {
                    scanManager.setScanMode(ScanSettings.Global.VALUE_SCAN_MODE_CONTINUE);
                    scanManager.setScanIntervalTime(Long.valueOf(sizers.split("_")[0]));
                    scanManager.setScanTimeout(Long.valueOf(sizers.split("_")[1]));
                    scanManager.setNonRepeatTimeOunt(Long.valueOf(sizers.split("_")[2]));
                } else if (sizer.equals("0") || sizer.equals("2") || sizer.equals("3")) {
                    // Modes 0, 2 and 3 map to down-up, timeout and delayed; one leading character
                    // of the values is skipped and the rest reads timeout_nonRepeat. Any other
                    // mode changes nothing.
                    String sizerss = sizers.substring(1, sizers.length());
                    final int i = sizer.equals("0") ? 0 : sizer.equals("2") ? 1 : sizer.equals("3") ? 2 : -1;
                    switch (i) {
                        case 0:
                            scanManager.setScanMode(ScanSettings.Global.VALUE_SCAN_MODE_DOWN_UP);
                            break;
                        case 1:
                            scanManager.setScanMode(ScanSettings.Global.VALUE_SCAN_MODE_TIME_OUT);
                            break;
                        case 2:
                            scanManager.setScanMode(ScanSettings.Global.VALUE_SCAN_MODE_DELAYED);
                            break;
                    }
                    scanManager.setScanTimeout(Long.valueOf(sizerss.split("_")[0]));
                    scanManager.setNonRepeatTimeOunt(Long.valueOf(sizerss.split("_")[1]));
                }
            }
        });
        configers.add(new Configer("1004") {
            @Override
            public void writeConfig(String params) {
                // On Android O and later, for models whose name contains the checked text, params
                // is a single value: exactly "1" enables both side triggers, anything else
                // disables them, and the main and back triggers are left untouched.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.MODEL.contains("NFT10")) {
                    if (params.equals("1")) {
                        scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_LEFT, true);
                        scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_RIGHT, true);
                    } else {
                        scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_LEFT, false);
                        scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_RIGHT, false);
                    }
                } else {
                    // On all other devices params read main_sides_back, each "1" or "0", e.g.
                    // "1_0_1" enables main and back and disables both sides; any other value
                    // leaves that trigger as it was.
                    if (params.split("_")[0].equals("1")) {
                        //硬件触发键主触发是否启用（单个键值）
                        scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_MAIN, true);
                    } else if (params.split("_")[0].equals("0")) {
                        scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_MAIN, false);
                    }
                    if (params.split("_")[1].equals("1")) {
                        //硬件触发键左右两侧是否启用（单个键值）
                        scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_LEFT, true);
                        scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_RIGHT, true);
                    } else if (params.split("_")[1].equals("0")) {
                        scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_LEFT, false);
                        scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_RIGHT, false);
                    }
                    if (params.split("_")[2].equals("1")) {
                        //硬件触发键背部触发是否启用（单个键值）
                        scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_BACK, true);
                    } else if (params.split("_")[2].equals("0")) {
                        scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_BACK, false);
                    }
                }
            }
        });
        configers.add(new Configer("1005") {
            @Override
            public void writeConfig(String params) {
                // Params read "prefixFlag[:text]_suffixFlag[:text]", e.g. "1:AB_0" enables the
                // prefix "AB" and disables the suffix. Because params are split on '_' and ':',
                // prefix and suffix text cannot contain either character, and a flag of "1" with
                // no text only enables without setting any text.
                String prefix = params.split("_")[0].split(":")[0];
                String suffix = params.split("_")[1].split(":")[0];
                if (prefix.equals("1")) {//前缀是否启用
                    if (params.split("_")[0].split(":").length > 1) {
                        String prefix1 = params.split("_")[0].split(":")[1];
                        scanManager.setPrefixEnable(true);
                        scanManager.setPrefix(prefix1);
                    } else {
                        scanManager.setPrefixEnable(true);
                    }
                    if (suffix.equals("1")) {
                        if (params.split("_")[1].split(":").length > 1) {
                            String suffix1 = params.split("_")[1].split(":")[1];
                            scanManager.setSuffixEnable(true);
                            scanManager.setSuffix(suffix1);
                        } else {
                            scanManager.setSuffixEnable(true);
                        }
                    } else if (suffix.equals("0")) {
                        //后缀是否启用
                        scanManager.setSuffixEnable(false);
                    }
                } else if (prefix.equals("0")) {
                    // The suffix is handled the same way under both prefix values; a prefix flag
                    // other than "1" or "0" leaves both prefix and suffix unchanged.
                    scanManager.setPrefixEnable(false);
                    if (suffix.equals("1")) {
                        if (params.split("_")[1].split(":").length > 1) {
                            String suffix1 = params.split("_")[1].split(":")[1];
                            scanManager.setSuffixEnable(true);
                            scanManager.setSuffix(suffix1);
                        } else {
                            scanManager.setSuffixEnable(true);
                        }
                    } else if (suffix.equals("0")) {
                        //后缀是否启用
                        scanManager.setSuffixEnable(false);
                    }
                }
            }
        });
        configers.add(new Configer("1006") {
            @Override
            public void writeConfig(String params) {
                // Params read beep_vibrate_led, each "1" or "0"; e.g. "1_0_1" turns the beep and
                // LED prompts on and vibration off.
                if (params.split("_")[0].equals("1")) {
                    //开启蜂鸣器声音
                    scanManager.enableBeep();
                } else if (params.split("_")[0].equals("0")) {
                    scanManager.disableBeep();
                }
                if (params.split("_")[1].equals("1")) {
                    //振动器是否开启
                    scanManager.setScanPromptVibrateEnable(true);
                } else if (params.split("_")[1].equals("0")) {
                    scanManager.setScanPromptVibrateEnable(false);
                }
                if (params.split("_")[2].equals("1")) {
                    //LED是否开启
                    scanManager.setScanPromptLEDEnable(true);
                } else if (params.split("_")[2].equals("0")) {
                    scanManager.setScanPromptLEDEnable(false);
                }
            }
        });
        configers.add(new Configer("1007") {
            @Override
            public void writeConfig(String params) {
                // Codes 0 to 4 select auto, UTF-8, GBK, ISO-8859-1 or another charset; for 4 the
                // charset name follows the ':', e.g. "4:Big5", and 4 with no ':' throws. Any other
                // code changes nothing.
                String encode = params.split(":")[0];
                int i = encode.equals("0") ? 0 : encode.equals("1") ? 1 : encode.equals("2") ? 2 : encode.equals("3") ? 3 : encode.equals("4") ? 4 : -1;
                switch (i) {
                    case 0:
                        scanManager.setScanEncode(ScanSettings.Global.VALUE_SCAN_ENCODE_AUTO);
                        break;
                    case 1:
                        scanManager.setScanEncode(ScanSettings.Global.VALUE_SCAN_ENCODE_UTF_8);
                        break;
                    case 2:
                        scanManager.setScanEncode(ScanSettings.Global.VALUE_SCAN_ENCODE_GBK);
                        break;
                    case 3:
                        scanManager.setScanEncode(ScanSettings.Global.VALUE_SCAN_ENCODE_ISO_8859_1);
                        break;
                    case 4:
                        scanManager.setScanEncode(ScanSettings.Global.VALUE_SCAN_ENCODE_OTHER);
                        scanManager.setScanEncodeOther(params.split(":")[1]);
                        break;
                }
            }
        });
        configers.add(new Configer("1009") {
            @Override
            public void writeConfig(String params) {
                // Params hold four '^'-separated fields: the broadcast action, two result extra
                // keys and the barcode-type extra key; fewer than four throws before the try, so
                // importConfigs() returns false.
                String broadaction = params.split("\\^")[0];
                String result1 = params.split("\\^")[1];
                String result2 = params.split("\\^")[2];
                String barcodetype =  params.split("\\^")[3];
                try {
                    //反射获取hide方法
                    Method method = scanManager.getClass().getMethod("setOutputBroadcastParams", String.class, String.class, String.class,String.class);
                    boolean isSendSuccess = (boolean) method.invoke(scanManager, broadaction, result1, result2,barcodetype);

                } catch (Exception e) {
                    Intent intent = new Intent(BroadcastManager.ACTION_SCAN_CONFIG);
                    intent.putExtra(ScanSettings.Global.BROADCAST_OUTPUT_ACTION, broadaction);
                    intent.putExtra(ScanSettings.Global.BROADCAST_OUTPUT_EXTRA_KEY_RESULT_1, result1);
                    intent.putExtra(ScanSettings.Global.BROADCAST_OUTPUT_EXTRA_KEY_RESULT_2, result2);
                    intent.putExtra(ScanSettings.Global.BROADCAST_OUTPUT_EXTRA__KEY_BARCODE_TYPE,barcodetype);
                    context.sendBroadcast(intent);
                }
            }
        });
        return configers;
    }


    /**
     * Returns true when the model matched and every entry parsed without an exception, even if no
     * entry had a known code. Example: "{ABC|1001,1;1006,1_0_1}" on a model whose name contains
     * "ABC" enables scanning, then the beep and LED prompts.
     */
    public boolean importConfigs(String config) {
        try {
            // A missing '}' or '|', or a null config, throws inside the try, so a plain barcode
            // returns false.
            String filteredConfig = config.substring(config.indexOf("{") + 1, config.indexOf("}"));
            List<Configer> configers = getConfgers();
            if (filteredConfig.trim().length() == 0) return false;
            // models
            String models = filteredConfig.split("\\|")[0];
            // Only the text between the first and second '|' is read as entries; ';' ends an
            // entry, and anything after a second ',' in an entry is dropped, so params cannot
            // carry ',' or ';'.
            String[] configstring = filteredConfig.split("\\|")[1].split(";");
            // A substring test, so the model part needs only to appear somewhere in Build.MODEL.
            if (!Build.MODEL.contains(models)) return false;
            if (configstring.length < 1) return false;
            for (String s : configstring) {
                if (s == null || s.trim().length() == 0) continue;
                String[] code_type = s.split(",");
                if (code_type.length < 2) continue;
                for (Configer configer : configers) {
                    // Every Configer with a matching code runs, and a code repeated in the config
                    // is applied again, so its last occurrence wins.
                    if (configer.getCode().equals(code_type[0])) {
                        configer.writeConfig(code_type[1]);
                    }
                }
            }
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }
}
