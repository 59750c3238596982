/*
 * Package-private enum of four constants, the last one being NONE.
 */
package eg100.zxing;

enum IntentSource {

    NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
