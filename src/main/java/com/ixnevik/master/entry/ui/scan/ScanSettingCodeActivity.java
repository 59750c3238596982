/*
 * Reads the scanner's current settings map from the ScanManager singleton on an io thread and
 * writes it into one text string. The string holds numbered sections, 1001 through 1009, with a
 * device tag after an opening brace. That string is rendered as a QR bitmap and shown on the main
 * thread. The finished string is kept in the barcode field, and the upload button later sends the
 * part between the braces, with the device serial and model, through masterApi, then reports the
 * result in a dialog. onResume clears the field and reruns the build each time the screen returns,
 * and onPause disposes the subscription so a pending image is not delivered to a paused screen.
 */
package com.ixnevik.master.entry.ui.scan;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.elmeno.android.scan.ScanManager;
import com.elmeno.android.scan.ScanSettings;
import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.rx.IOTransformer;
import com.ixnevik.library.core.util.ZxingUtils;
import com.ixnevik.master.R;
import com.ixnevik.master.entry.R2;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.util.DeviceUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the scanner configuration as a QR image, with an upload button for the same text.
 * masterApi, mContext and getView are used below but not declared in this class, so they are
 * inherited from BaseActivity.
 */
public class ScanSettingCodeActivity extends BaseActivity {
    /**
     * Set by the generated ScanSettingCodeActivity_ViewBinding; both the image subscriber and the
     * click listener dereference these views.
     */
    @BindView(R.id.img_qr)
    ImageView imageView;
    @BindView(R2.id.uploadScan)
    Button uploadBtn;
    /**
     * The settings map is read from this singleton on every build, so changes made elsewhere
     * appear after the next resume.
     */
    private ScanManager mScanMgr = ScanManager.getInstance();

    /**
     * Written by the background step and read by the upload click, so the click sends the last
     * string that was fully built.
     */
    private String barcode = "";
    // The position of an action in this list is the value written into the code
    private List<Integer> mEditorActionsValue = Arrays.asList(EditorInfo.IME_ACTION_NONE, EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_PREVIOUS, EditorInfo.IME_ACTION_SEARCH, 0);
    /**
     * Holds the current build subscription; each resume replaces it and each pause disposes it.
     */
    Disposable mDisposable;

    @Override
    protected int getLayoutId() {
        // Layout from the entry module's R class, which has to contain the view ids bound above.
        return com.ixnevik.master.entry.R.layout.activity_scan_setting_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing is built here; the code is built in onResume so it reflects settings changed
        // while the screen was away.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so the click sends nothing until the new string is complete.
        barcode = "";
        // Also installs a new upload click listener over the one from the previous resume.
        initViewsAndEvents();
    }

    @Override
    protected void onPause() {
        // Guards the case where no build was ever started; disposing stops a bitmap that is still
        // being built from reaching the subscriber.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onPause();
    }

