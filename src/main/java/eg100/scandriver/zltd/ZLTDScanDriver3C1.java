/*
 * Drives a ZLTD scanner through the vendor decoder manager held by the parent class, translating
 * the driver's own codes to vendor codes in both directions. Scan modes 100, 200 and 300 (single,
 * continuous, hold-to-focus) map to vendor 0, 1 and 2, and transfer types 100, 200, 300 and 400
 * map to vendor 3, 1, 2 and 4. Every operation is skipped when the decoder manager is null.
 * openScanner must run before scanning: it connects the service, resets transfer to API and
 * attaches the status listener, and closeScanner undoes these steps.
 */
package eg100.scandriver.zltd;

import android.view.KeyEvent;

import eg100.scandriver.core.DriverReflectUtils;

import java.lang.reflect.Method;

/**
 * <p>说明：ZLTD扫码驱动类V3.C1</p>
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
public class ZLTDScanDriver3C1 extends ZLTDScanDriver3 {

    /**
     * Shared instance built lazily by getInstance and cleared by releaseAndClose, so the next
     * getInstance call builds a new driver.
     */
    private static ZLTDScanDriver3C1 instance;

    /**
     * Double-checked locking: the class lock is taken only while no instance exists, and the
     * second null check stops two racing threads from each creating one.
     */
    public static ZLTDScanDriver3C1 getInstance() {
        if (instance == null) {
            synchronized (ZLTDScanDriver3C1.class) {
                if (instance == null) {
                    instance = new ZLTDScanDriver3C1();
                }
            }
        }
        return instance;

    }

    @Override
    public void openScanner() {
        if (mDecoderManager != null) {
            try {
                //打开扫码服务
                mDecoderManager.connectDecoderSRV();
                //初始为通过API方式
                setDataTransferType(100);
                // The listener is removed before it is added, so calling openScanner twice still
                // leaves only one registration and each result is delivered once.
                mDecoderManager.removeDecoderStatusListener(mIDecoderStatusListener);
                mDecoderManager.addDecoderStatusListener(mIDecoderStatusListener);
            } catch (Exception e) {
                e.printStackTrace();
                // Failures while opening are printed and also reported through the error callback,
                // whereas closeScanner only prints them.
                onScanError(String.valueOf(e));
            }
        }
    }

    @Override
    public void closeScanner() {
        if (mDecoderManager != null) {
            try {
                // The listener is detached first, so no callback fires while decoding stops and
                // the service disconnects.
                mDecoderManager.removeDecoderStatusListener(mIDecoderStatusListener);
                //关闭扫码
                mDecoderManager.stopDecode();
                //断开扫码服务
                mDecoderManager.disconnectDecoderSRV();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getScanMode() {
        if (mDecoderManager != null) {
            // The vendor value is read on every call and not cached. For example, a vendor value
            // of 2 returns 300, and any unmapped value falls through to the 100 default below.
            int zltdScanMode = mDecoderManager.getScanMode();
            if (0 == zltdScanMode)
                return 100;
            if (1 == zltdScanMode)
                return 200;
            if (2 == zltdScanMode)
                return 300;
        }
        return 100;//默认单次扫码模式
    }

    @Override
    public void setScanMode(int mode) {
        if (mDecoderManager != null) {
            // Any scan in progress is stopped before the vendor mode changes. This happens even
            // for an unrecognised mode, which then leaves the vendor mode as it was.
            stopScan();
            if (mode == 100) {
                mDecoderManager.setScanMode(0);
            } else if (mode == 200) {
                mDecoderManager.setScanMode(1);
            } else if (mode == 300) {
                mDecoderManager.setScanMode(2);
            }
        }
    }


    @Override
    public int getDataTransferType() {
        if (mDecoderManager != null) {
            // Vendor 3 is checked first because it corresponds to driver 100, the API path that
            // openScanner installs. An unmapped value yields 100.
            int zltdType = mDecoderManager.getDataTransferType();
            if (3 == zltdType) {
                return 100;
            }
            if (1 == zltdType) {
                return 200;
            }

            if (2 == zltdType) {
                return 300;
            }
            if (4 == zltdType) {
                return 400;
            }
        }
        return 100;//默认通过API
    }

    @Override
    public void setDataTransferType(int type) {
        // Types other than 100–400 are ignored, and the current vendor setting stays.
        if (mDecoderManager != null) {
            if (type == 100) {
                mDecoderManager.setDataTransferType(3);
            } else if (type == 200) {
                mDecoderManager.setDataTransferType(1);
            } else if (type == 300) {
                mDecoderManager.setDataTransferType(2);
            } else if (type == 400) {
                mDecoderManager.setDataTransferType(4);
            }
        }
    }

    //启动扫码
    @Override
    public void startScan() {
        if (mDecoderManager != null) {
            try {
                // The mode is read from the vendor on each branch test. Hold-to-focus (300) and
                // any other value fall back to a single shot here, because hold mode is driven by
                // key events in onKeyDown and onKeyUp.
                if (getScanMode() == 100) {
                    mDecoderManager.singleShoot();
                } else if (getScanMode() == 200) {
                    mDecoderManager.continuousShoot();
                } else {
                    mDecoderManager.singleShoot();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //取消扫码
    @Override
    public void stopScan() {
        if (mDecoderManager != null) {
            try {
                // Continuous mode needs its own stop call, and every other mode uses the immediate
                // stop. stopDecode then runs in every case.
                if (getScanMode() == 200) {
                    mDecoderManager.stopContinuousShoot();
                } else {
                    mDecoderManager.stopShootImmediately();
                }
                mDecoderManager.stopDecode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void enableSound(boolean isEnable) {
        if (mDecoderManager != null) {
            // The vendor method is found by name at run time, so the driver still works with
            // manager builds that lack the sound setter.
            Method m = DriverReflectUtils.getMethod(mDecoderManager, "setScannerSoundEnable", boolean.class);
            DriverReflectUtils.invokeMethod(mDecoderManager, m, isEnable);
        }
    }

    @Override
    public void enableVibrator(boolean isEnable) {
        if (mDecoderManager != null) {
            Method m = DriverReflectUtils.getMethod(mDecoderManager, "setScannerVibratorEnable", boolean.class);
            DriverReflectUtils.invokeMethod(mDecoderManager, m, isEnable);
        }
    }

    /**
     * Only the first scan-key press, with no auto-repeat, is forwarded, and only in hold-to-focus
     * mode (300), so the vendor sees the press that starts the hold. Returning false leaves the
     * event for other handlers.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mDecoderManager != null) {
            if (keyCode == KEY_SCAN) {
                if (event.getRepeatCount() == 0) {
                    final int zltdScanMode = getScanMode();
                    //按住自对焦模式
                    if (zltdScanMode == 300) {
                        mDecoderManager.dispatchScanKeyEvent(event);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Mirrors onKeyDown: the first scan-key release in mode 300 is forwarded so the vendor can end
     * the hold.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mDecoderManager != null) {
            if (keyCode == KEY_SCAN) {
                if (event.getRepeatCount() == 0) {
                    final int zltdScanMode = getScanMode();
                    //按住自对焦模式
                    if (zltdScanMode == 300) {
                        mDecoderManager.dispatchScanKeyEvent(event);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mDecoderManager != null) {
            if (event.getKeyCode() == KEY_SCAN) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getRepeatCount() == 0) {
                    startScan();
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    public void releaseAndClose() {
        super.releaseAndClose();
        instance = null;
    }
}
