/*
 * Integer codes for how scan results reach the app.
 */
package eg100.scandriver.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DataTransferType {

    /**
     * Marks int parameters and return values in ScanDriver that hold one of these codes. Source
     * retention means it is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * TransferType : API
     */
    public static final int API_TYPE = 100;
    /**
     * TransferType : EDIT_TEXT
     */
    public static final int EDIT_TEXT_TYPE = 200;
    /**
     * TransferType : KEY
     */
    public static final int KEY_TYPE = 300;
    /**
     * TransferType : BROADCAST
     */
    public static final int BROADCAST_TYPE = 400;

}
