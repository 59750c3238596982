/*
 * Drives a scanner that is controlled only through system broadcasts. openScanner registers a
 * receiver for scan data and broadcasts the scan-key switch. startScan, which key code 188 also
 * fires, broadcasts a trigger, and each payload that arrives becomes either onScanSuccess or
 * onScanError. Continuous scanning on the below-16 version path uses a lazily started worker
 * thread that re-sends the trigger each interval while a flag is set; that thread, the scanning
 * flag and the exit flag share the mutex monitor, which the setters notify to wake the worker.
 */
package eg100.scandriver.zltd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import eg100.scandriver.core.BaseScanDriver;
import eg100.scandriver.core.ScanDriver;

/**
 * 通过系统广播控制的扫描驱动，支持持续扫描
 */
public class ZLTDScanDriver7 extends BaseScanDriver implements ScanDriver, Runnable {

    /**
     * Singleton slot, cleared by releaseAndClose so that the next getInstance builds a fresh
     * driver with reset flags.
     */
    private static ZLTDScanDriver7 instance;

    public static ZLTDScanDriver7 getInstance() {
        // Double-checked creation: the outer test skips locking once the driver exists, and the
        // inner test stops two racing callers from both constructing one.
        if (instance == null) {
            synchronized (ZLTDScanDriver7.class) {
                if (instance == null) {
                    instance = new ZLTDScanDriver7();
                }
            }
        }

        return instance;
    }

    private ZLTDScanDriver7() {
    }

    /**
     * 扫描键开关
     */
    private static final String ENABLE_SCANNER_ACTION = "android.intent.action.SCANKEY_SWITCH";
    private static final String ENABLE_SCANNER_EXTRA = "android.intent.extra.SCANKEY_SWITCH_DATA";
    private static final int ENABLE_SCANNER_EXTRA_ON = 1;//开
    private static final int ENABLE_SCANNER_EXTRA_OFF = 0;//关

    private static final String START_SCAN_ACTION = "android.intent.action.START_SCAN";//启动扫描

    private static final String RECEIVE_SCANDATA_ACTION = "android.intent.action.GET_SCANDATA";
    private static final String RECEIVE_SCANDATA_EXTRA = "android.intent.extra.SCAN_DATA";//获得扫描数据

    /**
     * Default gap between continuous triggers, kept until setContinueScanInterval accepts a value
     * of 200 or more.
     */
    private static final int DEFAULT_CONTINUE_SCAN_INTERVAL = 800;//持续扫描中断间隔(毫秒)

