/*
 * Wraps a ScannerManager so that each call first checks, through DriverReflectUtils.getMethod,
 * that the wrapped instance has a method with that exact name and parameter types. When the
 * wrapped manager is null or the method is absent, a fixed fallback is returned instead of an
 * exception. The fallbacks are -1 for int results, false for boolean, an empty string for String
 * and null for byte[]; void calls simply do nothing. Most wrappers then make the ordinary compiled
 * call, while isInKeyShoot invokes the found Method reflectively. The static constants mirror
 * ScannerManager fields and are resolved once, at class initialization.
 */
package eg100.scandriver.zltd;

import android.view.KeyEvent;

import com.ixnevik.industry.ScannerManager;

import eg100.scandriver.core.DriverReflectUtils;

public class ScannerManagerProxy {

    /**
     * May be null; every method tests it before use, so a proxy built around null answers every
     * call with its fallback.
     */
    ScannerManager mProxy;

    /**
     * No check is made here, so a null manager is accepted without error.
     */
    public ScannerManagerProxy(ScannerManager scannerManager){
        mProxy = scannerManager;
    }

    /**
     * Read from ScannerManager rather than Constants and stored boxed; unboxing a null value would
     * throw NullPointerException.
     */
    public static final Integer SCAN_MODEL_SINGLE =
            DriverReflectUtils.getIntegerFieldValue(ScannerManager.class, "SCAN_SINGLE_MODE", null);

    public static final Integer SCAN_MODEL_CONTINUOUS =
            DriverReflectUtils.getIntegerFieldValue(ScannerManager.class, "SCAN_CONTINUOUS_MODE", null);

    public static final Integer SCAN_MODEL_KEY_HOLD =
            DriverReflectUtils.getIntegerFieldValue(ScannerManager.class, "SCAN_KEY_HOLD_MODE", null);

    public static final Integer TRANSFER_BY_API =
            DriverReflectUtils.getIntegerFieldValue(ScannerManager.class, "TRANSFER_BY_API", null);

    public static final Integer TRANSFER_BY_EDITTEXT =
            DriverReflectUtils.getIntegerFieldValue(ScannerManager.class, "TRANSFER_BY_EDITTEXT", null);

    public static final Integer TRANSFER_BY_KEY =
            DriverReflectUtils.getIntegerFieldValue(ScannerManager.class, "TRANSFER_BY_KEY", null);

    public static final Integer TRANSFER_BY_BROADCAST =
            DriverReflectUtils.getIntegerFieldValue(ScannerManager.class, "TRANSFER_BY_BROADCAST", null);


