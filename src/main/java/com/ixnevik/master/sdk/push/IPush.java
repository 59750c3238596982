/*
 * Lifecycle contract for a push channel: start, restart, stop and resume, each given an Android
 * Context.
 */
package com.ixnevik.master.sdk.push;

import android.content.Context;

public interface IPush {
    void start(Context cxt);

    void restart(Context cxt);

    void stop(Context cxt);

    @SuppressWarnings("unused")
    void resume(Context cxt);
}
