/*
 * Main screen shown after login, which also applies configuration read from scanned codes.
 * onCreate starts the boot service, hooks up the two navigation buttons, sends a permission
 * broadcast, restarts polling and GPS tasks from the stored intervals, and requests an app-list
 * upload. onResume marks login as successful and replays the entry animation each time. Scanned
 * text goes from onAcceptScanResult to onScanResult, which imports it on an IO thread and shows
 * the outcome in a dialog on the main thread. The @BindView fields are filled by
 * MainFixedActivity_ViewBinding.
 */
package com.ixnevik.master.entry.ui.main;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixnevik.frame.view.PromptUtils;
import com.ixnevik.library.core.listener.OnClickFilterListener;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.SettingsActivity;
import com.ixnevik.master.entry.ui.push.PushActivity;
import com.ixnevik.master.sdk.base.activity.BaseScanActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.receiver.BootAdapter;
import com.ixnevik.master.sdk.task.ApkTask;
import com.ixnevik.master.sdk.task.LocationTask;
import com.ixnevik.master.sdk.task.timer.TimerTask;
import com.ixnevik.master.sdk.util.ScanSettingUtils;

import eg100.scandriver.core.ScanDriverAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MainFixedActivity extends BaseScanActivity {
    /**
     * Background view that showAnimation scales down from 1.8x to full size.
     */
    @BindView(R.id.bg1)
    View mNdevorBgView;
    @BindView(R.id.bg2)
    ImageView mNdevorLogView;
    @BindView(R.id.infomsg)
    View mInfoView;
    @BindView(R.id.btn_gotoPush)
    View mBtnPush;
    @BindView(R.id.btn_gotoSettings)
    View mBtnSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BootAdapter.startService(mContext);
        immerseTitleBar();
        initClicker();
        // Asks whichever receiver handles this action to grant runtime permissions to the named
        // package; no reply is read back.
        Intent i = new Intent("elmeno.action.GrantRuntimePermission");
        i.putExtra("Package", "cowm.android.browser");
        sendBroadcast(i);
        LogUtils.log("登录后重新开启轮询");
        TimerTask.start();
        int minute = Constants.getUploadInterval();
        int distance = Constants.getCollectInterval();
        // Clears any earlier GPS upload schedule first, so a changed interval never leaves two
        // schedules running.
        TimerTask.stopUploadGPRs();
        // Both intervals must be nonzero. For example, upload 5 and collect 0 stops location
        // collection and leaves GPS upload stopped.
        if (minute != 0 && distance != 0) {
            LocationTask.getInstance().start(distance);
            TimerTask.startUploadGPRs(minute);
        } else {
            LocationTask.getInstance().stop();
        }
        ApkTask.getInstance().uploadNewlandList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not just the first one after login.
        Constants.setLoginSuccess(true);
        showAnimation();
    }


    /**
     * Every transition is linear and lasts 300 ms, except the info fade, which lasts 600 ms. It
     * runs from onResume, so coming back to the screen replays it.
     */
    private void showAnimation() {
        mNdevorLogView.setScaleX(0.5f);
        mNdevorLogView.setScaleY(0.5f);
        mNdevorBgView.setScaleX(1.8f);
        mNdevorBgView.setScaleY(1.8f);
        mNdevorLogView.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        mNdevorBgView.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        // The push button slides in from 200 px left of its place, and the settings button from
        // 200 px right.
        mBtnPush.setTranslationX(-200f);
        mBtnPush.animate().translationX(0f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        mBtnSettings.setTranslationX(200f);
        mBtnSettings.animate().translationX(0f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        mInfoView.setAlpha(0f);
        mInfoView.animate().alpha(1f).setDuration(600).setInterpolator(new LinearInterpolator()).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_act;
    }

    /**
     * Null checks leave a button without a listener if its view was not bound.
     */
    void initClicker() {
        if (mBtnPush != null) {
            mBtnPush.setOnClickListener(new OnClickFilterListener(view -> {
                startActivity(new Intent(mContext, PushActivity.class));
            }));
        }
        if (mBtnSettings != null) {
            mBtnSettings.setOnClickListener(new OnClickFilterListener(view -> {
                startActivity(new Intent(mContext, SettingsActivity.class));
            }));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onAcceptScanResult(String result) {
        // Empty results are dropped before any progress dialog appears.
        if (StringUtils.isEmpty(result)) {
            return;
        }
        onScanResult(result);
    }

    protected void onScanResult(String result) {
        // importConfigs runs on the IO scheduler and its boolean is delivered on the main thread.
        // An exception thrown during the import goes to onError instead of onNext.
        Observable.just(result).subscribeOn(Schedulers.io()).map(c -> new ScanSettingUtils().importConfigs(c)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // This progress dialog is closed in onError, in onComplete, or by the result
                // dialog's second button.
                PromptUtils.showProgressDialog(mContext, R.string.setting);
            }

            @Override
            public void onNext(Boolean success) {
                new AlertDialog.Builder(mContext).setTitle(R.string.scan_set);
                // On success, the first button launches the OTA activity through
                // startActivity(String, String). On failure, it starts a new scan through the
                // driver using "zxing".
                PromptUtils.showAlertDialog(mContext, success ? R.string.set_success : R.string.set_failed, (dialog, which) -> {
                    if (success) {
                        startActivity("com.elmeno.android.scansettings", "com.elmeno.android.scansettings.OtaActivity");
                    } else {
                        ScanDriverAdapter.getInstance().startFriendScan("zxing");
                    }
                }, (dialog, which) -> PromptUtils.closeProgressDialog());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(mContext, R.string.set_failed);
                PromptUtils.closeProgressDialog();
            }

            @Override
            public void onComplete() {
                PromptUtils.closeProgressDialog();
            }
        });
    }


   /**
    * Resolves the explicit component with MATCH_DEFAULT_ONLY before starting it. If the package or
    * activity is not installed, the method returns false instead of letting startActivity throw
    * ActivityNotFoundException.
    */
   protected boolean startActivity(String pkgName, String activityName) {
        boolean result = true;
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        ComponentName componentName = new ComponentName(pkgName, activityName);
        intent.setComponent(componentName);
        PackageManager pm = getPackageManager();
        ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (ri != null) {
            startActivity(intent);
        } else {
            result = false;
        }

        return result;
    }


}
