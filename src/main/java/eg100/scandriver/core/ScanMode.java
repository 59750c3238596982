/*
 * Integer codes for the single (100), continuous (200) and key-hold (300) scan modes; the Model
 * annotation is kept only in source.
 */
package eg100.scandriver.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ScanMode {

    public static final int SCAN_SINGLE_MODE = 100;
    public static final int SCAN_CONTINUOUS_MODE = 200;
    public static final int SCAN_KEY_HOLD_MODE = 300;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Model{}
}
