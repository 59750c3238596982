/*
 * Holds the database file names NAME and NAME_DEV and builds external storage paths once, when the
 * class is first loaded.
 */
package com.ixnevik.master.sdk.data.daoproduct;

import android.os.Environment;

public class DbConfig {

    private static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String EXTERNAL_PATH = SD_PATH + "/Acme/";
    //数据库位置
    private static final String DB_PATH = EXTERNAL_PATH + "database/";

    public static final String NAME = "" + "masterdata.db";
    public static final String NAME_DEV = "" + "masterdata.dev4.db";


}
