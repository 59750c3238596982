/*
 * Callbacks for a version check: already current, newer version found with its details, or
 * failure.
 */
package com.ixnevik.master.sdk.update;

public interface CheckListener {

    void onCurrentNew();

    void onFindNew(int lastVersion, String updateMessage, String downPath);

    void onCheckFailed(String failMsg);

}
