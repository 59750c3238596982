/*
 * Plain holder whose public fields mirror ForemanListener's progress and finish arguments.
 */
package com.ixnevik.master.sdk.egdown;

import java.io.File;

public class ForemanData {

    public long currentSize;
    public long totalSize;
    public double speed;
    public boolean success;
    public File file;
    public String error;

}
