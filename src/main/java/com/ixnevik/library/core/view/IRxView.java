package com.ixnevik.library.core.view;

import io.reactivex.disposables.Disposable;

/**
 * Receives the Disposable of each subscription the view starts.
 */
public interface IRxView {

    /**
     * 订阅事件
     *
     * @param d 订阅事件
     */
    void onSubscribe(Disposable d);

}
