/*
 * Shows an OS update screen driven by the shared OSUpdater instance. The update text comes either
 * from an OTA response or from an FTP firmware entry. onCreate reads both from Constants, falls
 * back to the updater, shows the text and the button, and registers downListener, but it does not
 * start a download itself. The updater's callbacks in downListener update the progress on the UI
 * thread and fill in any update data still missing. The action button starts or cancels the
 * download based on the updater status, and a cancel flag in Constants decides whether the button
 * shows Update or is hidden while nothing is running.
 */
package com.ixnevik.master.entry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnevik.frame.view.widget.ProgressDialogFragment;
import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.util.BitFormatter;
import com.ixnevik.library.core.util.Res;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.module.ApkModule;
import com.ixnevik.master.sdk.update.FtpSysBean;
import com.ixnevik.master.sdk.update.OSUpdater;
import com.ixnevik.master.sdk.update.Updater;
import com.ixnevik.master.sdk.update.api.OSUpdateResponseVO;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UpdateOSDownActivity extends BaseActivity {

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.update_info)
    TextView mUpdateInfoView;
    @BindView(R.id.progresstxt)
    TextView mProgressTxtView;
    @BindView(R.id.btn_action)
    Button mActionBtn;
    /**
     * Canceling dialog. Each new one first dismisses the old one through dismissProgressDialog.
     */
    ProgressDialogFragment mProgress;

    /**
     * OTA response and FTP firmware data. Either one may stay null until the updater supplies it
     * during a download.
     */
    private OSUpdateResponseVO mUpdateResponse;
    private FtpSysBean mFtpSysBean;

    private OSUpdater mUpdater = OSUpdater.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.updatedown_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.title_sysdown));

        Intent intent = getIntent();
        // Constants is read first and the updater is the fallback, for the response and for the
        // FTP bean alike.
        mUpdateResponse = Constants.getOSUpdateResponseVO();
        if (mUpdateResponse == null) {
            mUpdateResponse = mUpdater.getUpdateResponse();
        }
        mFtpSysBean = Constants.getFtpSysBean();
        if (mFtpSysBean == null) {
            mFtpSysBean = mUpdater.getFtpSysBean();
        }
        showUpdateMessage();
        showActionText();
        // No download is started here; updateAction starts one when the button is clicked.
        mUpdater.setDownListener(downListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the shared updater stops calling back into this activity once it is
        // destroyed. The same listener object that was registered must be passed here.
        mUpdater.removeDownListener(downListener);
    }

    private void showUpdateMessage() {
        // Constants.getFtpOta picks the source: false shows the response's info text, and true
        // shows the FTP firmware name. If the chosen source is null, the os_update_null text is
        // shown instead.
        if (!Constants.getFtpOta()) {
            if (mUpdateResponse != null) {
                //update message
                mUpdateInfoView.setText(mUpdateResponse.getInfo());
            } else {
                mUpdateInfoView.setText(Res.getString(R.string.os_update_null));
            }
        } else {
            if (mFtpSysBean != null) {
                //update message
                mUpdateInfoView.setText(mFtpSysBean.getFtp_firmware_name());
            } else {
                mUpdateInfoView.setText(Res.getString(R.string.os_update_null));
            }
        }
    }

    private void onInstallDialog(File file) {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.install)
                .setMessage(R.string.confirm_install)
                .setPositiveButton(R.string.n_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    onInstallAction(file);
                })
                .setNegativeButton(getString(R.string.n_cancel), (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    //close
    private void dismissProgressDialog() {
        if (mProgress != null) {
            // dismissAllowingStateLoss lets this run from callbacks that may arrive after the
            // activity state was saved, where a plain dismiss would throw.
            mProgress.dismissAllowingStateLoss();
        }
    }

    private void onInstallAction(File file) {
        dismissProgressDialog();
        mProgress = ProgressDialogFragment.newInstance(Res.getString(R.string.installing), false);
        mProgress.show(getSupportFragmentManager(), "progress");
        Observable.just(file)
                .subscribeOn(Schedulers.io())
                .map((source) -> ApkModule.installSilent(file))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean isSuccess) {
                        LogUtils.log("更新版本，安装结果 = " + isSuccess);
                        if (isSuccess) {
                            mProgress.setTextOnly(Res.getString(R.string.install_successfully));
                        } else {
                            mProgress.setTextOnly(Res.getString(R.string.install_failed));
                        }
                    }

                    @Override
                    public void onException(AppException e) {
                        LogUtils.error("更新版本，安装异常", e);
                        mProgress.setTextOnly(Res.getString(R.string.install_error));
                    }

                    @Override
                    public void onFinal() {
                        mProgress.setCancelable(true);
                        mProgress = null;
                    }
                });
    }

    // cancel while running, update after a cancel, hidden otherwise
    private void showActionText() {
        // The button is made visible first, so only the last branch hides it. For example, a
        // status other than START with no OS update params gives a hidden button even after a
        // cancel.
        mActionBtn.setVisibility(View.VISIBLE);
        if (mUpdater.getStatus() == OSUpdater.STATUS.START) {
            mActionBtn.setText(Res.getString(R.string.n_cancel));
        } else {
            // Both conditions must hold: OS update params exist and the cancel flag is set.
            if (Constants.getOSUpdateParams() != null && Constants.getOSUpdateCancel()) {
                mActionBtn.setText(Res.getString(R.string.update));
            } else {
                mActionBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Click handler of the action button; it only forwards to updateAction.
     */
    public void oBtnActionClick(View v) {
        updateAction();
    }

    //start or cancel
    private void updateAction() {
        // The cancel flag is set after a cancel so the button offers Update again. It is cleared
        // before a new download so the button hides once status leaves START.
        if (mUpdater.getStatus() == OSUpdater.STATUS.START) {
            // cancel only asks the updater to stop, so the flag is set at once, before onCancel
            // arrives.
            cancel();
            Constants.setOSUpdateCancel(true);
        } else {
            Constants.setOSUpdateCancel(false);
            downLoad();
        }
    }

    /**
     * download files
     */
    private void downLoad() {
        // downLoad takes no arguments, so the updater decides what to fetch.
        mUpdater.downLoad();
    }

    //cancel
    private void cancel() {
        // Closes any earlier dialog and shows a non-cancelable Canceling dialog, which onCancel or
        // onFinish dismisses.
        dismissProgressDialog();
        mProgress = ProgressDialogFragment.newInstance(Res.getString(R.string.canceling), false);
        mProgress.show(getSupportFragmentManager(), "progress");
        mUpdater.cancel();
    }

    /**
     * Updater callbacks. Each one posts to the UI thread and drops its work if the activity is
     * finishing.
     */
    private final Updater.DownListener downListener = new Updater.DownListener() {
        @Override
        public void onUpdate(long downloaded, long total, double rate) {
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                // Update data that was missing when the screen opened is taken from the updater on
                // the first progress callback that finds it null, and the text is redrawn. Once
                // set, it is not fetched again.
                if (Constants.getFtpOta() == false) {
                    if (mUpdateResponse == null) {
                        mUpdateResponse = mUpdater.getUpdateResponse();
                        showUpdateMessage();
                    }
                } else {
                    if (mFtpSysBean == null) {
                        mFtpSysBean = mUpdater.getFtpSysBean();
                        showUpdateMessage();
                    }
                }

                // The counts are widened to double for formatting, and the rate gets a /s suffix.
                String downloadedTxt = BitFormatter.format((double) downloaded);
                String totalTxt = BitFormatter.format((double) total);
                String rateTxt = BitFormatter.format(rate) + "/s";
                mProgressTxtView.setText(downloadedTxt + "/" + totalTxt + "  " + rateTxt);
                // A total of 0 would divide by zero, which in double arithmetic gives infinity or
                // NaN, so the bar is set to 0. Otherwise, for example, 512 of 2048 bytes gives 25.
                if (total == 0) {
                    mProgressBar.setProgress(0);
                } else {
                    mProgressBar.setProgress((int) ((downloaded / (double) total) * 100));
                }
                showActionText();
            });
        }

        @Override
        public void onFinish(boolean isSuccess, File localFile, String errorMessage) {
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                if (isSuccess) {
                    // On success the bar is filled, the text shows 100%, and a success message
                    // appears. No install dialog is shown on this screen.
                    mProgressBar.setProgress(mProgressBar.getMax());
                    mProgressTxtView.setText("100%");
                    getView().showSuccessMessage("installing update");
                    showActionText();
                    dismissProgressDialog();
                } else {
                    // A null error message falls back to a fixed failure text.
                    mProgressTxtView.setText(errorMessage != null ? errorMessage : "os udpate failed");
                    showActionText();
                    dismissProgressDialog();
                }
            });
        }

        @Override
        public void onCancel() {
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                // The button is refreshed from the new status and the cancel flag, and then the
                // Canceling dialog is closed.
                mProgressTxtView.setText(Res.getString(R.string.canceled));
                showActionText();
                dismissProgressDialog();
            });
        }
    };
}
