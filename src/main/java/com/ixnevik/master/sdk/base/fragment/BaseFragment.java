package com.ixnevik.master.sdk.base.fragment;

/**
 * Public entry of the package-private fragment layers. Fragments extend this class.
 */
public abstract class BaseFragment extends BaseFragment03RX {
}
