package com.ixnevik.library.core.util;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtils {
    /**
     * 全部为null或没有数据时返回true
     */
    public static boolean isEmpty(Collection<?>... collections) {
        if (collections == null) {
            return true;
        }
        for (Collection<?> collection : collections) {
            if (collection != null && !collection.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
