package com.ixnevik.master.sdk.base.fragment;

import com.ixnevik.library.core.view.IView;

/**
 * Forwards every IView call to the host activity.
 */
abstract class Fragment02View extends Fragment01Bind implements IView {
    protected IView getHostView() {
        // The host must implement IView or this cast throws. When the fragment is detached
        // getActivity is null, and the forwarded calls fail.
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
}
