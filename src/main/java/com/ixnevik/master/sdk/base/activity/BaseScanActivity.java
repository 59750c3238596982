/*
 * Base for activities that take barcode scans from the scan driver adapter and from a scanner
 * broadcast, routing both into onScanSuccess. onScanSuccess drops repeats within 250 ms, then
 * either warns the user or hands the code to the subclass's onAcceptScanResult. onResume connects
 * the adapter and the receiver, and onPause disconnects them, so both sources are wired only
 * between the two. Key events go to the adapter first and reach the activity's default handling
 * only when the adapter does not consume them.
 */
package com.ixnevik.master.sdk.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.master.sdk.R;
import com.ixnevik.master.sdk.sound.SoundUtils;

import eg100.scandriver.core.ScanDriverAdapter;
import eg100.scandriver.core.ScanResultListener;
import eg100.scandriver.zxing.ZxingScanDriver;

/**
 * Scans arrive from two sources, the driver adapter listener and the elmeno broadcast. Both go
 * through onScanSuccess and share one debounce.
 */
public abstract class BaseScanActivity extends BaseActivity implements ScanResultListener {
    protected ScanDriverAdapter mScanDriverAdapter = ScanDriverAdapter.getInstance();

    /**
     * Time of the last scan that passed the debounce, in epoch milliseconds; the initial 0 lets
     * the first scan through.
     */
    private long lastScanTime = 0;

    @Override
    public void onScanSuccess(String barcode) {
        // Example: scans at 1000 and 1200 ms give 200 < 250, so the second is dropped without
        // touching lastScanTime, and a third at 1260 (260 after 1000) passes.
        long nowTime = System.currentTimeMillis();
        // ignore scans arriving within 250 ms of the previous one
        if ((nowTime - lastScanTime) < 250L)
            return;

        // Updated even when the scan is rejected below, so a blocked scan still starts a new 250
        // ms window.
        lastScanTime = nowTime;
        // mCanOperation is inherited state; while it is false the scan is consumed with a warning
        // sound and toast, posted through mMainHandler rather than run on the calling thread.
        if (!mCanOperation) {
            mMainHandler.post(()-> {
                SoundUtils.getInstance().warn();
                ToastUtils.showToast(mContext, R.string.frequent_operation);
            });
        } else {
            onAcceptScanResult(barcode);
        }
    }

    /**
     * Receives each barcode that passed the debounce while operation is allowed, from either scan
     * source.
     */
    protected abstract void onAcceptScanResult(String barcode);

    /**
     * Empty by default; the broadcast receiver calls it for any scan state other than ok.
     */
    @Override
    public void onScanError(String errMsg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is initialised before the zxing driver is added and the scanner opened, and
        // the result listener is set last.
        mScanDriverAdapter.init(this);
        registerReceiver();
        mScanDriverAdapter.addFriendDriver("zxing", ZxingScanDriver.getInstance(), true);
        mScanDriverAdapter.openScanner();
        mScanDriverAdapter.setResultListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reverses onResume: the receiver is removed, scanning is stopped and the result listener
        // cleared.
        unRegisterReceiver();
        mScanDriverAdapter.stopScan();
        mScanDriverAdapter.removeResultListener();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In all three key handlers, true from the adapter means it consumed the key and the
        // activity's default handling is skipped.
        if (mScanDriverAdapter.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mScanDriverAdapter.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mScanDriverAdapter.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void registerReceiver() {
        final IntentFilter intentFilter = new IntentFilter("elmeno.action.SCANNER_RESULT");
        registerReceiver(mReceiver, intentFilter);
    }

    private void unRegisterReceiver(){
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // so onPause completes either way.
        try {
            unregisterReceiver(mReceiver);
        }catch (Exception e){}
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only SCAN_BARCODE1 is passed on; a state of ok sends it through onScanSuccess and so
            // the same debounce as driver scans, while any other or missing state reports the
            // scan_failed string.
            String barcode = intent.getStringExtra("SCAN_BARCODE1");
            String barcode2D = intent.getStringExtra("SCAN_BARCODE2");
            int barcodeType = intent.getIntExtra("SCAN_BARCODE_TYPE", -1);
            String scanState = intent.getStringExtra("SCAN_STATE");
            if ("ok".equals(scanState)) {
                onScanSuccess(barcode);
            } else {
                onScanError(getString(R.string.scan_failed));
            }
        }
    };
}