    // Encodes the current scanner settings into a config string and shows it as a QR code
    protected void initViewsAndEvents() {
        // just emits one ignored value so that map runs exactly once, and subscribeOn moves that
        // work, including the settings read and the QR rendering, onto the io scheduler.
        mDisposable = Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String s){
                        // Local string that shadows the field; it is copied into the field only at
                        // the end, after every section has been appended.
                        String barcode = "";
                        Map<String, String> settings = mScanMgr.getScanSettings();
                        // With a null or empty map, the device tag and sections 1001 and 1002 are
                        // left out.
                        if (settings != null && settings.size() > 0) {
                            Log.v("model", Build.MODEL + ";" + DeviceUtils.getSysVersion());
                            // Tags are tested in this order and the first match wins; the MT66 tag
                            // is matched against the system version string rather than the model.
                            // An unmatched device gets no tag and no opening brace.
                            if (Build.MODEL.contains("NFT10")) {
                                barcode += "{NFT10|";
                            } else if (DeviceUtils.getSysVersion().contains("MT6")) {
                                barcode += "{MT66|";
                            } else if (Build.MODEL.contains("MT90")) {
                                barcode += "{MT90|";
                            } else if (Build.MODEL.contains("N5S")) {
                                barcode += "{N5S|";
                            }

                            // Section 1001 is 1 only when the enable value equals the enabled
                            // constant and 0 for anything else, e.g. "1001,1;".
                            boolean isScanEnabled = Integer.parseInt(settings.get(ScanSettings.Global.SCAN_ENABLE)) == ScanSettings.Global.VALUE_SCAN_ENABLE;
                            if (isScanEnabled) {
                                barcode += "1001,1;";
                            } else {
                                barcode += "1001,0;";
                            }

                            int mode = ScanSettings.Global.VALUE_OUT_PUT_MODE_FILLING;
                            int newLine = ScanSettings.Global.VALUE_AUTO_NEW_LINE_ON;
                            int recoverabl = ScanSettings.Global.VALUE_OUT_PUT_RECOVERABLE_OFF;
                            long interval = ScanSettings.Global.DEFAULT_EMULATE_OUTPUT_INTERVAL_TIME;
                            // Raw strings for section 1002, which holds the output mode, an
                            // optional key interval, then the recoverable, new-line and
                            // editor-action flags, joined by underscores.
                            String settingModeStr = settings.get(ScanSettings.Global.OUT_PUT_MODE);
                            String newLineStr = settings.get(ScanSettings.Global.AUTO_NEW_LINE);
                            String recoverablStr = settings.get(ScanSettings.Global.OUT_PUT_RECOVERABLE);
                            String intervalStr = settings.get(ScanSettings.Global.EMULATE_OUTPUT_INTERVAL_TIME);
                            String outputEditorActionEnableStr = settings.get(ScanSettings.Global.OUTPUT_EDITOR_ACTION_ENABLE);

                            // Worked example: broadcast mode, recoverable on, new line off and
                            // editor action off give "1002,1:_1_0_0:;".
                            if (TextUtils.isDigitsOnly(settingModeStr)) {
                                int tempmode = Integer.parseInt(settingModeStr);

                                if (tempmode == ScanSettings.Global.VALUE_OUT_PUT_MODE_BROADCAST) {
                                    barcode += "1002,1:_";
                                } else if (tempmode == ScanSettings.Global.VALUE_OUT_PUT_MODE_EMULATE_KEY) {
                                    // Emulated key output puts the interval right after the colon,
                                    // e.g. "1002,0:50_" for 50; a missing or non-digit interval
                                    // leaves just "1002,0:".
                                    barcode += "1002,0:";
                                    if (intervalStr != null) {
                                        if (TextUtils.isDigitsOnly(intervalStr)) {
                                            interval = Long.parseLong(intervalStr);
                                            String content = String.valueOf(interval);
                                            barcode += content + "_";
                                        }
                                    }
                                } else if (tempmode == ScanSettings.Global.VALUE_OUT_PUT_MODE_FILLING) {
                                    barcode += "1002,2:_";
                                }
                            }

                            // The recoverable and new-line flags are each 1 only for their ON
                            // constant and 0 otherwise, and each is skipped entirely when its
                            // string is not all digits.
                            if (TextUtils.isDigitsOnly(recoverablStr)) {
                                int temprecoverabl = Integer.parseInt(recoverablStr);
                                if (temprecoverabl == ScanSettings.Global.VALUE_OUT_PUT_RECOVERABLE_ON) {
                                    barcode += "1_";
                                } else {
                                    barcode += "0_";
                                }
                            }

                            if (TextUtils.isDigitsOnly(newLineStr)) {
                                int newLineTemp = Integer.parseInt(newLineStr);
                                if (newLineTemp == ScanSettings.Global.VALUE_AUTO_NEW_LINE_ON) {
                                    barcode += "1_";
                                } else {
                                    barcode += "0_";
                                }
                            }

                            // The editor action is written as its position in mEditorActionsValue,
                            // not as the EditorInfo value: IME_ACTION_SEND sits at position 3,
                            // giving "1:3;". Only an action found in the list appends anything;
                            // with the feature off the text is "0:;".
                            if (outputEditorActionEnableStr != null && Integer.parseInt(outputEditorActionEnableStr) == ScanSettings.Global.VALUE_OUTPUT_EDITOR_ACTION_ON) {
                                String editorActionStr = settings.get(ScanSettings.Global.OUTPUT_EDITOR_ACTION);
                                if (TextUtils.isDigitsOnly(editorActionStr)) {
                                    int editorAction = Integer.parseInt(editorActionStr);
                                    int pos = mEditorActionsValue.indexOf(editorAction);
                                    if (pos != -1) {
                                        barcode += "1:" + String.valueOf(pos) + ";";
                                    }
                                }
                            } else {
                                barcode += "0:;";
                            }
                        }

                        // Section 1003 holds the scan mode code, an optional scan interval, then
                        // the scan timeout and the repeat timeout, ending with ";". A non-digit
                        // mode string falls back to down-up, code 0.
                        int scanMode = ScanSettings.Global.VALUE_SCAN_MODE_DOWN_UP;
                        long scanInterval = ScanSettings.Global.DEFAULT_SCAN_TIMEOUT;
                        // The mode part is written only when SCAN_MODE exists; the two timeouts
                        // after it are appended separately, each depending on its own key.
                        if (settings != null && settings.containsKey(ScanSettings.Global.SCAN_MODE)) {
                            String scanModeStr = settings.get(ScanSettings.Global.SCAN_MODE);
                            int tempScanMode = scanMode;

                            if (TextUtils.isDigitsOnly(scanModeStr)) {
                                tempScanMode = Integer.parseInt(scanModeStr);
                            }

                            if (tempScanMode == ScanSettings.Global.VALUE_SCAN_MODE_TIME_OUT) {
                                barcode += "1003,2:_";
                            } else if (tempScanMode == ScanSettings.Global.VALUE_SCAN_MODE_CONTINUE) {
                                // Continuous mode starts from MIN_SCAN_INTERVAL_TIME and appends
                                // the stored interval only when its key exists, e.g. "1003,1:300_"
                                // for 300.
                                barcode += "1003,1:";
                                scanInterval = ScanSettings.Global.MIN_SCAN_INTERVAL_TIME;
                                if (settings.containsKey(ScanSettings.Global.SCAN_INTERVAL_TIME)) {
                                    String scanIntervalStr = settings.get(ScanSettings.Global.SCAN_INTERVAL_TIME);
                                    if (TextUtils.isDigitsOnly(scanIntervalStr)) {
                                        scanInterval = Long.parseLong(scanIntervalStr);
                                    }
                                    barcode += String.valueOf(scanInterval) + "_";
                                }
                            } else if (tempScanMode == ScanSettings.Global.VALUE_SCAN_MODE_DOWN_UP) {
                                barcode += "1003,0:_";
                            } else if (tempScanMode == ScanSettings.Global.VALUE_SCAN_MODE_DELAYED) {
                                barcode += "1003,3:_";
                            }
                        }

                        // A non-digit timeout falls back to scanInterval. That is
                        // DEFAULT_SCAN_TIMEOUT unless continuous mode changed it, so continuous
                        // mode with interval 300 and a bad timeout writes 300 twice, as
                        // "1003,1:300_300_".
                        long scanTimeout;
                        if (settings.containsKey(ScanSettings.Global.SCAN_TIME_OUT)) {
                            String scanTimeoutStr = settings.get(ScanSettings.Global.SCAN_TIME_OUT);
                            if (TextUtils.isDigitsOnly(scanTimeoutStr)) {
                                scanTimeout = Long.parseLong(scanTimeoutStr);
                            } else {
                                scanTimeout = scanInterval;
                            }
                            barcode += String.valueOf(scanTimeout) + "_";
                        }

                        // The repeat timeout closes section 1003 with ";". It defaults to
                        // DEFAULT_SCAN_REPEAT_TIMEOUT when not digits, but it is written only when
                        // its key exists.
                        long repeatTimeout = ScanSettings.Global.DEFAULT_SCAN_REPEAT_TIMEOUT;
                        if (settings.containsKey(ScanSettings.Global.SCAN_REPEAT_TIMEOUT)) {
                            String repeatTimeoutStr = settings.get(ScanSettings.Global.SCAN_REPEAT_TIMEOUT);
                            if (TextUtils.isDigitsOnly(repeatTimeoutStr)) {
                                repeatTimeout = Long.parseLong(repeatTimeoutStr);
                            }
                            barcode += String.valueOf(repeatTimeout) + ";";
                        }

                        // Section 1004 describes the triggers, with a layout chosen by device: a
                        // single flag on NFT10 running Android O or later, and main_side_back
                        // flags on the other devices.
                        int triggerModeMain;
                        int triggerModeLeft = ScanSettings.Global.VALUE_TRIGGER_ON;
                        int triggerModeRight = ScanSettings.Global.VALUE_TRIGGER_ON;
                        int triggerModeBack;

                        if (settings.size() > 0) {
                            // An NFT10 below Android O does not match here and falls through to
                            // the three-flag layout in the final branch.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.MODEL.contains("NFT10")) {
                                String tempTriggerModeLeftStr = settings.get(ScanSettings.Global.TRIGGER_MODE_LEFT);
                                int tempTriggerModeLeft = ScanSettings.Global.VALUE_TRIGGER_ON;

                                if (TextUtils.isDigitsOnly(tempTriggerModeLeftStr)) {
                                    tempTriggerModeLeft = Integer.parseInt(tempTriggerModeLeftStr);
                                }

                                triggerModeLeft = tempTriggerModeLeft;
                                String tempTriggerModeRightStr = settings.get(ScanSettings.Global.TRIGGER_MODE_RIGHT);
                                int tempTriggerModeRight = ScanSettings.Global.VALUE_TRIGGER_ON;

                                if (TextUtils.isDigitsOnly(tempTriggerModeRightStr)) {
                                    tempTriggerModeRight = Integer.parseInt(tempTriggerModeRightStr);
                                }

                                triggerModeRight = tempTriggerModeRight;

                                // The two side triggers share one flag, which is 0 only when both
                                // left and right are off; left off and right on still gives
                                // "1004,1;".
                                if (triggerModeLeft != ScanSettings.Global.VALUE_TRIGGER_ON && triggerModeRight != ScanSettings.Global.VALUE_TRIGGER_ON) {
                                    barcode += "1004,0;";
                                } else {
                                    barcode += "1004,1;";
                                }
                            } else if (Build.MODEL.contains("N5S")) {
                                // On N5S the main, left and right triggers each default to on when
                                // their strings are not digits.
                                int tempTriggerModeMain = ScanSettings.Global.VALUE_TRIGGER_ON;
                                int tempTriggerModeLeft;
                                int tempTriggerModeRight;
                                String tempTriggerModeMainstr = settings.get(ScanSettings.Global.TRIGGER_MODE_MAIN);
                                if (TextUtils.isDigitsOnly(tempTriggerModeMainstr)) {
                                    tempTriggerModeMain = Integer.parseInt(tempTriggerModeMainstr);
                                }

                                triggerModeMain = tempTriggerModeMain;
                                String tempTriggerModeLeftStr = settings.get(ScanSettings.Global.TRIGGER_MODE_LEFT);
                                tempTriggerModeLeft = ScanSettings.Global.VALUE_TRIGGER_ON;

                                if (TextUtils.isDigitsOnly(tempTriggerModeLeftStr)) {
                                    tempTriggerModeLeft = Integer.parseInt(tempTriggerModeLeftStr);
                                }

                                triggerModeLeft = tempTriggerModeLeft;
                                String tempTriggerModeRightstr = settings.get(ScanSettings.Global.TRIGGER_MODE_RIGHT);
                                tempTriggerModeRight = ScanSettings.Global.VALUE_TRIGGER_ON;

                                if (TextUtils.isDigitsOnly(tempTriggerModeRightstr)) {
                                    tempTriggerModeRight = Integer.parseInt(tempTriggerModeRightstr);
                                }

                                triggerModeRight = tempTriggerModeRight;
                                String tempTriggerModeBackstr = settings.get(ScanSettings.Global.TRIGGER_MODE_BACK);
                                // The main trigger opens the section, e.g. main on and both sides
                                // off give "1004,1_0_0;".
                                if (triggerModeMain == ScanSettings.Global.VALUE_TRIGGER_ON) {
                                    barcode += "1004,1_";
                                } else {
                                    barcode += "1004,0_";
                                }

                                if (triggerModeLeft != ScanSettings.Global.VALUE_TRIGGER_ON && triggerModeRight != ScanSettings.Global.VALUE_TRIGGER_ON) {
                                    barcode += "0_";
                                } else {
                                    barcode += "1_";
                                }
                                // The back trigger is always written as off on this model
                                barcode += "0;";
                            } else {
                                // The remaining devices read all four triggers; main, left and
                                // right default to on and back defaults to off.
                                int tempTriggerModeMain = ScanSettings.Global.VALUE_TRIGGER_ON;
                                int tempTriggerModeLeft = ScanSettings.Global.VALUE_TRIGGER_ON;
                                int tempTriggerModeRight = ScanSettings.Global.VALUE_TRIGGER_ON;
                                int tempTriggerModeBack = ScanSettings.Global.VALUE_TRIGGER_OFF;

                                String tempTriggerModeMainstr = settings.get(ScanSettings.Global.TRIGGER_MODE_MAIN);
                                String tempTriggerModeLeftStr = settings.get(ScanSettings.Global.TRIGGER_MODE_LEFT);
                                String tempTriggerModeRightstr = settings.get(ScanSettings.Global.TRIGGER_MODE_RIGHT);
                                String tempTriggerModeBackstr = settings.get(ScanSettings.Global.TRIGGER_MODE_BACK);

                                if (TextUtils.isDigitsOnly(tempTriggerModeMainstr)) {
                                    tempTriggerModeMain = Integer.parseInt(tempTriggerModeMainstr);
                                }
                                triggerModeMain = tempTriggerModeMain;

                                if (TextUtils.isDigitsOnly(tempTriggerModeLeftStr)) {
                                    tempTriggerModeLeft = Integer.parseInt(tempTriggerModeLeftStr);
                                }
                                triggerModeLeft = tempTriggerModeLeft;

                                if (TextUtils.isDigitsOnly(tempTriggerModeRightstr)) {
                                    tempTriggerModeRight = Integer.parseInt(tempTriggerModeRightstr);
                                }
                                triggerModeRight = tempTriggerModeRight;

                                if (TextUtils.isDigitsOnly(tempTriggerModeBackstr)) {
                                    tempTriggerModeBack = Integer.parseInt(tempTriggerModeBackstr);
                                }
                                triggerModeBack = tempTriggerModeBack;

                                if (triggerModeMain == ScanSettings.Global.VALUE_TRIGGER_ON) {
                                    barcode += "1004,1_";
                                } else {
                                    barcode += "1004,0_";
                                }

                                if (triggerModeLeft != ScanSettings.Global.VALUE_TRIGGER_ON && triggerModeRight != ScanSettings.Global.VALUE_TRIGGER_ON) {
                                    barcode += "0_";
                                } else {
                                    barcode += "1_";
                                }

                                // Back writes 1 only for exactly the ON constant.
                                if (triggerModeBack == ScanSettings.Global.VALUE_TRIGGER_ON) {
                                    barcode += "1;";
                                } else {
                                    barcode += "0;";
                                }
                            }
                        }
                        // Section 1005 holds the prefix, then the suffix, each as an enable flag,
                        // a colon and its text. An empty or non-digit enable string counts as
                        // enabled, and a null text is written empty. Example: prefix "AB" enabled
                        // and suffix disabled give "1005,1:AB_0:;".
                        String prefix = settings.get(ScanSettings.Global.PREFIX);
                        String suffix = settings.get(ScanSettings.Global.SUFFIX);
                        int prefixEnable = ScanSettings.Global.VALUE_PREFIX_ENABLE;
                        int suffixEnable = ScanSettings.Global.VALUE_SUFFIX_ENABLE;
                        String prefixEnableStr = settings.get(ScanSettings.Global.PREFIX_ENABLE);
                        String suffixEnableStr = settings.get(ScanSettings.Global.SUFFIX_ENABLE);

