/*
 * Base for fragments that inflate a subclass-given layout, bind it with ButterKnife and run
 * lazyLoad once, when the view exists and the fragment is visible to the user. onCreateView and
 * setUserVisibleHint each set one of the two flags and then try the load, so whichever comes
 * second triggers it. hasLoadFirst keeps the load to one run per instance. The IView calls are
 * forwarded to the host activity, and Rx subscriptions are collected and disposed in onDestroy.
 */
package com.ixnevik.master.sdk.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevik.library.core.view.IView;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Public base of the app's fragments. Fragments extend this class.
 */
public abstract class BaseFragment extends Fragment implements IView {
    /*
     * Empty defaults, so subclasses override only the scan callbacks they use.
     */
    //扫描返回结果
    public void onAcceptScanResult(String barcode) {

    }

    public void onScanError(String errMsg) {

    }

    protected Context mContext;
    private Unbinder mUnBinder;
    /**
     * Mirrors the last user-visible hint and is also reset in onDestroyView; one of the three
     * conditions checked by onLazyLoad.
     */
    private boolean isVisible = false;
    /**
     * 标志位，标志已经初始化完成
     */
    private boolean isPrepared = false;
    /**
     * 是否已被加载过一次，第二次就不再去请求数据了
     */
    private boolean hasLoadFirst = false;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding happens before onCreateViewImpl so bound views are ready there; isPrepared is
        // set only afterwards, so lazyLoad never runs before the subclass setup.
        View view = inflater.inflate(getLayoutId(), container, false);
        //绑定butterknife
        mUnBinder = ButterKnife.bind(this, view);
        onCreateViewImpl(view, inflater, container, savedInstanceState);
        isPrepared = true;
        onLazyLoad();
        return view;
    }

    public abstract void onCreateViewImpl(View view, LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the hint arrives true before the view exists, onLazyLoad does nothing until
        // onCreateView sets isPrepared; if the view exists first, this call triggers the load.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * Final, so becoming visible always goes through the one-time load check; subclasses react to
     * hiding through onInvisible instead.
     */
    protected final void onVisible() {
        onLazyLoad();
    }

    protected void onInvisible() {

    }

    /**
     * 要实现延迟加载Fragment内容,需要在 onCreateView
     * isPrepared = true;
     */
    private void onLazyLoad() {
        // All three conditions must hold; hasLoadFirst is set before lazyLoad runs, so a call made
        // from inside lazyLoad cannot start a second load.
        if (isPrepared && isVisible && !hasLoadFirst) {
            hasLoadFirst = true;
            lazyLoad();
        }
    }

    /**
     * 延迟加载的内容
     */
    protected abstract void lazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is taken from the fragment once it is attached, for subclasses to use.
        mContext = getContext();
    }

    @Override
    public void onDestroyView() {
        // Clears the view-related flags but not hasLoadFirst, so a recreated view on the same
        // instance does not load again.
        isVisible = false;
        isPrepared = false;
        super.onDestroyView();
        //解绑
        if (mUnBinder != null)
            mUnBinder.unbind();
    }

    /**
     * 根据规则设置View是否可见
     * @param view
     * @param vis
     */
    protected void setVisibility(View view, boolean vis){
        // Null views are ignored; false means GONE rather than INVISIBLE, and setVisibility is
        // only called when the state actually changes.
        if (view == null) return;
        if (vis) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    protected abstract int getLayoutId();

    protected IView getHostView() {
        // The host activity must implement IView; setCanOperation and all the message and dialog
        // calls below forward to it.
        return (IView) getActivity();
    }

    @Override
    public void setCanOperation(boolean canOperation) {
        getHostView().setCanOperation(canOperation);
    }

    @Override
    public void showErrorMessage(String msg) {
        getHostView().showErrorMessage(msg);
    }

    @Override
    public void showSuccessMessage(String msg) {
        getHostView().showSuccessMessage(msg);
    }

    @Override
    public void showInfoMessage(String msg) {
        getHostView().showInfoMessage(msg);
    }

    @Override
    public void showConfirmDialog(String title, String msg) {
        getHostView().showConfirmDialog(title, msg);
    }

    @Override
    public void showProgressDialog() {
        getHostView().showProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        getHostView().hideProgressDialog();
    }

    /*
     * Keeps the subscriptions the fragment starts and drops them when it is destroyed.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onSubscribe(Disposable d) {
        mDisposables.add(d);
    }

    @Override
    public void onDestroy() {
        // clear disposes every added subscription and leaves the container usable for later adds.
        mDisposables.clear();
        super.onDestroy();
    }
}
