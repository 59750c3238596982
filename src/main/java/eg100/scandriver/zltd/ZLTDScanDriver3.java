/*
 * Drives a scanner through the vendor DecoderManager, translating mode codes 100, 200 and 300 and
 * transfer codes 100 to 400 to and from nullable constants in ConstantsProxy; a null constant
 * makes its case unavailable. Results arrive through one listener attached in openScanner and go
 * to onScanSuccess or onScanError. dispatchKeyEvent starts a scan itself when the scan key goes
 * down. onKeyDown and onKeyUp only hand that key to the manager in key-hold mode and never consume
 * it. Opening, closing, starting and stopping catch exceptions and print them instead of throwing.
 */
package eg100.scandriver.zltd;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ixnevik.decoder.DecoderManager;

import eg100.scandriver.core.BaseScanDriver;
import eg100.scandriver.core.DriverReflectUtils;
import eg100.scandriver.core.ScanDriver;

import java.lang.reflect.Method;

/**
 * 中力条码驱动3<br>
 */
public class ZLTDScanDriver3 extends BaseScanDriver implements ScanDriver {

	/**
	 * 单例<br>
	 */
	private static ZLTDScanDriver3 instance;

	/**
	 * 获取单例<br>
	 * 
	 * @return
	 */
	public static ZLTDScanDriver3 getInstance() {
		// 双重加锁
		if (instance == null) {
			// The second null check inside the lock stops two threads that both saw null from each
			// creating an instance.
			synchronized (ZLTDScanDriver3.class) {
				if (instance == null) {
					instance = new ZLTDScanDriver3();
				}
			}
		}
		return instance;
	}

	/**
	 * 扫描管理类<br>
	 */
	protected DecoderManager mDecoderManager = DecoderManager.getInstance();

	/**
	 * Key code compared by onKeyDown, onKeyUp and dispatchKeyEvent; since it is static and not
	 * final, changing it affects every instance at once.
	 */
	protected static int KEY_SCAN = 96;

	/**
	 * 构造方法<br>
	 */
	public ZLTDScanDriver3() {
		if (mDecoderManager != null) {
			printClassInfo(mDecoderManager.getClass().getName());
		}

	}

	/**
	 * Both result callbacks handle the text the same way and ignore the status or bundle. Only an
	 * exact match of the timeout message is an error; any other string, including null, goes to
	 * onScanSuccess.
	 */
	protected DecoderManager.IDecoderStatusListener mIDecoderStatusListener = new DecoderManager.IDecoderStatusListener() {
		@Override
		public void onDecoderResultChanage(String result, String status) {
			if ("Decode is interruptted or timeout ...".equals(result)) {
				onScanError("Decode is interruptted or timeout ...");
			} else {
				onScanSuccess(result);
			}
		}

		@Override
		public void onDecoderResultChanage(String result, Bundle bundle) {
			if ("Decode is interruptted or timeout ...".equals(result)) {
				onScanError("Decode is interruptted or timeout ...");
			} else {
				onScanSuccess(result);
			}
		}

		@Override
		public void onDecoderStatusChanage(int status) {

		}
	};

	/**
	 * 连接服务<br>
	 * 连接后 使用扫码功能<br>
	 */
	@Override
	public void openScanner() {
		if (mDecoderManager != null) {
			// Exceptions are printed and reported through onScanError, so a failure part-way
			// leaves the later steps undone but the caller is told.
			try {
				mDecoderManager.connectDecoderSRV();
				// Each open resets the transfer type to the API code 100, overriding any earlier
				// setDataTransferType call.
				setDataTransferType(100);
				mDecoderManager.enableLight(3, true);
				// Removing before adding keeps repeated opens from registering the listener twice.
				mDecoderManager.removeDecoderStatusListener(mIDecoderStatusListener);
				mDecoderManager.addDecoderStatusListener(mIDecoderStatusListener);
			} catch (Exception e) {
				e.printStackTrace();
				onScanError(String.valueOf(e));
			}
		}

	}

