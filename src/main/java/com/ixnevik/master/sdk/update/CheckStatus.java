/*
 * Enum with no constants, so it has no values and no instance can exist.
 */
package com.ixnevik.master.sdk.update;

public enum CheckStatus {

    ;

}
