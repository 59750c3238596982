/*
 * Holds one shared plain Object instance, created when the class loads.
 */
package com.ixnevik.library.core.rx;

public final class RX {
    public static final Object O = new Object();
}
