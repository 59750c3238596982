package com.ixnevik.library.core.util;

import com.google.gson.reflect.TypeToken;

/**
 * 泛型类型捕获: new TypeHook&lt;Map&lt;String, String&gt;&gt;(){}.getType()
 */
public abstract class TypeHook<T> extends TypeToken<T> {
    protected TypeHook() {
    }
}
