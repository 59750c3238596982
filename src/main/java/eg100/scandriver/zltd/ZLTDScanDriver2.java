/*
 * Drives the scanner through a ScannerManagerProxy built around the vendor ScannerManager. It
 * translates this library's mode codes (100 single, 200 continuous, 300 key hold) and transfer
 * codes (100 to 400) to and from the proxy's constants. Each constant is a nullable Integer, and
 * any case whose constant is null is skipped. Unmatched or unavailable values therefore read back
 * as 100 and leave the setting unchanged on write. Unlike ZLTDScanDriver1, the mode lives in the
 * proxy, and startScan and stopScan read it back through getScanMode on every call. The protected
 * fields are reused by ZLTDScanDriver2C1, which changes only the transfer mapping.
 */
package eg100.scandriver.zltd;

import android.view.KeyEvent;

import com.ixnevik.industry.ScannerManager;

import eg100.scandriver.core.BaseScanDriver;
import eg100.scandriver.core.ScanDriver;

import java.io.UnsupportedEncodingException;

public class ZLTDScanDriver2 extends BaseScanDriver implements ScanDriver {

	/**
	 * 单例<br>
	 */
	private static ZLTDScanDriver2 instance;

	/**
	 * 获取单例<br>
	 * 
	 * @return
	 */
	public static ZLTDScanDriver2 getInstance() {
		// 双重加锁
		if (instance == null) {
			// The second null check inside the lock stops two threads that both saw null from each
			// creating an instance.
			synchronized (ZLTDScanDriver2.class) {
				if (instance == null) {
					instance = new ZLTDScanDriver2();
				}
			}
		}
		return instance;
	}

	/**
	 * 代理管理类<br>
	 */
	protected ScannerManagerProxy mScannerManagerProxy;

	/**
	 * 扫描管理类<br>
	 */
	protected ScannerManager mScannerManager = ScannerManager.getInstance();

	/**
	 * 构造方法<br>
	 */
	public ZLTDScanDriver2() {

		// mScannerManager is set by its field initializer before this body runs. If getInstance
		// gave null, no proxy is built and every method below does nothing.
		if (mScannerManager != null) {
			mScannerManagerProxy = new ScannerManagerProxy(
					mScannerManager);
		}

		if (mScannerManagerProxy != null) {
			printClassInfo(mScannerManagerProxy.getClass().getName());
		}

	}

