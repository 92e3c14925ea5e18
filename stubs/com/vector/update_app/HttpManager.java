// Stand-in for the AppUpdate library's HttpManager API (com.vector.update_app): the app supplies the HTTP work.
package com.vector.update_app;

import java.io.File;

public interface HttpManager {
    /** Downloads url into path/fileName; progress is the fraction done (0..1) of total bytes. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onProgress(float progress, long total);

        void onBefore();

        void onResponse(File file);

        void onError(String msg);
    }
}
