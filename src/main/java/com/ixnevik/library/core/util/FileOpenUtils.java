package com.ixnevik.library.core.util;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 按扩展名打开文件
 */
public class FileOpenUtils {
    /**
     * 文件不存在时返回null
     */
    public static Intent getOpenFileIntent(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileProvider7.setIntentDataAndType(ContextUtils.getApp(), intent, mime == null ? "*/*" : mime, file, true);
        return intent;
    }
}
