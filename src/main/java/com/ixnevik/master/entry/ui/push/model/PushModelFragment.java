/*
 * A placeholder page that inflates push_doc_frag, binds nothing, sets up no views and loads
 * nothing lazily.
 */
package com.ixnevik.master.entry.ui.push.model;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.fragment.BaseFragment;

public class PushModelFragment extends BaseFragment {




    public static PushModelFragment newInstance() {
        Bundle args = new Bundle();
        PushModelFragment fragment = new PushModelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.push_doc_frag;
    }

    @Override
    public void onCreateViewImpl(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



    }

    /**
     * This is empty, so making the page visible starts no query.
     */
    @Override
    protected void lazyLoad() {

    }



}
