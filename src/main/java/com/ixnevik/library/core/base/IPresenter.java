/*
 * Lifecycle contract through which a view attaches to and detaches from its presenter.
 */
package com.ixnevik.library.core.base;

import com.ixnevik.library.core.view.IView;

/**
 * 一般MVP的P接口实现,依赖V的接口生命周期
 */


public interface IPresenter<V extends IView> {

  void attachView(V view);

  void detachView();
}
