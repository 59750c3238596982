/*
 * Serves a settings screen whose public methods taking a View act as button handlers: most open
 * another activity, some write system settings or run shell and dial commands, and two upload data
 * after a confirmation dialog. The log upload reads today's log file and sends it as a multipart
 * part on a plain worker thread while holding ZFileLogger.LogFileLock, posting UI updates back
 * through mMainHandler. The config upload runs as an RxJava chain that builds its payload on the
 * io scheduler and handles the reply on the main thread. A debug section appears only when the
 * static OPEN_DEBUG_MENU flag was set before the activity was created.
 */
package com.ixnevik.master.entry.ui;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.ex.OperationException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.FileUtils;
import com.ixnevik.library.core.util.Res;
import com.ixnevik.library.core.util.ShellUtils;
import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.developer.AccelerationActivity;
import com.ixnevik.master.entry.ui.developer.RemoteTestActivity;
import com.ixnevik.master.entry.ui.policy.PolicyActivity;
import com.ixnevik.master.entry.ui.scan.ScanSettingCodeActivity;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.base.activity.BaseScanActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.log.ZFileLogger;
import com.ixnevik.master.sdk.module.BackupRecoveryModule;
import com.ixnevik.master.sdk.screenshot.Shotter;
import com.ixnevik.master.sdk.task.timer.battery.BatteryAdapter;
import com.ixnevik.master.sdk.task.timer.battery.BatteryDTO;
import com.ixnevik.master.sdk.util.Clipboard;
import com.ixnevik.master.sdk.util.DeviceUtils;
import com.ixnevik.master.sdk.util.SystemUtils;

