/*
 * Holds its view weakly and collects Rx subscriptions, so detachView can cancel the subscriptions
 * and release the view together.
 */
package com.ixnevik.library.core.base;

import com.ixnevik.library.core.view.IView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * 依赖View的P接口
 */

public class BasePresenter<V extends IView> implements IPresenter<V> {

  /**
   * Weak, so a presenter that outlives its view does not keep it alive; getView may therefore
   * return null.
   */
  private WeakReference<V> mViewReference;

  private CompositeDisposable mDisposables;

  protected BasePresenter<V> mPresenter;

  public BasePresenter(V view) {
    this.mViewReference = new WeakReference<V>(view);
  }

  public BasePresenter() {
  }

  @Override
  public void attachView(V view) {
    // Ignored while a reference exists. Only after detachView nulls it, or when the no-argument
    // constructor was used, can a view attach.
    if (mViewReference == null) {
      this.mViewReference = new WeakReference<V>(view);
    }
  }

  @Override
  public void detachView() {
    // Subscriptions are cleared before the view is released. clear leaves the container reusable
    // for later subscriptions.
    dispose();
    if (mViewReference != null) {
      mViewReference.clear();
    }
    mViewReference = null;
  }

  public V getView() {
    return mViewReference != null ? mViewReference.get() : null;
  }

  protected BasePresenter<V> getPresenter() {
    return this;
  }

  public void dispose() {
    if (null != mDisposables) {
      mDisposables.clear();
    }
  }

  public void onSubscribe(Disposable disposable) {
    if (disposable == null) {
      return;
    }
    // Created lazily on the first non-null subscription.
    if (mDisposables == null) {
      mDisposables = new CompositeDisposable();
    }
    mDisposables.add(disposable);
  }


}
