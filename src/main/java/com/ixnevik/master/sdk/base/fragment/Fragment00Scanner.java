package com.ixnevik.master.sdk.base.fragment;

import android.support.v4.app.Fragment;

/**
 * Empty defaults, so subclasses override only the scan callbacks they use.
 */
abstract class Fragment00Scanner extends Fragment {
    //扫描返回结果
    public void onAcceptScanResult(String barcode) {

    }

    public void onScanError(String errMsg) {

    }
}