	protected ScannerManager.IScannerStatusListener mIScannerStatusListener = new ScannerManager.IScannerStatusListener() {

		/**
		 * 当扫描结果发生改变时触发
		 * 
		 * @param raw
		 *            条码扫描结果原始数据
		 */
		public void onScannerResultChanage(byte[] raw) {
			// Null or empty data, a failed UTF-8 decode, and a result exactly equal to the timeout
			// message all go to onScanError; any other text goes to onScanSuccess.
			if (raw != null && raw.length > 0) {
				String result = null;
				try {
					// If UnsupportedEncodingException is thrown, result stays null and the else
					// branch below reports an error.
					result = new String(raw, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (result != null && result.length() > 0) {
					if ("Decode is interruptted or timeout ..."
							.equals(result)) {
						onScanError("Decode is interruptted or timeout ...");
					} else {
						onScanSuccess(result);
					}
				} else {
					onScanError("Decode is interruptted or timeout ...");
				}
			} else {
				onScanError("Decode is interruptted or timeout ...");
			}
		}

		public void onScannerStatusChanage(int status) {

		}
	};

	/**
	 * 连接服务<br>
	 * 连接后 使用扫码功能<br>
	 */
	@Override
	public void openScanner() {

		if (mScannerManagerProxy != null) {
			mScannerManagerProxy.scannerEnable(true);
			// 连接扫描服务
			mScannerManagerProxy.connectDecoderSRV();
			// Each open resets the transfer type to the API code 100, overriding any earlier
			// setDataTransferType call; subclasses receive this call through their own override.
			setDataTransferType(100);
			// Removing before adding keeps repeated opens from registering the listener twice.
			mScannerManagerProxy.removeScannerStatusListener(mIScannerStatusListener);
			mScannerManagerProxy.addScannerStatusListener(mIScannerStatusListener);
		}

	}

	/**
	 * 断开服务<br>
	 * 调用时 无法使用扫码<br>
	 */
	@Override
	public void closeScanner() {
		if (mScannerManagerProxy != null) {
			// The listener is detached first, then the scan is stopped and the engine disabled,
			// and only after that is the decoder service disconnected.
			mScannerManagerProxy
					.removeScannerStatusListener(mIScannerStatusListener);
			stopScan();
			mScannerManagerProxy.scannerEnable(false);
			// 断开服务
			mScannerManagerProxy.disconnectDecoderSRV();
		}

	}

	/**
	 * 获取扫描方式<br>
	 */
	@Override
	public int getScanMode() {
		if (mScannerManagerProxy != null) {
			// A raw mode that matches none of the three constants falls through to the 100
			// returned below.
			int scanMode = mScannerManagerProxy.getScanMode();
			// 单次
			if (ScannerManagerProxy.SCAN_MODEL_SINGLE != null
					&& ScannerManagerProxy.SCAN_MODEL_SINGLE
							.intValue() == scanMode) {

				return 100;
			}
			// 连续
			else if (ScannerManagerProxy.SCAN_MODEL_CONTINUOUS != null
					&& ScannerManagerProxy.SCAN_MODEL_CONTINUOUS
							.intValue() == scanMode) {
				return 200;
			}
			// 长按
			else if (ScannerManagerProxy.SCAN_MODEL_KEY_HOLD != null
					&& ScannerManagerProxy.SCAN_MODEL_KEY_HOLD
							.intValue() == scanMode) {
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
		// No stopScan runs before the mode changes here, and values other than 100, 200 and 300
		// are ignored.
		if (mScannerManagerProxy != null) {
			// 设置单次
			if (scanMode == 100) {
				if (ScannerManagerProxy.SCAN_MODEL_SINGLE != null) {
					mScannerManagerProxy
							.setScanMode(ScannerManagerProxy.SCAN_MODEL_SINGLE);
				}
			}
			// 设置连续
			else if (scanMode == 200) {
				if (ScannerManagerProxy.SCAN_MODEL_CONTINUOUS != null) {
					mScannerManagerProxy
							.setScanMode(ScannerManagerProxy.SCAN_MODEL_CONTINUOUS);
				}
			}
			// 设置长按
			else if (scanMode == 300) {
				if (ScannerManagerProxy.SCAN_MODEL_KEY_HOLD != null) {
					mScannerManagerProxy
							.setScanMode(ScannerManagerProxy.SCAN_MODEL_KEY_HOLD);
				}
			}
		}
	}

	/**
	 * 获取传输方式<br>
	 */
	@Override
	public int getDataTransferType() {
		if (mScannerManagerProxy != null) {
			// For example, if the proxy reports the same value as TRANSFER_BY_KEY, 300 is
			// returned; a value matching no constant gives 100.
			int transferType = mScannerManagerProxy.getDataTransferType();
			// 接口
			if (ScannerManagerProxy.TRANSFER_BY_API != null
					&& ScannerManagerProxy.TRANSFER_BY_API
							.intValue() == transferType) {
				return 100;
			}
			// 编辑框
			else if (ScannerManagerProxy.TRANSFER_BY_EDITTEXT != null
					&& ScannerManagerProxy.TRANSFER_BY_EDITTEXT
							.intValue() == transferType) {
				return 200;
			}
			// 按键
			else if (ScannerManagerProxy.TRANSFER_BY_KEY != null
					&& ScannerManagerProxy.TRANSFER_BY_KEY
							.intValue() == transferType) {
				return 300;
			}
			// 广播接收
			else if (ScannerManagerProxy.TRANSFER_BY_BROADCAST != null
					&& ScannerManagerProxy.TRANSFER_BY_BROADCAST
							.intValue() == transferType) {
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
		if (mScannerManagerProxy != null) {
			// 设置接口
			if (transferType == 100) {
				if (ScannerManagerProxy.TRANSFER_BY_API != null) {
					mScannerManagerProxy
							.setDataTransferType(ScannerManagerProxy.TRANSFER_BY_API);
				}
			}
			// 设置编辑框
			else if (transferType == 200) {
				if (ScannerManagerProxy.TRANSFER_BY_EDITTEXT != null) {
					mScannerManagerProxy
							.setDataTransferType(ScannerManagerProxy.TRANSFER_BY_EDITTEXT);
				}
			}
			// 设置按键
			else if (transferType == 300) {
				if (ScannerManagerProxy.TRANSFER_BY_KEY != null) {
					mScannerManagerProxy
							.setDataTransferType(ScannerManagerProxy.TRANSFER_BY_KEY);
				}
			}
			// 广播接收
			else if (transferType == 400) {
				if (ScannerManagerProxy.TRANSFER_BY_BROADCAST != null) {
					mScannerManagerProxy
							.setDataTransferType(ScannerManagerProxy.TRANSFER_BY_BROADCAST);
				}
			}
		}
	}

	/**
	 * 启动扫描<br>
	 */
	@Override
	public void startScan() {
		if (mScannerManagerProxy != null) {
			// Any mode other than 100 and 200, including 300, starts a key-hold scan; each
			// getScanMode call asks the proxy again.
			if (getScanMode() == 100) {
				mScannerManagerProxy.singleScan();
			} else if (getScanMode() == 200) {
				mScannerManagerProxy.startContinuousScan();
			} else {

				mScannerManagerProxy.startKeyHoldScan();
			}
		}
	}

	/**
	 * 停止扫描<br>
	 */
	@Override
	public void stopScan() {
		if (mScannerManagerProxy != null) {
			// Single mode has no stop call of its own; in every mode the shoot and the decode are
			// stopped afterwards.
			if (getScanMode() == 200) {
				mScannerManagerProxy.stopContinuousScan();
			} else if (getScanMode() == 300) {
				mScannerManagerProxy.stopKeyHoldScan();
			}
			mScannerManagerProxy.stopShootImmediately();
			mScannerManagerProxy.stopDecode();
		}
	}

	/**
	 * 操作声音<br>
	 */
	@Override
	public void enableSound(boolean enable) {
		if (mScannerManagerProxy != null) {
			mScannerManagerProxy.setScannerSoundEnable(enable);
		}
	}


	/**
	 * 操作振动<br>
	 */
	@Override
	public void enableVibrator(boolean enable) {
		if (mScannerManagerProxy != null) {
			mScannerManagerProxy.setScannerVibratorEnable(enable);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 此型号不支持
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 此型号不支持
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 此型号不支持
		return false;
	}

	@Override
	public void releaseAndClose() {
		// Clears this class's static reference after the base cleanup, so getInstance builds a
		// fresh driver next time.
		super.releaseAndClose();
		instance = null;
	}
}
