/*
 * Stand-in for the decoder SDK's constants (com.ixnevik.decoder.Constants) of the device
 * firmware. The drivers read these fields by reflection.
 */
package com.ixnevik.decoder;

public class Constants {
    public static final int SINGLE_SHOOT_MODE = 1;
    public static final int CONTINUOUS_SHOOT_MODE = 2;
    public static final int HOLD_SHOOT_MODE = 3;
    public static final int TRANSFER_BY_API = 0;
    public static final int TRANSFER_BY_EDITTEXT = 1;
    public static final int TRANSFER_BY_KEY = 2;
    public static final int TRANSFER_BY_BROADCAST = 3;
    public static final int LOCATION_LIGHT = 3;
}
