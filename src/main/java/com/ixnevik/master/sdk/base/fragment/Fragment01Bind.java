package com.ixnevik.master.sdk.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Adds view binding and one-time lazy loading. lazyLoad runs once the view exists and the fragment
 * is visible.
 */
abstract class Fragment01Bind extends Fragment00Scanner {
    protected Context mContext;
    private Unbinder mUnBinder;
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
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(getLayoutId(), container, false);
        //绑定butterknife
        mUnBinder = ButterKnife.bind(this, view);
        // Called after binding, so bound fields are already set inside onCreateViewImpl.
        onCreateViewImpl(view, inflater, container, savedInstanceState);
        isPrepared = true;
        // Covers a fragment that became visible before its view existed. Otherwise onVisible
        // triggers the load.
        onLazyLoad();
        return view;
    }

    public abstract void onCreateViewImpl(View view, LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read back after super so the stored hint decides visibility.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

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
        // hasLoadFirst is never reset, so lazyLoad runs at most once per instance, even when the
        // view is recreated.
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
        mContext = getContext();
    }

    @Override
    public void onDestroyView() {
        // Cleared so a later onCreateView does not count as visible until the hint is set again.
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
        // A null view is ignored.
        if (view == null) return;
        if (vis) {
            // Only calls setVisibility on a change. Hidden means GONE, never INVISIBLE.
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
}
