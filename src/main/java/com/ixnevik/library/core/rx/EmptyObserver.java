/*
 * Observer that ignores every emitted value and leaves subscription, view locking and error
 * reporting to BaseObserver.
 */
package com.ixnevik.library.core.rx;

import com.ixnevik.library.core.view.IView;

public class EmptyObserver<T> extends BaseObserver<T> {
    @Override
    public void onNext(T value) {

    }

    public EmptyObserver() {
        super();
    }

    public EmptyObserver(IView view, boolean haveLoading) {
        super(view, haveLoading);
    }
}