    /**
     * 等同于扫描键
     */
    @Override
    public void startScan() {
        // Clearing the flag does not stop the worker at once; it finishes its current interval
        // wait and then parks on mutex.
        if (isContinueScanning()) {
            /**
             * 当处于持续扫描状态时，手动扫描应先暂停持续扫描，否则会持续下去
             */
            setContinueScanning(false);
        }
        Intent intent = new Intent();
        intent.setAction(START_SCAN_ACTION);
        mContext.getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void stopScan() {
    }

    private static String SET_DELAY_TIME = "android.intent.action.SCAN_SET_DELAY_TIME";
    private static String EXTRA_DELAY_TIME = "delay_time";

    /**
     * Broadcasts the given value under the delay_time extra; nothing here checks its range.
     */
    public void setLaserOnTime(int delayTime) {
        Intent intent = new Intent();
        intent.setAction(SET_DELAY_TIME);
        intent.putExtra(EXTRA_DELAY_TIME, delayTime);
        mContext.getApplicationContext().sendBroadcast(intent);
    }

    public void setEnable(boolean isOpen) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of key code 188 triggers a scan. Auto-repeat events, with a
        // repeat count above 0, fall through unconsumed, so holding the key fires once.
        if (keyCode == 188 && event.getRepeatCount() == 0) {
            startScan();
            return true;
        }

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
    public void openScanner() {
        // Registers first so the receiver is in place before the scan key is switched on.
        register();

        Intent intent = new Intent();
        intent.setAction(ENABLE_SCANNER_ACTION);
        intent.putExtra(ENABLE_SCANNER_EXTRA, ENABLE_SCANNER_EXTRA_ON);
        mContext.getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void closeScanner() {
        // Unregisters before switching off, so data arriving after this point is not delivered to
        // the listeners.
        unregister();

        Intent intent = new Intent();
        intent.setAction(ENABLE_SCANNER_ACTION);
        intent.putExtra(ENABLE_SCANNER_EXTRA, ENABLE_SCANNER_EXTRA_OFF);
        mContext.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Time of the last trigger or the last received data. The worker waits until the interval has
     * passed since this time, so each incoming result pushes the next trigger back.
     */
    private long mLastScanTime;
    private long mContinueScanInterval = DEFAULT_CONTINUE_SCAN_INTERVAL ;

    private Thread mScanThread;
    private volatile boolean isContinueScanning;
    private volatile boolean isNeedExit;
    private final Object mutex = new Object();

    public void setContinueScanInterval(long interval) {
        // Values under 200 are silently ignored and the previous interval stays; for example, 150
        // leaves 800 in place.
        if (interval >= 200) {
            mContinueScanInterval = interval;
        }
    }

    /**
     * 持续扫描实现
     */
    @Override
    public void run() {
        // Each pass parks while scanning is off, then sends one trigger and waits out the
        // interval; the loop ends once the exit flag is set.
        while (!isContinueScanExit()) {
            synchronized (mutex) {
                // A loop rather than a single test, so any wakeup re-checks both flags; an
                // interrupt is only printed and the wait resumes.
                while (!isContinueScanning && !isNeedExit) {
                    try {
                        mutex.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Re-checked because setContinueScanExit can wake the worker while scanning is still
            // on; without this check, one more trigger would go out during shutdown.
            if (isContinueScanExit()) {
                break;
            }
            Intent intent = new Intent();
            intent.setAction(START_SCAN_ACTION);
            mContext.getApplicationContext().sendBroadcast(intent);
            mLastScanTime = System.currentTimeMillis();
            // Polls in 100 ms steps, so the real gap rounds up to the next step. With 800 ms and a
            // result received 300 ms after a trigger, the next trigger comes about 1100 ms after
            // the first, or one step later.
            while (System.currentTimeMillis() - mLastScanTime < mContinueScanInterval) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Cleared on exit so the field no longer refers to a finished thread.
        mScanThread = null;
    }

    public boolean isContinueScanExit() {
        synchronized (mutex) {
            return isNeedExit;
        }
    }

    /**
     * Setting true notifies a worker parked in mutex.wait so it sees the flag and leaves run;
     * setting false wakes nothing.
     */
    public void setContinueScanExit(boolean isExit) {
        synchronized (mutex) {
            isNeedExit = isExit;
            if (isNeedExit) {
                mutex.notify();
            }
        }
    }

    /**
     * Chooses the continuous-scan path in both setters. At 16 or above they send a SCANNER_CONFIG
     * command; below 16 they use the worker thread. The field is set to 8 and nothing in this
     * class changes it.
     */
    private int mVersion = 8;

    public void setContinueScanning(boolean isContinueScanning) {
        synchronized (mutex) {
            this.isContinueScanning = isContinueScanning;
            if (mVersion >= 16) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SCANNER_CONFIG");
                String params = "07 c6 04 08 ff 8a 02 fd 9c";
                if (isContinueScanning)
                    params = "07 c6 04 08 ff 8a 04 fd 9a";
                // The extra carries the bytes of the text itself as returned by getBytes in the
                // default charset, not the parsed hex values.
                intent.putExtra("config", params.getBytes());
                mContext.getApplicationContext().sendBroadcast(intent);
            } else {
                // The worker is started lazily on first use, even when scanning is being turned
                // off; it then parks until the flag is set.
                if (mScanThread == null) {
                    mScanThread = new Thread(this);
                    mScanThread.start();
                }
                // Needed only to wake a parked worker; turning scanning off just clears the flag.
                if (this.isContinueScanning) {
                    mutex.notify();
                }
            }
        }
    }

    /**
     * Flips the flag under the same lock as the setter, so a concurrent call cannot slip in
     * between the read and the write.
     */
    public void toggleContinueScanning() {
        synchronized (mutex) {
            if (mVersion >= 16) {
                isContinueScanning = !isContinueScanning;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SCANNER_CONFIG");
                String params = "07 c6 04 08 ff 8a 02 fd 9c";
                if (!isContinueScanning)
                    params = "07 c6 04 08 ff 8a 04 fd 9a";
                intent.putExtra("config", params.getBytes());
                mContext.getApplicationContext().sendBroadcast(intent);
            } else {
                if (!isContinueScanning) {
                    isContinueScanning = true;
                    if (mScanThread == null) {
                        mScanThread = new Thread(this);
                        mScanThread.start();
                    }
                    // Wakes the worker parked in mutex.wait; notify is allowed here because mutex
                    // is held.
                    mutex.notify();
                } else
                    isContinueScanning = false;
            }
        }
    }

    public boolean isContinueScanning() {
        synchronized (mutex) {
            return isContinueScanning;
        }
    }

    /**
     * Handles each GET_SCANDATA broadcast; resetting mLastScanTime first delays the worker's next
     * trigger by a full interval.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            /**
             * 获得数据
             */
            if (intent.getAction().equals(RECEIVE_SCANDATA_ACTION)) {
                mLastScanTime = System.currentTimeMillis();
                byte scanData[] = bundle.getByteArray(RECEIVE_SCANDATA_EXTRA);
                String barcodeStr = null;
                try {
                    // If decoding fails, barcodeStr stays null and falls into the error branch
                    // below.
                    barcodeStr = new String(scanData, "UTF-8");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (barcodeStr == null || barcodeStr.length() == 0) {
                    onScanError("Decode is interruptted or timeout ...");
                } else {
                    // A payload equal to this timeout text is reported as an error, not as a
                    // barcode.
                    if ("Decode is interruptted or timeout ...".equals(barcodeStr)) {
                        onScanError("Decode is interruptted or timeout ...");
                        return;
                    }

                    onScanSuccess(barcodeStr);
                }
            }
        }
    };

    private void register() {
        // Unregisters first so a second openScanner call does not register the same receiver
        // twice.
        unregister();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVE_SCANDATA_ACTION);
        mContext.getApplicationContext().registerReceiver(mIntentReceiver, filter);
    }

    private void unregister() {
        // unregisterReceiver throws when the receiver is not registered, as on the first register
        // or a repeated close; the exception is swallowed.
        try {
            if (mIntentReceiver != null) {
                mContext.getApplicationContext().unregisterReceiver(mIntentReceiver);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public int getScanMode() {
        return 100;
    }

    @Override
    public void setScanMode(int mode) {

    }

    @Override
    public int getDataTransferType() {
        return 100;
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
    public void releaseAndClose() {
        super.releaseAndClose();
        // Sets the exit flag and wakes the worker so it leaves run, then drops the singleton.
        setContinueScanExit(true);
        instance = null;
    }
}
