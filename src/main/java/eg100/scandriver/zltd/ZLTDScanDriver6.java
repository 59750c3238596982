/*
 * Drives a ZLTD scanner through two vendor singletons: DecoderManager reads and sets the scan
 * mode, and ScannerManager handles power, transfer type, triggering and result callbacks. Vendor
 * constants come from ConstantsProxy and ScannerManagerProxy as boxed values that may be null, and
 * each mapping is skipped when its constant is null. Service connect, disconnect and stop calls,
 * plus the sound and vibration setters, go through reflection by method name. Results reach
 * onScanSuccess and onScanError through a status listener that openScanner attaches and
 * closeScanner detaches.
 */
package eg100.scandriver.zltd;

import android.view.KeyEvent;

import com.ixnevik.decoder.DecoderManager;
import com.ixnevik.industry.ScannerManager;

import eg100.scandriver.core.BaseScanDriver;
import eg100.scandriver.core.DriverReflectUtils;
import eg100.scandriver.core.ScanDriver;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

/**
 * <p>说明：ZLTD扫码驱动类V6</p>
 * <ol>
 * <b>功能集合：</b>
 * <li>打开/关闭扫码器</li>
 * <li>设置扫码方式（单次、连续、按住自对焦）</li>
 * <li>设置数据传输方式（通过API,通过广播，通过EditText输入框，通过模拟键盘输入）</li>
 * <li>触发扫码</li>
 * <li>取消扫码</li>
 * <li>设置开启、关闭扫码音效</li>
 * <li>设置开启、关闭扫码震动</li>
 * <li>支持扫码消息回调</li>
 * </ol>
 */
public class ZLTDScanDriver6 extends BaseScanDriver implements ScanDriver {

    /**
     * Lazily created shared instance. releaseAndClose clears it, and the next getInstance call
     * builds a new driver and fetches both managers again.
     */
    private static ZLTDScanDriver6 instance;

    public static ZLTDScanDriver6 getInstance() {
        if (instance == null) {
            synchronized (ZLTDScanDriver6.class) {
                if (instance == null) {
                    instance = new ZLTDScanDriver6();
                }
            }
        }
        return instance;

    }
    private DecoderManager mDecoderManager;

    private ScannerManager mScannerManager;