                        if (!TextUtils.isEmpty(prefixEnableStr)) {
                            if (TextUtils.isDigitsOnly(prefixEnableStr))
                                prefixEnable = Integer.parseInt(prefixEnableStr);
                        }

                        if (!TextUtils.isEmpty(suffixEnableStr)) {
                            if (TextUtils.isDigitsOnly(suffixEnableStr))
                                suffixEnable = Integer.parseInt(suffixEnableStr);
                        }

                        // When disabled, "1005,0:_" is written and the prefix text is dropped.
                        if (prefixEnable == ScanSettings.Global.VALUE_PREFIX_ENABLE) {
                            if (prefix != null) {
                                barcode += "1005,1:" + prefix + "_";
                            } else {
                                barcode += "1005,1:_";
                            }
                        } else {
                            barcode += "1005,0:_";
                        }

                        if (suffixEnable == ScanSettings.Global.VALUE_SUFFIX_ENABLE) {
                            if (suffix != null) {
                                barcode += "1:" + suffix + ";";
                            } else {
                                barcode += "1:;";
                            }
                        } else {
                            barcode += "0:;";
                        }

                        // Section 1006 is sound_vibrator_led. A missing key keeps the default
                        // (sound on, vibrator off, LED on), and a present but non-digit value also
                        // falls back to that default.
                        int vibratorMode = ScanSettings.Global.VALUE_SCAN_PROMPT_VIBRATOR_OFF;
                        int soundMode = ScanSettings.Global.VALUE_SCAN_PROMPT_SOUND_ON;
                        int ledMode = ScanSettings.Global.VALUE_SCAN_PROMPT_LED_ON;

