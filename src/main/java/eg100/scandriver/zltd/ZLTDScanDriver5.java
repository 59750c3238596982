/*
 * Drives a scanner through broadcast intents alone: one action switches the scan key on or off,
 * another starts a scan, and results arrive as a string extra on a third action. openScanner
 * powers on and registers the receiver, closeScanner powers off and unregisters it, and startScan
 * sends the trigger. Settings for mode, transfer, sound and vibration are accepted and ignored,
 * and the getters report fixed values.
 */
package eg100.scandriver.zltd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.KeyEvent;

import eg100.scandriver.core.BaseScanDriver;
import eg100.scandriver.core.ScanDriver;

public class ZLTDScanDriver5 extends BaseScanDriver implements ScanDriver {

    private final static String TAG = ZLTDScanDriver5.class.getSimpleName();
    /**
     * Scan-key code held as a plain static field.
     */
    private static int KEY_SCAN = 96;//扫码键值 96
    private final static String RECEIVE_SCANDATA_ACTION = "android.intent.action.RECEIVE_SCANDATA_BROADCAST";
    private final static String RECEIVE_SCANDATA_EXTRA = "android.intent.extra.SCAN_BROADCAST_DATA";
    private final static String ENABLE_SCANNER_ACTION = "android.intent.action.SCANKEY_SWITCH";
    private final static String ENABLE_SCANNER_EXTRA = "android.intent.extra.SCANKEY_SWITCH_DATA";
    private final static int ENABLE_SCANNER_EXTRA_ON = 1;
    private final static int ENABLE_SCANNER_EXTRA_OFF = 0;

    /**
     * Lazily created shared instance, cleared in releaseAndClose.
     */
    private static ZLTDScanDriver5 instance;

    public static ZLTDScanDriver5 getInstance() {
        if (instance == null) {
            synchronized (ZLTDScanDriver5.class) {
                if (instance == null) {
                    instance = new ZLTDScanDriver5();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the driver.
     */
    private ZLTDScanDriver5() {

    }

    //接收扫码广播接收器
    private BroadcastReceiver mBarcodeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the result action is handled, although the filter already restricts deliveries
            // to it.
            if (intent.getAction().equals(RECEIVE_SCANDATA_ACTION)) {
                String scanRes = intent.getStringExtra(RECEIVE_SCANDATA_EXTRA);
                if (scanRes != null && scanRes.length() != 0) {

                    // The device can send its timeout text as the payload. That exact string is
                    // routed to onScanError rather than being reported as a barcode.
                    if ("Decode is interruptted or timeout ...".equals(scanRes)) {
                        onScanError("Decode is interruptted or timeout ...");
                    } else {
                        onScanSuccess(scanRes);
                    }

                } else {
                    // A missing or empty payload is reported as the same timeout error.
                    onScanError("Decode is interruptted or timeout ...");
                }
            }

        }
    };

    @Override
    public void openScanner() {
        //上电
        Intent intent = new Intent();
        intent.setAction(ENABLE_SCANNER_ACTION);
        intent.putExtra(ENABLE_SCANNER_EXTRA, ENABLE_SCANNER_EXTRA_ON);
        sendBroadcast(intent);
        //注册接收器
        registerReceiver();
    }

    @Override
    public void closeScanner() {
        //下电
        Intent intent = new Intent();
        intent.setAction(ENABLE_SCANNER_ACTION);
        intent.putExtra(ENABLE_SCANNER_EXTRA, ENABLE_SCANNER_EXTRA_OFF);
        sendBroadcast(intent);
        //取消注册
        unRegisterReceiver();
    }

    //注册接收器
    private void registerReceiver() {
        // Removes any earlier registration first, so repeated opens keep a single receiver and
        // each result arrives once.
        unRegisterReceiver();
        IntentFilter filter = new IntentFilter(RECEIVE_SCANDATA_ACTION);
        mContext.registerReceiver(mBarcodeReceiver, filter);
    }

    //取消注册
    private void unRegisterReceiver() {
        // Unregistering a receiver that is not registered throws on Android, so the exception is
        // ignored to let close run even without a prior open.
        try {
            mContext.unregisterReceiver(mBarcodeReceiver);
        } catch (Exception e) {
        }
    }

    //启动扫码
    @Override
    public void startScan() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.START_SCAN");
        // On API 12 and later, broadcasts skip stopped packages by default. This flag lets the
        // trigger reach the scan service even while it is stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        sendBroadcast(intent);
    }

    //取消扫码
    @Override
    public void stopScan() {

    }

    @Override
    public int getScanMode() {
        // Fixed at 100 because setScanMode does nothing.
        return 100;//单次扫码模式
    }

    @Override
    public void setScanMode(int mode) {

    }

    @Override
    public int getDataTransferType() {
        // Fixed at 400 (broadcast), the only output the receiver handles.
        return 400;
    }

    @Override
    public void setDataTransferType(int type) {

    }

    @Override
    public void enableSound(boolean isEnable) {

    }

    @Override
    public void enableVibrator(boolean isEnable) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void releaseAndClose() {
        super.releaseAndClose();
        instance = null;
    }

}
