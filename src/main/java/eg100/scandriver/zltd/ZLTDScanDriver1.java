/*
 * Wraps the vendor ScannerManager as a lazily created singleton ScanDriver. Opening and closing it
 * enable or disable the engine and attach or detach one result listener. That listener turns
 * decoded bytes into text and passes them to onScanSuccess or onScanError from BaseScanDriver. The
 * scan mode is kept only in the local mContinueScanMode flag, which startScan reads to choose a
 * continuous or a single scan. openScanner must run before any result is delivered, because the
 * listener is attached there.
 */
package eg100.scandriver.zltd;

import android.view.KeyEvent;

import com.ixnevik.scanner.n1000.ScannerManager;

import eg100.scandriver.core.BaseScanDriver;
import eg100.scandriver.core.ScanDriver;

/**
 * 中力条码驱动1<br>
 */
public class ZLTDScanDriver1 extends BaseScanDriver implements ScanDriver
{
    private static final String TAG = ZLTDScanDriver1.class.getSimpleName();

    /**
     * 单例<br>
     */
    private static ZLTDScanDriver1 instance;

    /**
     * 获取单例<br>
     * 
     * @return
     */
    public static ZLTDScanDriver1 getInstance()
    {
        // 双重加锁
        if (instance == null)
        {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (ZLTDScanDriver1.class)
            {
                if (instance == null)
                {
                    instance = new ZLTDScanDriver1();
                }
            }
        }
        return instance;
    }
    
    /**
     * Results are decoded as UTF-8. An empty string, text starting with one of the three fixed
     * prefixes below, or any exception while decoding is reported through onScanError with the
     * same message; everything else goes to onScanSuccess unchanged.
     */
    private ScannerManager.IScannerStatusListener mIScannerStatusListener = new ScannerManager.IScannerStatusListener()
    {

        /**
         * 当扫描结果发生改变时触发
         * @param raw 条码扫描结果原始数据
         */
        public void onScannerResultChanage(byte[] raw)
        {
            try
            {
                String result = new String(raw, "UTF-8");
                // An empty byte array decodes to an empty string, so it is reported as an error
                // here rather than as a blank barcode.
                if (result.length() == 0)
                {
                    onScanError("Decode is interruptted or timeout ...");
                }
                else if (result.startsWith("REVINF" + "Product Name"))
                {
                    onScanError("Decode is interruptted or timeout ...");
                }
                else if (result.startsWith("Serial Number:14028B"))
                {
                    onScanError("Decode is interruptted or timeout ...");
                }
                else if (result.startsWith("dPCB Assembly ID:"))
                {
                    onScanError("Decode is interruptted or timeout ...");
                }
                else
                {
                    onScanSuccess(result);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                onScanError("Decode is interruptted or timeout ...");
            }
        }

        @Override
        public void onScannerStatusChanage(int status)
        {

        }

    };

    /**
     * 扫描管理类<br>
     */
    private ScannerManager mScannerManager = null;

    /**
     * 是否为连续扫描模式，单次扫描或连续扫描<br>
     */
    private boolean mContinueScanMode = false;

    /**
     * 构造方法<br>
     */
    public ZLTDScanDriver1()
    {
        mScannerManager = ScannerManager.getInstance();
        // The engine type is requested, but its result is not kept.
        mScannerManager.getScanEngineType();
    }
    
    @Override
    public void openScanner()
    {
        // 启用扫描头，扫描前调用
        if (mScannerManager != null)
        {
            mScannerManager.scannerEnable(true);
            // Removing before adding keeps a repeated openScanner call from registering the same
            // listener twice.
            mScannerManager.removeScannerStatusListener(mIScannerStatusListener);
            mScannerManager.addScannerStatusListener(mIScannerStatusListener);
        }
    }
    
    @Override
    public void closeScanner()
    {
        // 禁用扫描头
        if (mScannerManager != null)
        {
            // The listener is detached first, then any continuous scan is stopped, and only then
            // is the engine disabled.
            mScannerManager.removeScannerStatusListener(mIScannerStatusListener);
            stopScan();
            mScannerManager.scannerEnable(false);
        }
    }

    @Override
    public int getScanMode()
    {
        // 获取扫描模式
        if (mScannerManager != null)
        {
            // 连续
            if (mContinueScanMode)
            {
                // Only 100 and 200 come back from here, and a null manager also gives 100.
                return 200;
            }
            // 单次
            else
            {
                return 100;
            }
        }
        return 100;
    }

    @Override
    public void setScanMode(int scanMode)
    {
        // 设置扫描模式
        if (mScannerManager != null)
        {
            // Any running continuous scan is stopped before the flag changes, so a scan started
            // under the old mode does not keep going.
            stopScan();
            // 设置单次
            if (scanMode == 100)
            {
                mContinueScanMode = false;
            }
            // 设置连续
            else if (scanMode == 200)
            {
                mContinueScanMode = true;
            }
            // 设置长按
            else if (scanMode == 300)
            {
                // Key hold has no state of its own here: it clears the flag like single mode, so
                // setScanMode(300) followed by getScanMode() gives 100. Any other value leaves the
                // flag unchanged.
                mContinueScanMode = false;
            }
        }
    }

    @Override
    public int getDataTransferType()
    {
        // 此型号不支持
        return 100;
    }

    @Override
    public void setDataTransferType(int transferType)
    {

    }

    @Override
    public void startScan()
    {
        // 启动扫描
        if (mScannerManager != null)
        {
            if (mContinueScanMode)
            {
                mScannerManager.startContinuousScan();
            }
            else
            {
                mScannerManager.singleScan();
            }
        }
    }

    @Override
    public void stopScan()
    {
        // 停止扫描
        if (mScannerManager != null)
        {
            // stopContinuousScan is called whatever the mode; there is no separate stop for a
            // single scan.
            mScannerManager.stopContinuousScan();
        }
    }

    @Override
    public void enableSound(boolean enable)
    {
        // 此型号不支持
    }

    @Override
    public void enableVibrator(boolean enable)
    {
        // 此型号不支持
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (mScannerManager != null)
        {
            if (keyCode == 188)
            {
                // Only the first down event of a press starts a scan and is consumed. Auto-repeat
                // events while the key is held (repeat count above 0) and all other key codes fall
                // through and return false.
                if (event.getRepeatCount() == 0)
                {
                    startScan();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // 此型号不支持
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // 此型号不支持
        return false;
    }

    @Override
    public void releaseAndClose()
    {
        super.releaseAndClose();
        // Clearing the static reference makes the next getInstance call build a new driver.
        instance = null;
    }

}
