package com.ixnevik.master.sdk.base.fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the subscriptions the fragment starts and drops them when it is destroyed.
 */
abstract class BaseFragment03RX extends Fragment02View {
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onSubscribe(Disposable d) {
        mDisposables.add(d);
    }

    @Override
    public void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }
}