	/**
	 * 断开服务<br>
	 * 调用时 无法使用扫码<br>
	 */
	@Override
	public void closeScanner() {
		if (mDecoderManager != null) {
			try {
				// Detaches first, then stops and disconnects. Unlike openScanner, a failure here
				// is only printed and is not reported through onScanError.
				mDecoderManager.removeDecoderStatusListener(mIDecoderStatusListener);
				stopScan();
				mDecoderManager.disconnectDecoderSRV();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取扫描方式<br>
	 */
	@Override
	public int getScanMode() {
		if (mDecoderManager != null) {
			// A raw mode matching none of the three constants falls through to the 100 returned
			// below.
			int scanMode = mDecoderManager.getScanMode();
			// 单次
			if (ConstantsProxy.SCAN_MODEL_SINGLE != null && ConstantsProxy.SCAN_MODEL_SINGLE.intValue() == scanMode) {

				return 100;
			}
			// 连续
			else if (ConstantsProxy.SCAN_MODEL_CONTINUOUS != null
					&& ConstantsProxy.SCAN_MODEL_CONTINUOUS.intValue() == scanMode) {
				return 200;
			}
			// 长按
			else if (ConstantsProxy.SCAN_MODEL_KEY_HOLD != null
					&& ConstantsProxy.SCAN_MODEL_KEY_HOLD.intValue() == scanMode) {
				return 300;
			}

		}
		return 100;
	}

	/**
	 * 设置扫描方式<br>
	 */
	@Override
	public void setScanMode(int scanMode) {
		if (mDecoderManager != null) {
			// The scan is stopped under the old mode before switching; for example, moving from
			// 200 to 100 first ends the continuous shoot.
			stopScan();
			// 设置单次
			if (scanMode == 100) {
				if (ConstantsProxy.SCAN_MODEL_SINGLE != null) {
					mDecoderManager.setScanMode(ConstantsProxy.SCAN_MODEL_SINGLE);
				}
			}
			// 设置连续
			else if (scanMode == 200) {
				if (ConstantsProxy.SCAN_MODEL_CONTINUOUS != null) {
					mDecoderManager.setScanMode(ConstantsProxy.SCAN_MODEL_CONTINUOUS);
				}
			}
			// 设置长按
			else if (scanMode == 300) {
				if (ConstantsProxy.SCAN_MODEL_KEY_HOLD != null) {
					mDecoderManager.setScanMode(ConstantsProxy.SCAN_MODEL_KEY_HOLD);
				}
			}
		}
	}

	/**
	 * 获取传输方式<br>
	 */
	@Override
	public int getDataTransferType() {
		if (mDecoderManager != null) {
			int transferType = mDecoderManager.getDataTransferType();
			// 接口
			if (ConstantsProxy.TRANSFER_BY_API != null && ConstantsProxy.TRANSFER_BY_API.intValue() == transferType) {
				return 100;
			}
			// 编辑框
			else if (ConstantsProxy.TRANSFER_BY_EDITTEXT != null
					&& ConstantsProxy.TRANSFER_BY_EDITTEXT.intValue() == transferType) {
				return 200;
			}
			// 按键
			else if (ConstantsProxy.TRANSFER_BY_KEY != null
					&& ConstantsProxy.TRANSFER_BY_KEY.intValue() == transferType) {
				return 300;
			}
			// 广播接收
			else if (ConstantsProxy.TRANSFER_BY_BROADCAST != null
					&& ConstantsProxy.TRANSFER_BY_BROADCAST.intValue() == transferType) {
				return 400;
			}
		}
		return 100;
	}

	/**
	 * 设置传输方式<br>
	 */
	@Override
	public void setDataTransferType(int transferType) {
		if (mDecoderManager != null) {
			// 设置接口
			if (transferType == 100) {
				if (ConstantsProxy.TRANSFER_BY_API != null) {
					mDecoderManager.setDataTransferType(ConstantsProxy.TRANSFER_BY_API);
				}
			}
			// 设置编辑框
			else if (transferType == 200) {
				if (ConstantsProxy.TRANSFER_BY_EDITTEXT != null) {
					mDecoderManager.setDataTransferType(ConstantsProxy.TRANSFER_BY_EDITTEXT);
				}
			}
			// 设置按键
			else if (transferType == 300) {
				if (ConstantsProxy.TRANSFER_BY_KEY != null) {
					mDecoderManager.setDataTransferType(ConstantsProxy.TRANSFER_BY_KEY);
				}
			}
			// 广播接收
			else if (transferType == 400) {
				if (ConstantsProxy.TRANSFER_BY_BROADCAST != null) {
					mDecoderManager.setDataTransferType(ConstantsProxy.TRANSFER_BY_BROADCAST);
				}
			}
		}
	}

	/**
	 * 启动扫描<br>
	 */
	@Override
	public void startScan() {
		if (mDecoderManager != null) {
			try {
				// Key-hold mode 300 falls to the else branch and fires a single shoot, the same as
				// mode 100.
				if (getScanMode() == 100) {

					mDecoderManager.singleShoot();
					// 连续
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

	/**
	 * 停止扫描<br>
	 */
	@Override
	public void stopScan() {
		if (mDecoderManager != null) {
			try {
				if (getScanMode() == 200) {
					// The continuous stop is called only while the manager reports a continuous
					// shoot. Every other mode uses stopShootImmediately, and stopDecode always
					// follows.
					if (mDecoderManager.isContinuousShootState())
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

	/**
	 * 操作声音<br>
	 */
	@Override
	public void enableSound(boolean enable) {
		if (mDecoderManager != null) {
			// The setter is looked up and called by name through DriverReflectUtils, with the flag
			// boxed as Boolean to match the boolean parameter.
			Method setScannerSoundEnable = DriverReflectUtils.getMethod(mDecoderManager, "setScannerSoundEnable",
					boolean.class);
			DriverReflectUtils.invokeMethod(mDecoderManager, setScannerSoundEnable, Boolean.valueOf(enable));
		}
	}

	/**
	 * 操作振动<br>
	 */
	@Override
	public void enableVibrator(boolean enable) {
		if (mDecoderManager != null) {
			Method setScannerVibratorEnable = DriverReflectUtils.getMethod(mDecoderManager, "setScannerVibratorEnable",
					boolean.class);
			DriverReflectUtils.invokeMethod(mDecoderManager, setScannerVibratorEnable, Boolean.valueOf(enable));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 无焦点支持
		if (mDecoderManager != null) {
			// 扫描按键
			if (keyCode == KEY_SCAN && event.getRepeatCount() == 0) {
				// 必须为长按
				if (getScanMode() == 300) {
					mDecoderManager.dispatchScanKeyEvent(event);
				}
			}
		}
		// 不拦截事件
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// 无焦点支持
		if (mDecoderManager != null) {
			// 扫描按键
			if (keyCode == KEY_SCAN && event.getRepeatCount() == 0) {
				// 必须为长按
				if (getScanMode() == 300) {
					mDecoderManager.dispatchScanKeyEvent(event);
				}
			}
		}
		// 不拦截事件
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 焦点支持
		if (mDecoderManager != null) {
			// 扫描按键按下且非重复
			if ((event.getKeyCode() == KEY_SCAN) && (event.getAction() == KeyEvent.ACTION_DOWN)
					&& (event.getRepeatCount() == 0)) {
				startScan();
				// 已拦截事件
				return true;
			}
		}
		// 不拦截事件
		return false;
	}

	@Override
	public void releaseAndClose() {
		super.releaseAndClose();
		// Clears the static reference after the base cleanup, so getInstance builds a fresh driver
		// next time.
		instance = null;
	}

}