    //扫码状态回调
    private ScannerManager.IScannerStatusListener mIScannerStatusListener = new ScannerManager.IScannerStatusListener() {
        @Override
        public void onScannerResultChanage(byte[] barcode) {
            String scanRes = null;
            if (barcode != null && barcode.length > 0) {
                try {
                    scanRes = new String(barcode, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (scanRes != null && scanRes.length() > 0) {
                if ("Decode is interruptted or timeout ...".equals(scanRes)) {
                    onScanError("Decode is interruptted or timeout ...");
                } else {
                    onScanSuccess(scanRes);
                }
            } else {
                onScanError("Decode is interruptted or timeout ...");
            }
        }

        // Status changes are ignored, and only results are reported.
        @Override
        public void onScannerStatusChanage(int status) {

        }
    };

    /**
     * Private constructor. Both managers are fetched once here and kept for the life of this
     * instance.
     */
    private ZLTDScanDriver6() {
        mDecoderManager = DecoderManager.getInstance();
        mScannerManager = ScannerManager.getInstance();
    }

    @Override
    public void openScanner() {
        if (mScannerManager != null) {
            // The scanner is powered before the service connects and the listener attaches.
            // closeScanner runs these steps in reverse order.
            mScannerManager.scannerEnable(true);
            //打开扫码服务
            DriverReflectUtils.invokeMethod(mScannerManager,"connectDecoderSRV");
            //初始为通过API方式
            setDataTransferType(100);
            // Removing before adding keeps a single listener registration across repeated opens.
            mScannerManager.removeScannerStatusListener(mIScannerStatusListener);
            mScannerManager.addScannerStatusListener(mIScannerStatusListener);
        }
    }

    @Override
    public void closeScanner() {
        if (mScannerManager != null) {
            mScannerManager.removeScannerStatusListener(mIScannerStatusListener);
            //关闭扫码
            stopScan();
            mScannerManager.scannerEnable(false);
            //断开扫码服务
            DriverReflectUtils.invokeMethod(mScannerManager,"disconnectDecoderSRV");
        }
    }

    @Override
    public int getScanMode() {
        if (mDecoderManager != null) {
            // Each proxied constant is compared only when it is non-null. A vendor value that
            // matches none of them, or a null DecoderManager, gives the default 100.
            int zltdScanMode = mDecoderManager.getScanMode();
            if (ConstantsProxy.SCAN_MODEL_SINGLE != null && ConstantsProxy.SCAN_MODEL_SINGLE.intValue() == zltdScanMode) {
                return 100;
            }
            if (ConstantsProxy.SCAN_MODEL_CONTINUOUS != null && ConstantsProxy.SCAN_MODEL_CONTINUOUS.intValue() == zltdScanMode) {
                return 200;
            }
            if (ConstantsProxy.SCAN_MODEL_KEY_HOLD != null && ConstantsProxy.SCAN_MODEL_KEY_HOLD.intValue() == zltdScanMode) {
                return 300;
            }
        }
        return 100;//默认单次扫码模式
    }

    @Override
    public void setScanMode(int mode) {
        if (mDecoderManager != null) {
            // Stops the current scan under the old mode before switching. An unknown mode, or a
            // null constant for the chosen one, leaves the vendor mode unchanged.
            stopScan();
            if (mode == 100) {
                if (ConstantsProxy.SCAN_MODEL_SINGLE != null) {
                    mDecoderManager.setScanMode(ConstantsProxy.SCAN_MODEL_SINGLE);
                }
            } else if (mode == 200) {
                if (ConstantsProxy.SCAN_MODEL_CONTINUOUS != null) {
                    mDecoderManager.setScanMode(ConstantsProxy.SCAN_MODEL_CONTINUOUS);
                }
            } else if (mode == 300) {
                if (ConstantsProxy.SCAN_MODEL_KEY_HOLD != null) {
                    mDecoderManager.setScanMode(ConstantsProxy.SCAN_MODEL_KEY_HOLD);
                }
            }
        }
    }

    @Override
    public int getDataTransferType() {
        if (mScannerManager != null) {
            //获取数据传输类型
            int zltdType = mScannerManager.getDataTransferType();
            if (ScannerManagerProxy.TRANSFER_BY_API != null && ScannerManagerProxy.TRANSFER_BY_API.intValue() == zltdType) {
                return 100;
            }
            if (ScannerManagerProxy.TRANSFER_BY_EDITTEXT != null && ScannerManagerProxy.TRANSFER_BY_EDITTEXT.intValue() == zltdType) {
                return 200;
            }

            if (ScannerManagerProxy.TRANSFER_BY_KEY != null && ScannerManagerProxy.TRANSFER_BY_KEY.intValue() == zltdType) {
                return 300;
            }
            if (ScannerManagerProxy.TRANSFER_BY_BROADCAST != null && ScannerManagerProxy.TRANSFER_BY_BROADCAST.intValue() == zltdType) {
                return 400;
            }
        }
        return 100;//默认通过API
    }

    @Override
    public void setDataTransferType(int type) {
        if (mScannerManager != null) {
            // A null constant for the requested type silently leaves the current transfer type in
            // place, as do codes outside 100–400.
            if (type == 100) {
                if (ScannerManagerProxy.TRANSFER_BY_API != null) {
                    mScannerManager.setDataTransferType(ScannerManagerProxy.TRANSFER_BY_API);
                }
            } else if (type == 200) {
                if (ScannerManagerProxy.TRANSFER_BY_EDITTEXT != null) {
                    mScannerManager.setDataTransferType(ScannerManagerProxy.TRANSFER_BY_EDITTEXT);
                }
            } else if (type == 300) {
                if (ScannerManagerProxy.TRANSFER_BY_KEY != null) {
                    mScannerManager.setDataTransferType(ScannerManagerProxy.TRANSFER_BY_KEY);
                }
            } else if (type == 400) {
                if (ScannerManagerProxy.TRANSFER_BY_BROADCAST != null) {
                    mScannerManager.setDataTransferType(ScannerManagerProxy.TRANSFER_BY_BROADCAST);
                }
            }
        }
    }

    //启动扫码
    @Override
    public void startScan() {
        if (mScannerManager != null) {
            // Mode comes from DecoderManager while triggering goes through ScannerManager. Mode
            // 300, and any other value, starts a key-hold scan.
            if (getScanMode() == 100) {
                mScannerManager.singleScan();
            }else if (getScanMode() == 200) {
                mScannerManager.startContinuousScan();
            }else{
                mScannerManager.startKeyHoldScan();
            }
        }

    }

    //取消扫码
    @Override
    public void stopScan() {
        if (mScannerManager != null) {
            // Continuous and key-hold scans each have their own stop call. Single mode uses the
            // reflective immediate stop, and the reflective stopDecode follows in every mode.
            if (getScanMode() == 200) {
                mScannerManager.stopContinuousScan();
            } else if (getScanMode() == 300) {
                mScannerManager.stopKeyHoldScan();
            } else {
                DriverReflectUtils.invokeMethod(mScannerManager,"stopShootImmediately");
            }
            DriverReflectUtils.invokeMethod(mScannerManager,"stopDecode");
        }
    }

    @Override
    public void enableSound(boolean isEnable) {
        if (mScannerManager != null) {
            // Found by name at run time, so a ScannerManager build without this setter can still
            // load the driver.
            Method m = DriverReflectUtils.getMethod(mScannerManager,"setScannerSoundEnable", boolean.class);
            DriverReflectUtils.invokeMethod(mScannerManager,m, isEnable);
        }
    }

    @Override
    public void enableVibrator(boolean isEnable) {
        if (mScannerManager != null) {
            Method m = DriverReflectUtils.getMethod(mScannerManager,"setScannerVibratorEnable", boolean.class);
            DriverReflectUtils.invokeMethod(mScannerManager,m, isEnable);
        }
    }

    /**
     * Key events are never consumed, and scanning is triggered only through startScan.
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
