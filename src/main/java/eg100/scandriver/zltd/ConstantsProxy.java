/*
 * Exposes the scan-mode, data-transfer and light constants of Constants as static Integer fields.
 * Each field is looked up by name through DriverReflectUtils once, when this class is first
 * initialized. The values are boxed, so a caller should check for null before unboxing, because
 * unboxing null throws NullPointerException.
 */
package eg100.scandriver.zltd;

import com.ixnevik.decoder.Constants;

import eg100.scandriver.core.DriverReflectUtils;

/**
 * 使用反射读取 Constants 中的字段值，查询当前字段是否可用。
 */
public class ConstantsProxy {

    /**
     * These field names differ from the ones ScannerManagerProxy reads from ScannerManager, for
     * example SINGLE_SHOOT_MODE here versus SCAN_SINGLE_MODE there.
     */
    public static final Integer SCAN_MODEL_SINGLE =
            DriverReflectUtils.getIntegerFieldValue(Constants.class, "SINGLE_SHOOT_MODE", null);

    public static final Integer SCAN_MODEL_CONTINUOUS =
            DriverReflectUtils.getIntegerFieldValue(Constants.class, "CONTINUOUS_SHOOT_MODE", null);

    public static final Integer SCAN_MODEL_KEY_HOLD =
            DriverReflectUtils.getIntegerFieldValue(Constants.class, "HOLD_SHOOT_MODE", null);

    public static final Integer TRANSFER_BY_API =
            DriverReflectUtils.getIntegerFieldValue(Constants.class, "TRANSFER_BY_API", null);

    public static final Integer TRANSFER_BY_EDITTEXT =
            DriverReflectUtils.getIntegerFieldValue(Constants.class, "TRANSFER_BY_EDITTEXT", null);

    public static final Integer TRANSFER_BY_KEY =
            DriverReflectUtils.getIntegerFieldValue(Constants.class, "TRANSFER_BY_KEY", null);

    public static final Integer TRANSFER_BY_BROADCAST =
            DriverReflectUtils.getIntegerFieldValue(Constants.class, "TRANSFER_BY_BROADCAST", null);

    /**
     * Unlike the other lookups, this one passes 3 instead of null as the last argument.
     */
    public static final Integer LOCATION_LIGHT =
            DriverReflectUtils.getIntegerFieldValue(Constants.class, "LOCATION_LIGHT", 3);
}