                        if (settings.containsKey(ScanSettings.Global.SCAN_PROMPT_SOUND)) {
                            String tempSoundModeStr = settings.get(ScanSettings.Global.SCAN_PROMPT_SOUND);
                            int tempSoundMode = ScanSettings.Global.VALUE_SCAN_PROMPT_SOUND_ON;

                            if (TextUtils.isDigitsOnly(tempSoundModeStr)) {
                                tempSoundMode = Integer.parseInt(tempSoundModeStr);
                            }

                            soundMode = tempSoundMode;
                        }

                        if (settings.containsKey(ScanSettings.Global.SCAN_PROMPT_VIBRATOR)) {
                            String tempVibratorModeStr = settings.get(ScanSettings.Global.SCAN_PROMPT_VIBRATOR);
                            int tempVibratorMode = ScanSettings.Global.VALUE_SCAN_PROMPT_VIBRATOR_OFF;

                            if (TextUtils.isDigitsOnly(tempVibratorModeStr)) {
                                tempVibratorMode = Integer.parseInt(tempVibratorModeStr);
                            }

                            vibratorMode = tempVibratorMode;
                        }

                        if (settings.containsKey(ScanSettings.Global.SCAN_PROMPT_LED)) {
                            String tempLedModeStr = settings.get(ScanSettings.Global.SCAN_PROMPT_LED);
                            int tempLedMode = ScanSettings.Global.VALUE_SCAN_PROMPT_LED_ON;

                            if (TextUtils.isDigitsOnly(tempLedModeStr)) {
                                tempLedMode = Integer.parseInt(tempLedModeStr);
                            }

                            ledMode = tempLedMode;
                        }

