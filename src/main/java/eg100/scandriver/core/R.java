package eg100.scandriver.core;

/**
 * class : R
 */
public final class R {
    /**
     * Utility class constructor
     */
    private R() {
    }
}
