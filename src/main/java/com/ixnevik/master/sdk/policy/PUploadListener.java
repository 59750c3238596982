/*
 * Callback for an upload outcome, where a failure reports the file name involved.
 */
package com.ixnevik.master.sdk.policy;

@SuppressWarnings("unused")
public interface PUploadListener {

    void onSuccess();


    void onFailed(String fileName);

}