                        // Example: sound on, vibrator set to any value other than OFF, and LED off
                        // give "1006,1_1_0;".
                        if (soundMode == ScanSettings.Global.VALUE_SCAN_PROMPT_SOUND_ON) {
                            barcode += "1006,1_";
                        } else {
                            barcode += "1006,0_";
                        }

                        // The vibrator is written as 1 for any value other than OFF, whereas sound
                        // and LED need exactly their ON constants.
                        if (vibratorMode != ScanSettings.Global.VALUE_SCAN_PROMPT_VIBRATOR_OFF) {
                            barcode += "1_";
                        } else {
                            barcode += "0_";
                        }

                        if (ledMode == ScanSettings.Global.VALUE_SCAN_PROMPT_LED_ON) {
                            barcode += "1;";
                        } else {
                            barcode += "0;";
                        }

                        // Section 1007 maps the encoding to a code: auto 0, UTF-8 1, GBK 2,
                        // ISO-8859-1 3, and other 4 followed by the charset name from
                        // SCAN_ENCODE_OTHER. A value not in this list appends nothing.
                        int encodeMode = Integer.parseInt(settings.get(ScanSettings.Global.SCAN_ENCODE));
                        if (encodeMode == ScanSettings.Global.VALUE_SCAN_ENCODE_UTF_8) {
                            barcode += "1007,1:;";
                        } else if (encodeMode == ScanSettings.Global.VALUE_SCAN_ENCODE_ISO_8859_1) {
                            barcode += "1007,3:;";
                        } else if (encodeMode == ScanSettings.Global.VALUE_SCAN_ENCODE_GBK) {
                            barcode += "1007,2:;";
                        } else if (encodeMode == ScanSettings.Global.VALUE_SCAN_ENCODE_OTHER) {
                            String encodeOther = settings.get(ScanSettings.Global.SCAN_ENCODE_OTHER);
                            barcode += "1007,4:" + encodeOther + ";";

                        } else if (encodeMode == ScanSettings.Global.VALUE_SCAN_ENCODE_AUTO) {
                            barcode += "1007,0:;";
                        }

