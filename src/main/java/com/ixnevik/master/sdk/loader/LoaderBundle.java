package com.ixnevik.master.sdk.loader;

import java.io.File;

public class LoaderBundle {

    public long currentSize = 0;

    public long totalSize   = 0;

    public long tagSize    = 0;

    public double speed     = 0;

    public File savedFile;

    public String msg;
}
