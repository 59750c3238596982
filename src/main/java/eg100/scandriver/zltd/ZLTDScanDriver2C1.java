/*
 * Reuses all of ZLTDScanDriver2 but maps transfer types to fixed proxy integers instead of the
 * proxy's constants: 100 to 2, 200 to 0, 300 to 1 and 400 to 3. An unknown raw value reads back as
 * 100.
 */
package eg100.scandriver.zltd;

public class ZLTDScanDriver2C1 extends ZLTDScanDriver2 {
	/**
	 * 单例<br>
	 */
	private static ZLTDScanDriver2C1 instance;

	/**
	 * 获取单例<br>
	 * 
	 * @return
	 */
	public static ZLTDScanDriver2C1 getInstance() {
		// 双重加锁
		if (instance == null) {
			synchronized (ZLTDScanDriver2C1.class) {
				if (instance == null) {
					instance = new ZLTDScanDriver2C1();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取传输方式<br>
	 */
	@Override
	public int getDataTransferType() {
		if (mScannerManagerProxy != null) {
			int transferType = mScannerManagerProxy.getDataTransferType();
			// 接口
			if (transferType == 2) {
				return 100;
			}
			// 编辑框
			else if (transferType == 0) {
				return 200;
			}
			// 按键
			else if (transferType == 1) {
				return 300;
			}
			// 广播接收
			else if (transferType == 3) {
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
				// ZLTDScanDriver2.openScanner calls setDataTransferType(100), so opening this
				// driver sends 2 through this override.
				mScannerManagerProxy.setDataTransferType(2);
			}
			// 设置编辑框
			else if (transferType == 200) {
				mScannerManagerProxy.setDataTransferType(0);
			}
			// 设置按键
			else if (transferType == 300) {
				mScannerManagerProxy.setDataTransferType(1);
			}
			// 广播接收
			else if (transferType == 400) {
				mScannerManagerProxy.setDataTransferType(3);
			}
		}
	}
	
	@Override
	public void releaseAndClose() {
		// The super call also clears ZLTDScanDriver2's static instance, so both getInstance
		// methods build new drivers afterwards.
		super.releaseAndClose();
		instance = null;
	}
}
