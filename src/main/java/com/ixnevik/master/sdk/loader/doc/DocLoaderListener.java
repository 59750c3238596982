/*
 * Callbacks for a DocLoader's progress, its cancellation and its final result.
 */
package com.ixnevik.master.sdk.loader.doc;

public interface DocLoaderListener {

    void onCancel(DocLoader loader);

    void onResult(boolean isSuccess, DocLoader loader);

    void onReading(DocLoader loader);

}