                        // Section 1009 joins the broadcast action and three extra key names with
                        // "^" and closes the brace. String concatenation turns a missing entry
                        // into the text "null".
                        String action = settings.get(ScanSettings.Global.BROADCAST_OUTPUT_ACTION);
                        String result1 = settings.get(ScanSettings.Global.BROADCAST_OUTPUT_EXTRA_KEY_RESULT_1);
                        String result2 = settings.get(ScanSettings.Global.BROADCAST_OUTPUT_EXTRA_KEY_RESULT_2);
                        String type = settings.get(ScanSettings.Global.BROADCAST_OUTPUT_EXTRA__KEY_BARCODE_TYPE);
                        barcode += "1009," + action + "^" + result1 + "^" + result2 + "^" + type + "}";
                        // Published only after the string is complete, so an upload click during
                        // the build reads the field cleared in onResume rather than a partial
                        // string.
                        ScanSettingCodeActivity.this.barcode = barcode;
                        // Rendering happens here on the io thread; only the finished bitmap
                        // crosses to the main thread.
                        Bitmap bitmap = ZxingUtils.createImage(barcode);
                        return bitmap;
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        // Runs on the main thread because of observeOn. The QR is set as the
                        // view's background drawable, not as its image source.
                        imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }, throwable -> Log.e("ScanSettingCode", "Building the settings code failed", throwable));
        // The lambda reads the field when clicked, not when registered, so it picks up the string
        // as soon as the build has published it.
        uploadBtn.setOnClickListener(v -> uploadScanSetting(barcode));
    }


    /**
     * Sends the settings string between "{" and the last "}" together with device info, then
     * reports the outcome in a dialog.
     */
    void uploadScanSetting(String code) {
        // Takes the last closing brace, which is the final character of a full build, so braces
        // inside the prefix, suffix or broadcast names do not cut the string short; an empty field
        // stops here.
        int end = code.lastIndexOf("}");
        // The code has not been fully built yet
        if (end < 0) {
            return;
        }
        // With a device tag, "{N5S|1001,1;...}" becomes "N5S|1001,1;...". Without one there is no
        // "{", so indexOf gives -1 and the substring starts at index 0.
        String resultStr = code.substring(code.indexOf("{") + 1, end);

        // The "imei" key carries DeviceUtils.getSN(); the model and the settings string go
        // alongside it.
        Map<String, Object> map = new HashMap<>();
        map.put("imei", DeviceUtils.getSN());
        map.put("model", Build.MODEL);
        map.put("value", resultStr);
        // The response is observed on the main thread because the handlers below build dialogs.
        masterApi.uploadScanSettingInfo(map)
                .compose(new IOTransformer<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse>(getView(), true) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // Both outcomes show a one-button dialog under the same title and differ
                        // only in the message; a failure response does not call ReportApiProxy.
                        if (response.isSuccess()) {
                            new AlertDialog.Builder(ScanSettingCodeActivity.this.mContext)
                                    .setTitle(com.ixnevik.master.entry.R.string.upload_data)
                                    .setMessage(com.ixnevik.master.entry.R.string.upload_successful)
                                    .setPositiveButton(com.ixnevik.master.entry.R.string.n_confirm, (dialog, which) -> dialog.dismiss())
                                    .show();
                        } else {
                            new AlertDialog.Builder(ScanSettingCodeActivity.this.mContext)
                                    .setTitle(com.ixnevik.master.entry.R.string.upload_data)
                                    .setMessage(com.ixnevik.master.entry.R.string.log_upload_failed)
                                    .setPositiveButton(com.ixnevik.master.entry.R.string.n_confirm, (dialog, which) -> dialog.dismiss())
                                    .show();
                        }
                    }
                    @Override
                    public void onException (AppException e){
                        // Keeps the base handling from BaseObserver, then reports error code 1
                        // through ReportApiProxy.
                        super.onException(e);
                        ReportApiProxy.reportError(1);
                    }

                });
    }

}
