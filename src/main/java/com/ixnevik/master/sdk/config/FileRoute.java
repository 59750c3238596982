/*
 * Holds a static document-path lookup for pushed documents; Constants.getDocFilePath builds such
 * paths.
 */
package com.ixnevik.master.sdk.config;

import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;

public class FileRoute {
    /**
     * 文档的 FilePath
     *
     * @param docEntity
     */
    public static String getDocFilePath(PushDocEntity docEntity) {
        return null;
    }

}