    /**
     * 扫描按键按下或抬起
     *
     * @param isPressed true-按下；false-抬起
     * @return 0成功 小于0失败
     */
    public int keyShoot(boolean isPressed) {
        // The method lookup is repeated on every call. When it fails, -1 is returned, which keeps
        // the documented rule that any negative value means failure.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "keyShoot", boolean.class) != null){
            return mProxy.keyShoot(isPressed);
        }
        return -1;
    }

    /**
     * 带原因退出
     *
     * @param reason 退出原因
     * @return 调用结果，接口不可用时返回 -1
     */
    public int quitWithReason(int reason) {
        // The lookup includes the int parameter type, so a same-named method with a different
        // signature does not pass the check.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "quitWithReason", int.class) != null){
            return mProxy.quitWithReason(reason);
        }
        return -1;
    }

    /**
     * 是否启用按键扫描
     *
     * @return true or false
     */
    public boolean isKeyShootEnabled() {
        // false means either that key shooting is off or that the manager or method is
        // unavailable; callers cannot tell these apart.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "isKeyShootEnabled") != null){
            return mProxy.isKeyShootEnabled();
        }
        return false;
    }

    /**
     * 确认 isInKeyShoot 接口存在后，返回其结果
     *
     * @return true or false
     */
    public boolean isInKeyShoot() {
        // Unlike the other wrappers, this one keeps the found Method and calls it through
        // invokeMethod instead of a compiled call.
        java.lang.reflect.Method isInKeyShoot = mProxy == null ? null : DriverReflectUtils.getMethod(mProxy, "isInKeyShoot");
        if (isInKeyShoot != null){
            // Comparing with Boolean.TRUE turns a null or non-Boolean result into false instead of
            // throwing while unboxing.
            return Boolean.TRUE.equals(DriverReflectUtils.invokeMethod(mProxy, isInKeyShoot));
        }
        return false;
    }

    /**
     * 获取扫描仪引擎类型
     *
     * @return 扫描引擎类型，接口不可用时返回 -1
     */
    public int getScanEngineType() {
        // -1 marks an unavailable interface.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "getScanEngineType") != null){
            return mProxy.getScanEngineType();
        }
        return -1;
    }

    /**
     * 获取扫描仪模块当前连续扫描状态
     *
     * @return true：连续扫描开启  false：连续扫描关闭
     */
    public boolean getContinuousScanning() {
        // false is also the fallback, so it cannot confirm that continuous scanning is really off.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "getContinuousScanning") != null){
            return mProxy.getContinuousScanning();
        }
        return false;
    }

    /**
     * 设置扫描引擎类型
     *
     * @param type 扫描引擎类型
     * @return 调用结果，接口不可用时返回 -1
     */
    public int setScanEngineType(int type) {
        // The type is forwarded unchanged; no range check is made here.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "setScanEngineType", int.class) != null){
            return mProxy.setScanEngineType(type);
        }
        return -1;
    }

    /**
     * 获取扫描引擎版本
     *
     * @return 扫描引擎的版本信息
     */
    public String getScanEngineInfo() {
        // An empty string doubles as the fallback, so an empty result does not by itself show that
        // the method ran.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "getScanEngineInfo") != null){
            return mProxy.getScanEngineInfo();
        }
        return "";
    }

    /**
     * 获取激光超时时间
     *
     * @return 超时时间，接口不可用时返回 -1
     */
    public int getLaserTimeout() {
        // -1 is returned when the timeout cannot be read.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "getLaserTimeout") != null){
            return mProxy.getLaserTimeout();
        }
        return -1;
    }

    /**
     * 恢复扫描仪出厂设置
     *
     * @return 调用结果，接口不可用时返回 -1
     */
    public int resetFactory() {
        // -1 is returned when resetting is unavailable.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "resetFactory") != null){
            return mProxy.resetFactory();
        }
        return -1;
    }

    /**
     * 单次扫描
     */
    public void singleScan() {
        // This is a void call, so when the method is unavailable the caller gets no signal at all.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "singleScan") != null){
            mProxy.singleScan();
        }
    }

    /**
     * 启动连续扫描模式
     *
     * @return 调用结果，接口不可用时返回 -1
     */
    public int startContinuousScan() {
        // Each start and stop wrapper checks its own method, so a start may be available while its
        // matching stop is not.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "startContinuousScan") != null){
            return mProxy.startContinuousScan();
        }
        return -1;
    }

    /**
     * 停止连续扫描模式
     *
     * @return 调用结果，接口不可用时返回 -1
     */
    public int stopContinuousScan() {
        // The result is passed through unchanged, or -1 when unavailable.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "stopContinuousScan") != null){
            return mProxy.stopContinuousScan();
        }
        return -1;
    }

    /**
     * 启动按键扫描模式
     *
     * @return 调用结果，接口不可用时返回 -1
     */
    public int startKeyHoldScan() {
        // The key-hold pair follows the same independent checks as the continuous pair.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "startKeyHoldScan") != null){
            return mProxy.startKeyHoldScan();
        }
        return -1;
    }

    /**
     * 停止按键扫描模式
     *
     * @return 调用结果，接口不可用时返回 -1
     */
    public int stopKeyHoldScan() {
        // -1 is returned when unavailable.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "stopKeyHoldScan") != null){
            return mProxy.stopKeyHoldScan();
        }
        return -1;
    }

    /**
     * 设置触发延迟
     *
     * @param delayMillis 延迟时间，单位 ms
     * @return 调用结果，接口不可用时返回 -1
     */
    public int triggerLevel(int delayMillis) {
        // The delay in milliseconds is forwarded without any range check.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "triggerLevel", int.class) != null){
            return mProxy.triggerLevel(delayMillis);
        }
        return -1;
    }

    /**
     * 发送命令
     *
     * @param command 命令的字节数组
     */
    public void sendCommand(byte[] command) {
        // The command bytes are forwarded as given, and a null array is not checked here.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "sendCommand", byte[].class) != null){
            mProxy.sendCommand(command);
        }
    }

    /**
     * 获取扫描模式
     *
     * @return 扫描模式，接口不可用时返回 -1
     */
    public int getScanMode() {
        // -1 is returned when the mode cannot be read.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "getScanMode") != null){
            return mProxy.getScanMode();
        }
        return -1;
    }

    /**
     * 设置扫描模式
     *
     * @param scanMode
     *            扫描模式 Constants.SINGLE_SHOOT_MODE 或者 Constants.
     *            CONTINUOUS_SHOOT_MODE 或者 Constants.HOLD_SHOOT_MODE
     * @return 调用结果，接口不可用时返回 -1
     */
    public int setScanMode(int scanMode) {
        // Any int is forwarded; the mode is not checked against the mode constants.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "setScanMode", int.class) != null){
            return mProxy.setScanMode(scanMode);
        }
        return -1;
    }

    /**
     * 获取扫描数据传输类型
     *
     * @return 调用结果 <br />
     * Constants.TRANSFER_BY_API 或者 <br />
     * Constants.TRANSFER_BY_EDITTEXT 或者 <br />
     * Constants.TRANSFER_BY_KEY 或者 <br />
     * Constants.TRANSFER_BY_BROADCAST <br />
     * 接口不可用时返回 -1
     */
    public int getDataTransferType() {
        // -1 is returned when the transfer type cannot be read.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "getDataTransferType") != null){
            return mProxy.getDataTransferType();
        }
        return -1;
    }

    /**
     * 设置扫描数据传输类型
     *
     * @param type 扫描数据的传输类型
     *             Constants.TRANSFER_BY_API 或者
     *             Constants.TRANSFER_BY_EDITTEXT 或者
     *             Constants.TRANSFER_BY_KEY 或者
     *             Constants.TRANSFER_BY_BROADCAST
     * @return 调用结果，接口不可用时返回 -1
     */
    public int setDataTransferType(int type) {
        // As with setScanMode, the value is passed through without validation.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "setDataTransferType", int.class) != null){
            return mProxy.setDataTransferType(type);
        }
        return -1;
    }

    /**
     * 分发扫描按键事件
     *
     * @param event 事件
     */
    public void dispatchScanKeyEvent(KeyEvent event) {
        // The lookup matches on the KeyEvent parameter type; the event itself is not checked for
        // null.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "dispatchScanKeyEvent", KeyEvent.class) != null){
            mProxy.dispatchScanKeyEvent(event);
        }
    }

    /**
     * 设置扫描仪开关
     *
     * @param enable true: 打开 false: 关闭
     */
    public void scannerEnable(boolean enable) {
        // This is a void call, so an unavailable method gives the caller no indication.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "scannerEnable", boolean.class) != null){
            mProxy.scannerEnable(enable);
        }
    }

    /**
     * 获取扫描仪开关状态
     *
     * @return true: 打开 false: 关闭
     */
    public boolean getScannerEnable() {
        // false is returned both when the scanner is off and when the state cannot be read.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "getScannerEnable") != null){
            return mProxy.getScannerEnable();
        }
        return false;
    }

    /**
     * 获取应用设置的前缀和后缀
     *
     * @return 前缀和后缀，接口不可用时返回空字符串
     */
    public String getScannerExtra() {
        // The empty-string fallback is documented above.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "getScannerExtra") != null){
            return mProxy.getScannerExtra();
        }
        return "";
    }

    /**
     * 设置应用的前缀和后缀
     *
     * @param extraString 前缀和后缀
     */
    public void setScannerExtra(String extraString) {
        // The string is forwarded as given.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "setScannerExtra", String.class) != null){
            mProxy.setScannerExtra(extraString);
        }
    }

    /**
     * 获取扫码声音
     *
     * @return true 扫码有声音提示 false 扫码没有声音提示
     */
    public boolean getScannerSoundEnable() {
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "getScannerSoundEnable") != null){
            return mProxy.getScannerSoundEnable();
        }
        return false;
    }

    /**
     * 设置扫码声音
     *
     * @param enable true 扫码有声音提示 false 扫码没有声音提示
     */
    public void setScannerSoundEnable(boolean enable) {
        // Only this setter and the vibration setter also catch exceptions thrown by the call
        // itself; the other wrappers let such exceptions propagate.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "setScannerSoundEnable", boolean.class) != null){
            try {
                mProxy.setScannerSoundEnable(enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取扫码振动状态
     *
     * @return true 扫码有振动提示 false 扫码没有振动提示
     */
    public boolean getScannerVibratorEnable() {
        // false is returned when the method is unavailable.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "getScannerVibratorEnable") != null){
            return mProxy.getScannerVibratorEnable();
        }
        return false;
    }

    /**
     * 设置扫码振动状态
     *
     * @param enable true 扫码有振动提示 false 扫码没有振动提示
     */
    public void setScannerVibratorEnable(boolean enable) {
        // Any exception from the call is caught and printed, so a failed setting is not reported
        // to the caller.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "setScannerVibratorEnable", boolean.class) != null){
            try {
                mProxy.setScannerVibratorEnable(enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取设备型号
     *
     * @return 设备的型号，接口不可用时返回 -1
     */
    public int getDecoderType() {
        // -1 is returned when the decoder type cannot be read.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "getDecoderType") != null){
            return mProxy.getDecoderType();
        }
        return -1;
    }

    /**
     * 绑定解码服务
     *
     * @return 错误码，0：成功；接口不可用时返回 -1
     */
    public int connectDecoderSRV() {
        // 0 means success; -1 means the interface was unavailable.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "connectDecoderSRV") != null){
            return mProxy.connectDecoderSRV();
        }
        return -1;
    }

    /**
     * 解绑定解码服务
     *
     * @return 错误码，接口不可用时返回 -1
     */
    public int disconnectDecoderSRV() {
        // -1 is returned when the interface is unavailable.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "disconnectDecoderSRV") != null){
            return mProxy.disconnectDecoderSRV();
        }
        return -1;
    }

    /**
     * 开关补光灯
     *
     * @param posiotin
     *            灯的索引位置
     * @param isOpen
     *            true 开， false 关
     */
    public void enableLight(int posiotin, boolean isOpen) {
        // Both parameter types must match, int then boolean, in that order, for the call to
        // happen.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "enableLight", int.class, boolean.class) != null){
            mProxy.enableLight(posiotin, isOpen);
        }
    }

    /**
     * 立即停止扫描，无论是单次、连续、键控...
     *
     * @return 错误码，接口不可用时返回 -1
     */
    public int stopShootImmediately() {
        // -1 is returned when the interface is unavailable.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "stopShootImmediately") != null){
            return mProxy.stopShootImmediately();
        }
        return -1;
    }

    /**
     * 停止解码
     */
    public void stopDecode() {
        // This is a void call with no fallback signal.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "stopDecode") != null){
            mProxy.stopDecode();
        }
    }

    /**
     * 获取闪光灯模式
     *
     * @return 闪光灯模式，接口不可用时返回 -1
     */
    public int getFlashMode() {
        // -1 is returned when the flash mode cannot be read.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "getFlashMode") != null){
            return mProxy.getFlashMode();
        }
        return -1;
    }

    /**
     * 获取扫描数据的图像
     *
     * @return 图像的字节数组，接口不可用时返回 null
     */
    public byte[] getScanImageBytes() {
        // null is both the fallback and a possible return value, so callers must check for it.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "getScanImageBytes") != null){
            return mProxy.getScanImageBytes();
        }
        return null;
    }

    /**
     * 功能描述：添加扫描仪状态监听器。
     *
     * @param scannerStatusListener 扫描仪状态监听
     */
    public void addScannerStatusListener(ScannerManager.IScannerStatusListener scannerStatusListener) {
        // The lookup uses the nested listener interface as its parameter type; a null listener is
        // forwarded unchecked.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "addScannerStatusListener",
                        ScannerManager.IScannerStatusListener.class) != null){
            mProxy.addScannerStatusListener(scannerStatusListener);
        }
    }

    /**
     * 功能描述：移除扫描仪状态监听器。
     *
     * @param scannerStatusListener 扫描仪状态监听
     */
    public void removeScannerStatusListener(ScannerManager.IScannerStatusListener scannerStatusListener) {
        // Removal uses the same signature check as adding, so a manager missing one of the two
        // methods gives uneven behavior.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "removeScannerStatusListener",
                        ScannerManager.IScannerStatusListener.class) != null){
            mProxy.removeScannerStatusListener(scannerStatusListener);
        }
    }

    /**
     * 判断是否已经连接扫描服务
     *
     * @return 是否连接成功
     */
    public boolean isScanConnect() {
        // false also results when the method is unavailable.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "isScanConnect") != null){
            return mProxy.isScanConnect();
        }
        return false;
    }

    /**
     * 打开或者关闭闪光灯
     *
     * @param on true开 false 关
     */
    public void setFlashLightOn(boolean on) {
        // This is a void call, so an unavailable method leaves the light unchanged without telling
        // the caller.
        if (mProxy != null &&
                DriverReflectUtils.getMethod(mProxy, "setFlashLightOn", boolean.class) != null){
            mProxy.setFlashLightOn(on);
        }
    }
}