import eg100.scandriver.core.DriverReflectUtils;
import eg100.scandriver.selector.ScanDriverCheckActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SettingsActivity extends BaseScanActivity {

    boolean enabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.settings_page;
    }

    /**
     * Barcodes delivered by BaseScanActivity are ignored on this screen.
     */
    @Override
    protected void onAcceptScanResult(String barcode) {

    }

    @BindView(R.id.my_policy)
    View mPolicyView;

    @BindView(R.id.debug)
    View mDebugView;


    /**
     * The debug view is hidden first and shown only when the flag is set. The flag is then
     * cleared, so it reveals the menu for one creation only, and the next creation hides it again
     * unless the flag is set anew.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.system_settings));
        initShow();
        mDebugView.setVisibility(View.GONE);
        if (OPEN_DEBUG_MENU) {
            OPEN_DEBUG_MENU = false;
            mDebugView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public and static so it can be set before this activity is created; onCreate reads it and
     * resets it.
     */
    public static boolean OPEN_DEBUG_MENU = false;

    @BindView(R.id.my_group)
    View mMyGroupLayout;

    private void initShow() {
        mMyGroupLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the positive button starts the upload. Cancel, and the back press allowed by
     * setCancelable(true), close the dialog without sending anything.
     */
    public void onUploadLogProfile(View view) {
        new AlertDialog.Builder(mContext)
                .setTitle(Res.getString(R.string.upload_logfile))
                .setCancelable(true)
                .setMessage(Res.getString(R.string.confirm_upload_log))
                .setPositiveButton(Res.getString(R.string.n_confirm), (dialog, which) -> {
                    uploadLogProfile();
                })
                .setNegativeButton(Res.getString(R.string.dialog_cancel), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Builds today's log name as eight date digits plus ".txt", a 12-character name, inside the
     * logger folder. It uploads that one file, so logs from earlier days are never sent from here.
     */
    private void uploadLogProfile() {
        String loggerFolder = Constants.getLoggerFolder();
        // Locale.ENGLISH keeps the digits Latin whatever the device locale is, so the name is
        // formed the same way on every device.
        String fileName = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
        fileName += ".txt";
        File logFile = new File(loggerFolder, fileName);
        // When there is no file for today, only an error is shown. The progress dialog has not
        // been opened yet, so nothing needs hiding.
        if (!logFile.exists()) {
            getView().showErrorMessage("sorry, can't find logfile today");
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
        // The whole file becomes one form field named "file", and its upload name is the device
        // serial plus ".txt" rather than the date.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", DeviceUtils.getSN() + ".txt", body);
        getView().showProgressDialog();
        new Thread(() -> {
            // Holds the logger's file lock for as long as the call and subscribe take on this
            // worker thread. Any other code synchronizing on the same object waits meanwhile.
            synchronized (ZFileLogger.LogFileLock) {
                // Exceptions thrown synchronously by the call or by subscribe land in the catch
                // below. Errors emitted through the Observable go to onException instead.
                try {
                    masterApi.uploadLogFile(part)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<BaseResponse>(getView(), true) {
                                @Override
                                public void onNext(BaseResponse baseResponse) {
                                    if (baseResponse.isSuccess()) {
                                        SettingsActivity.this.getView().showSuccessMessage("upload finish, please view on server");
                                    } else {
                                        SettingsActivity.this.getView().showErrorMessage("sorry, response is failed");
                                    }
                                }

                                @Override
                                public void onException(AppException error) {
                                    // Keeps BaseObserver's own error handling, then logs and
                                    // reports with code 3, which differs from the 1 used by the
                                    // config upload.
                                    super.onException(error);
                                    LogUtils.log("日志上传失败");
                                    ReportApiProxy.reportError(3);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    // This runs on the worker thread, so view updates are posted to mMainHandler;
                    // e is effectively final and can be captured.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().showErrorMessage("sorry," + e.getMessage());
                        }
                    });
                } finally {
                    // The hide request is posted on every path out of the try, whether it
                    // succeeded or threw.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideProgressDialog();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Same confirmation pattern as the log upload: only the positive button calls
     * uploadConfigProfile.
     */
    public void onUploadProfile(View view) {
        new AlertDialog.Builder(mContext)
                .setTitle(Res.getString(R.string.upload_profile))
                .setCancelable(true)
                .setMessage(Res.getString(R.string.confirm_upload_profile))
                .setPositiveButton(Res.getString(R.string.n_confirm), (dialog, which) -> {
                    uploadConfigProfile();
                })
                .setNegativeButton(Res.getString(R.string.dialog_cancel), (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void onTaskProgress(View view) {
        startActivity(new Intent(mContext, TaskProActivity.class));
    }

    public void onScanSettingCode(View view) {
        startActivity(new Intent(mContext, ScanSettingCodeActivity.class));
    }

    private void uploadConfigProfile() {
        // This default JSON is handed to BackupRecoveryModule.getBackupData. The string that call
        // returns, not this one, is what gets uploaded.
        String defaultJson = "{\n" +
                "\t\"type\": \"config\",\n" +
                "\t\"scan_setting\": [{\n" +
                "\t\t\"get_data_diff_flag\": \"0\"\n" +
                "\t}],\n" +
                "\t\"device_setting\": [{\n" +
                "\t\t\"get_data_diff_flag\": \"0\"\n" +
                "\t}]\n" +
                "}";
        // The empty string only triggers the chain and its value is never used. Because of
        // subscribeOn, the map step runs on an io thread.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    String json = BackupRecoveryModule.getBackupData(defaultJson);
                    // A null backup result throws OperationException inside map, which ends the
                    // chain with an error. That error reaches onException, so no request is sent.
                    if (json == null) {
                        throw new OperationException("sorry, can't get config data from device");
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("sn", DeviceUtils.getSN());
                    params.put("json", json);
                    return params;
                }).concatMap(param -> masterApi.uploadProfileConfig(param)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse>(getView(), true) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Both outcomes go through showErrorMessage, with only the text telling
                        // success from failure.
                        SettingsActivity.this.getView().showErrorMessage(baseResponse.isSuccess() ? "upload success" : "upload failed");
                    }

                    @Override
                    public void onException(AppException error) {
                        super.onException(error);
                        SettingsActivity.this.getView().showErrorMessage("upload error");
                        ReportApiProxy.reportError(1);
                    }
                });
    }

    public void onMyPolicy(View view) {
        startActivity(new Intent(mContext, PolicyActivity.class));
    }

    public void onImportConfigProfile(View view) {
        startActivity(new Intent(mContext, FileSelectorActivity.class));
    }

    public void onSetServer(View view) {
        startActivity(new Intent(mContext, ConfigurationActivity.class));
    }

    public void onSetArea(View view) {
        startActivity(new Intent(mContext, AreaConfigActivity.class));
    }

    public void onShowDeviceInfo(View view) {
        startActivity(new Intent(mContext, DeviceInfoActivity.class));
    }

    public void onAboutNdevor(View view) {
        startActivity(new Intent(mContext, AboutActivity.class));
    }

    public void onUpdateOS(View view) {
        startActivity(new Intent(mContext, UpdateOSDownActivity.class));
    }


    public void onFontTest(View view) {
    }


    public void onMP4Test(View view) {
        // Reads the screen-off timeout in milliseconds, falling back to 30000 when the setting is
        // absent. It only prints the value before opening VideoActivity.
        long currentTimeout = Settings.System.getLong(getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        System.out.println("currentTimeout = " + currentTimeout);
        getSystemService(Context.WINDOW_SERVICE);
        startActivity(new Intent(mContext, VideoActivity.class));
    }

    public void onDianChi(View view) {
        BatteryAdapter.getInstance().getBattery();
        Log.d("电池", "电池信息");
    }

    /**************************************************************
     *设备进入省电
     **************************************************************/
    public void onShengdian(View view) {
        try {
            // The name of the setting key is looked up by reflection from a string. Any failure,
            // from the lookup, the cast or the write, ends in the catch, which shows a toast and
            // prints the trace.
            String field_pwrcharge = (String) DriverReflectUtils.getPublicFieldValue("Settings.System.BG_POWER_SAVING_ENABLE");
            Settings.System.putInt(mContext.getContentResolver(), field_pwrcharge, 1);
        } catch (Exception e) {
            ToastUtils.showToast(mContext, "失败");
            e.printStackTrace();
        }
    }


    public void onFenBianTest(View view) {

    }

    public void onPINTest(View view) {
        String oldPwd = "0626";
        // Concatenation gives "**04*0626*0626*0626#": the same value three times separated by '*',
        // then '#'.
        String CHANGE_PINCODE = "**04*" + oldPwd + "*" + oldPwd + "*" + oldPwd + "#";
        // ACTION_CALL dials at once with no confirmation. It needs the CALL_PHONE permission, or
        // startActivity throws SecurityException.
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CHANGE_PINCODE));
        startActivity(call);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onWallPaper(View view) {
        WallpaperManager mWallManager = WallpaperManager.getInstance(mContext);
        // The file name is appended straight to the folder with no separator added, so
        // getTestFolder must return a path ending in one. decodeFile yields null for a missing or
        // unreadable file, and the method then returns silently.
        Bitmap bitmap = BitmapFactory.decodeFile(Constants.getTestFolder() + "2.jpeg");
        if (bitmap == null) {
            return;
        }
        try {
            mWallManager.setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onScreenTest(View view) {
        // Writes brightness 150 on Android's 0–255 scale, then calls notifyChange on that
        // setting's URI so registered observers are told of the change. Writing System settings
        // requires WRITE_SETTINGS.
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,
                150);
        getContentResolver().notifyChange(uri,null);
    }

    //禁用DHCP，使用静态IP地址
    public void onDNSTest(View view) {
        // Each value is stored as a string under its key in Settings.System, and nothing here
        // reads them back.
        Settings.System.putString(getContentResolver(), "wifi_use_static_ip", "1");
        Settings.System.putString(getContentResolver(), "wifi_static_dns1", "192.168.0.2");
        Settings.System.putString(getContentResolver(), "wifi_static_dns2", "192.168.0.3");
        Settings.System.putString(getContentResolver(), "wifi_static_gateway", "192.168.0.1");
        Settings.System.putString(getContentResolver(), "wifi_static_netmask", "255.255.255.0");
        Settings.System.putString(getContentResolver(), "wifi_static_ip", "192.168.100.1");
    }


    public void onBroadTest(View view) {
        // Sends the ACTION_BAR_SCANCFG broadcast with an integer extra EXTRA_SCAN_POWER of 0,
        // through an "am broadcast" shell command rather than sendBroadcast.
        ShellUtils.execCommand("am broadcast -a ACTION_BAR_SCANCFG --ei EXTRA_SCAN_POWER 0", false);
    }
    public void onBattery(View view) {
        // getBattery() is null until the first battery broadcast has arrived.
        BatteryDTO battery = BatteryAdapter.getInstance().getBattery();
        String bat = battery == null ? null : battery.getBatteryLevel();
        System.out.println("level = " + bat);
    }

    public void onRemoteTestClick(View view) {
        startActivity(new Intent(mContext, RemoteTestActivity.class));
    }

    public void onSpeedClick(View view) {
        startActivity(new Intent(mContext, AccelerationActivity.class));
    }

    public void onScanDriverTest(View view) {
        startActivity(new Intent(mContext, ScanDriverCheckActivity.class));
    }

    public void onCopyPasteClick(View view) {
        // A null clipboard is logged and then dropped. An empty string still passes the check and
        // is sent to the server.
        String copy = Clipboard.getCopy(App.getInstance());
        LogUtils.log("剪切板内容 = " + copy);
        if (copy ==null){
            return;
        }
        Shotter.sendTextToServer(copy);
    }

    public void onCopy(View view) {
        Clipboard.setCopy(App.getInstance(),"你好");
    }

    public void onSysUpdateClick(View view) {
        // The source must sit at the root of external storage under this exact name, or only an
        // error is shown.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/1toOOTA_2.zip");
        if (!file.exists()) {
            getView().showErrorMessage("没有文件");
            return;
        }

        // As with the test folder, the name is appended directly, so getOSUpdateFolder must end in
        // a separator.
        File newFile = new File(Constants.getOSUpdateFolder() + "1toOOTA.zip");
        // Copying and the update run off the UI thread because both block. If the copy fails, or
        // the copied file is missing, nothing is shown at all; otherwise the result is posted to
        // the main thread.
        new Thread(() -> {
            boolean copySuccess = FileUtils.copyFile(file, newFile);
            if (copySuccess && newFile.exists()){
                boolean success = SystemUtils.updateSystemTest(App.getInstance(), newFile);
                mMainHandler.post(() -> getView().showSuccessMessage(success? "成功":"失败"));
            }
        }).start();
    }

    public void sysBarShow(View view) {
        SystemUtils.showSysBar(mContext);
    }

    public void sysBarHide(View view) {
        SystemUtils.hideSysBar(mContext);
    }
}
