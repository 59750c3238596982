/*
 * Base RxJava Observer that ties a subscription to a presenter or a view. On subscribe it hands
 * the Disposable to the presenter if there is one, otherwise to the view, then locks the view's
 * operations and may show a progress dialog. On completion or error it runs the onFinal hook,
 * unlocks the view and hides the dialog. Errors become an AppException through ExceptionHandler
 * and go to onException, which by default shows the message on the view.
 */
package com.ixnevik.library.core.rx;

import com.ixnevik.library.core.base.BasePresenter;
import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.ex.ExceptionHandler;
import com.ixnevik.library.core.view.IView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {
    private BasePresenter<? extends IView> mPresenter;
    private IView mView;
    /**
     * Shows or hides the progress dialog only when a view is also present.
     */
    private boolean haveLoading = false;

    public BaseObserver(BasePresenter<? extends IView> presenter) {
        this(presenter, false);
    }

    public BaseObserver(IView view) {
        this(view, false);
    }

    public BaseObserver(BasePresenter<? extends IView> presenter, boolean haveLoading) {
        mPresenter = presenter;
        // The presenter must be non-null here, and its view is read only once, at construction.
        mView = presenter.getView();
        this.haveLoading = haveLoading;
    }

    public BaseObserver(IView view, boolean haveLoading) {
        mView = view;
        this.haveLoading = haveLoading;
    }

    /**
     * With neither presenter nor view set, every callback skips the view work and the Disposable
     * goes nowhere.
     */
    public BaseObserver() {

    }

    @Override
    public void onSubscribe(Disposable d) {
        // The presenter takes precedence, so the Disposable is handed to only one of the two.
        if (mPresenter != null) {
            mPresenter.onSubscribe(d);
        } else if (mView != null) {
            mView.onSubscribe(d);
        }
        if (mView != null) {
            mView.setCanOperation(false);
            if (haveLoading) {
                mView.showProgressDialog();
            }
        }
    }

    @Override
    public void onComplete() {
        onFinal();
        if (mView != null) {
            mView.setCanOperation(true);
            if (haveLoading) {
                mView.hideProgressDialog();
            }
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        throwable.printStackTrace();
        onFinal();
        if (mView != null) {
            mView.setCanOperation(true);
            if (haveLoading) {
                mView.hideProgressDialog();
            }
        }
        AppException exception = ExceptionHandler.handleException(throwable);
        onException(exception);
    }

    public void onException(AppException exception) {
        if (mView != null) {
            mView.showErrorMessage(exception.getMessage());
        }
    }

    public void onFinal() {

    }
}
