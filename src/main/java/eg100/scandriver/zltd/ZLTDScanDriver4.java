/*
 * Controls a scanner that is configured entirely by broadcasts: each setting is sent as an
 * "ACTION_BAR_SCANCFG" intent carrying one extra, and results come back on
 * "com.android.action.SEND_SCAN_RESULT". openScanner powers the scanner on, selects broadcast
 * output (mode 3) and registers the result receiver. closeScanner powers it off and unregisters
 * the receiver. Triggering is left to the device, so startScan and stopScan do nothing and the
 * getters return fixed values.
 */
package eg100.scandriver.zltd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import eg100.scandriver.core.BaseScanDriver;
import eg100.scandriver.core.ScanDriver;

import java.io.UnsupportedEncodingException;

public class ZLTDScanDriver4 extends BaseScanDriver implements ScanDriver {

    private final static String TAG = ZLTDScanDriver4.class.getSimpleName();

    /**
     * Lazily created shared instance. releaseAndClose sets it to null so that getInstance builds a
     * new driver.
     */
    private static ZLTDScanDriver4 instance;

    public static ZLTDScanDriver4 getInstance() {
        if (instance == null) {
            synchronized (ZLTDScanDriver4.class) {
                if (instance == null) {
                    instance = new ZLTDScanDriver4();
                }
            }
        }
        return instance;
    }


    //接收扫码广播接收器
    private BroadcastReceiver mBarcodeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] barcode = intent.getByteArrayExtra("scan_result_one_bytes");
            String scanRes = null;
            if (barcode != null && barcode.length > 0) {
                try {
                    // Any UnsupportedEncodingException is only printed, which leaves scanRes null
                    // so the error callback fires.
                    scanRes = new String(barcode, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (scanRes != null && scanRes.length() > 0) {
                onScanSuccess(scanRes);
            } else {
                onScanError("Decode is interruptted or timeout ...");
            }
        }
    };

    @Override
    public void openScanner() {
        //上电
        Intent intent = new Intent("ACTION_BAR_SCANCFG");
        intent.putExtra("EXTRA_SCAN_POWER", 1);
        //启动广播模式
        intent.putExtra("EXTRA_SCAN_MODE", 3);
        sendBroadcast(intent);
        //注册接收器
        registerReceiver();
    }

    @Override
    public void closeScanner() {
        //下电
        Intent intent = new Intent("ACTION_BAR_SCANCFG");
        intent.putExtra("EXTRA_SCAN_POWER", 0);
        sendBroadcast(intent);
        //取消注册
        unRegisterReceiver();
    }

    //启动扫码
    @Override
    public void startScan() {

    }

    //取消扫码
    @Override
    public void stopScan() {

    }

    //注册接收器
    private void registerReceiver() {
        // Unregistering first stops a second openScanner from registering the same receiver twice,
        // which would deliver each result twice.
        unRegisterReceiver();
        IntentFilter filter = new IntentFilter("com.android.action.SEND_SCAN_RESULT");
        mContext.registerReceiver(mBarcodeReceiver, filter);
    }

    //取消注册接收器
    private void unRegisterReceiver() {
        // Unregistering a receiver that was never registered throws on Android, so the exception
        // is swallowed to let closeScanner and re-registration run at any time.
        try {
            mContext.unregisterReceiver(mBarcodeReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public int getScanMode() {
        // Always 100, whatever setScanMode last sent, because the mode is not read back from the
        // device.
        return 100;//单次扫码模式
    }

    @Override
    public void setScanMode(int mode) {
        // Driver modes map inversely to trigger values: 100→2, 200→1, 300→0. An unknown mode still
        // sends the intent, with no trigger extra.
        Intent intent = new Intent("ACTION_BAR_SCANCFG");
        //触发模式
        if (mode == 100) {             //单次扫描
            intent.putExtra("EXTRA_TRIG_MODE", 2);
        } else if (mode == 200) { //连续扫码
            intent.putExtra("EXTRA_TRIG_MODE", 1);
        } else if (mode == 300) {  //按住自对焦
            intent.putExtra("EXTRA_TRIG_MODE", 0);
        }
        sendBroadcast(intent);
    }

    @Override
    public int getDataTransferType() {
        // Fixed at 400 (broadcast), which matches what openScanner configures.
        return 400; //通过广播方式
    }

    @Override
    public void setDataTransferType(int type) {
        // Type 100 and unknown types send the config intent without an EXTRA_SCAN_MODE extra, so
        // only 200, 300 and 400 change the output path.
        Intent intent = new Intent("ACTION_BAR_SCANCFG");
        //数据传递方式
        if (type == 200) {
            intent.putExtra("EXTRA_SCAN_MODE", 1);
        } else if (type == 300) {
            intent.putExtra("EXTRA_SCAN_MODE", 2);
        } else if (type == 400) {  //通过广播方式
            intent.putExtra("EXTRA_SCAN_MODE", 3);
        }
        sendBroadcast(intent);
    }

    @Override
    public void enableSound(boolean isEnable) {
        Intent intent = new Intent("ACTION_BAR_SCANCFG");
        if (isEnable) {
            intent.putExtra("EXTRA_SCAN_NOTY_SND", 1); //1 开启声音
        } else {
            intent.putExtra("EXTRA_SCAN_NOTY_SND", 0); //0 关闭声音
        }
        sendBroadcast(intent);
    }

    @Override
    public void enableVibrator(boolean isEnable) {
        Intent intent = new Intent("ACTION_BAR_SCANCFG");
        if (isEnable) {
            intent.putExtra("EXTRA_SCAN_NOTY_VIB", 1);//1 开启震动
        } else {
            intent.putExtra("EXTRA_SCAN_NOTY_VIB", 0);//0 禁用震动
        }
        sendBroadcast(intent);
    }

    /**
     * Key events are never consumed here, so the device handles the scan key itself.
     */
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
