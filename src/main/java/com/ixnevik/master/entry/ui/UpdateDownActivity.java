/*
 * Shows an app update screen that downloads a new package through the shared NdevorUpdater
 * instance and then offers to install it. onCreate takes the UpdateBean from the intent or from
 * the updater, fills in the version text, registers downListener and starts the download at once.
 * The updater's callbacks arrive in downListener, which switches to the UI thread to update the
 * progress text, the bar and the action button. The one action button reads the updater status
 * twice: showActionText uses it to pick the label, and updateAction uses it to cancel, install or
 * download. Installing runs ApkModule.installSilent off the main thread behind a progress dialog
 * held in mProgress.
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
import com.ixnevik.master.sdk.update.NdevorUpdater;
import com.ixnevik.master.sdk.update.UpdateBean;
import com.ixnevik.master.sdk.update.Updater;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UpdateDownActivity extends BaseActivity {

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.update_info)
    TextView mUpdateInfoView;
    @BindView(R.id.progresstxt)
    TextView mProgressTxtView;
    @BindView(R.id.btn_action)
    Button mActionBtn;
    /**
     * Progress dialog for cancelling or installing. Only one is kept, because each new one first
     * dismisses the old one through dismissProgressDialog, and the field is set to null once an
     * install completes.
     */
    ProgressDialogFragment mProgress;

    /**
     * The update being downloaded. It is null when neither the intent nor the updater supplied
     * one, and then downLoad refuses to start.
     */
    private UpdateBean mUpdateBean;

    /**
     * Shared updater from getInstance(). Its status, not a field here, decides the button label
     * and what the button does.
     */
    private NdevorUpdater mUpdater = NdevorUpdater.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.updatedown_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.title_updatedown));

        Intent intent = getIntent();
        // The extra under the key updateBean takes priority. The updater's current bean is the
        // fallback, so the screen can also open without the extra.
        mUpdateBean = (UpdateBean) intent.getSerializableExtra("updateBean");
        if (mUpdateBean == null) {
            mUpdateBean = mUpdater.getUpdateBean();
        }
        showUpdateMessage();
        showActionText();
        // The listener is registered before downLoad so that the progress and finish callbacks of
        // this download reach this screen.
        mUpdater.setDownListener(downListener);
        downLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the shared updater stops calling back into this activity once it is
        // destroyed. The same listener object that was registered must be passed here.
        mUpdater.removeDownListener(downListener);
    }

    private void showUpdateMessage() {
        if (mUpdateBean != null) {
            //version name
            String head = Res.getString(R.string.update_head) + mUpdateBean.getVersionName() + "(" + mUpdateBean.getVersionCode() + ")";
            //update message
            mUpdateInfoView.setText(head + "\n" + mUpdateBean.getVersionMessage());
        }
    }

    /**
     * Asks for confirmation. Only the positive button goes on to install the file; the negative
     * button just closes the dialog.
     */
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

    private void dismissProgressDialog() {
        if (mProgress != null) {
            // dismissAllowingStateLoss lets this run from callbacks that may arrive after the
            // activity state was saved, where a plain dismiss would throw.
            mProgress.dismissAllowingStateLoss();
        }
    }

    private void onInstallAction(File file) {
        // Any Canceling dialog still shown is closed first, so only one progress dialog is on
        // screen.
        dismissProgressDialog();
        mProgress = ProgressDialogFragment.newInstance(Res.getString(R.string.installing), false);
        mProgress.show(getSupportFragmentManager(), "progress");
        // installSilent runs on an io thread and its result is delivered on the main thread, where
        // the dialog text is changed. The dialog stays up and shows the outcome.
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
                        // After success, failure or error, the dialog becomes cancelable so the
                        // user can close it. The reference is dropped so a later
                        // dismissProgressDialog leaves that dialog alone.
                        mProgress.setCancelable(true);
                        mProgress = null;
                    }
                });
    }

    private void showActionText() {
        // START shows Cancel, SUCCESS shows Install, and INIT, FAILED and CANCEL show Update. Any
        // other status leaves the button text unchanged.
        if (mUpdater.getStatus() == NdevorUpdater.STATUS.START) {
            mActionBtn.setText(Res.getString(R.string.n_cancel));
        } else if (mUpdater.getStatus() == NdevorUpdater.STATUS.SUCCESS) {
            mActionBtn.setText(Res.getString(R.string.install));
        } else if (mUpdater.getStatus() == NdevorUpdater.STATUS.INIT
                || mUpdater.getStatus() == NdevorUpdater.STATUS.FAILED
                || mUpdater.getStatus() == NdevorUpdater.STATUS.CANCEL) {
            mActionBtn.setText(Res.getString(R.string.update));
        }
    }

    /**
     * Click handler of the action button; it only forwards to updateAction.
     */
    public void oBtnActionClick(View v) {
        updateAction();
    }

    private void updateAction() {
        // START cancels, SUCCESS installs the downloaded file, and every other status starts a
        // download.
        if (mUpdater.getStatus() == NdevorUpdater.STATUS.START) {
            cancel();
        } else if (mUpdater.getStatus() == NdevorUpdater.STATUS.SUCCESS) {
            // The file path is rebuilt from mUpdateBean through Constants rather than reused from
            // the file that onFinish reported.
            onInstallDialog(new File(Constants.getUpdateFilePath(mUpdateBean)));
        } else {
            downLoad();
        }
    }

    /**
     * download files
     */
    private void downLoad() {
        // With no update there is nothing to fetch, so an error message is shown and the updater
        // is not called.
        if (mUpdateBean == null) {
            getView().showErrorMessage(Res.getString(R.string.data_error_goback));
            return;
        }
        mUpdater.downLoad(mUpdateBean);
    }

    private void cancel() {
        UpdateBean updateBean = mUpdater.getUpdateBean();
        // A forced update cannot be cancelled: the message is shown, no dialog is opened, and the
        // updater keeps downloading.
        if (updateBean != null && updateBean.isForceUpdate()) {
            getView().showErrorMessage(Res.getString(R.string.update_cannot_cancel));
            return;
        }
        dismissProgressDialog();
        // A non-cancelable Canceling dialog stays up until onCancel or onFinish dismisses it.
        mProgress = ProgressDialogFragment.newInstance(Res.getString(R.string.canceling), false);
        mProgress.show(getSupportFragmentManager(), "progress");
        mUpdater.cancel();
    }

    /**
     * Updater callbacks. Each one posts its UI work with runOnUiThread and drops it if the
     * activity is finishing, so views are touched only on the main thread and not while the screen
     * closes.
     */
    private Updater.DownListener downListener = new Updater.DownListener() {
        @Override
        public void onUpdate(long downloaded, long total, double rate) {
            // Byte counts and the rate are formatted on the callback's thread before posting, and
            // the rate gets a /s suffix.
            String downloadedTxt = BitFormatter.format(downloaded);
            String totalTxt = BitFormatter.format(total);
            String rateTxt = BitFormatter.format(rate) + "/s";
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                mProgressTxtView.setText(downloadedTxt + "/" + totalTxt + "  " + rateTxt);
                // A total of 0 would divide by zero, which in double arithmetic gives infinity or
                // NaN instead of a percentage, so the bar is set to 0. Otherwise, for example,
                // 1023 of 2048 bytes gives 49.95, which the int cast truncates to 49.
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
                // On success the bar is filled and the user is asked at once to install the file
                // the updater reported. On failure the updater's message is shown and the bar is
                // emptied.
                if (isSuccess) {
                    mProgressTxtView.setText(Res.getString(R.string.download_successfully));
                    mProgressBar.setProgress(mProgressBar.getMax());
                    onInstallDialog(localFile);
                } else {
                    mProgressTxtView.setText(errorMessage);
                    mProgressBar.setProgress(0);
                }
                showActionText();
                // Closes the Canceling dialog if a cancel was still pending when the download
                // finished.
                dismissProgressDialog();
            });
        }

        @Override
        public void onCancel() {
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                // The button label is refreshed from the new status, and then the Canceling dialog
                // is closed.
                mProgressTxtView.setText(Res.getString(R.string.canceled));
                showActionText();
                dismissProgressDialog();
            });
        }
    };
}
