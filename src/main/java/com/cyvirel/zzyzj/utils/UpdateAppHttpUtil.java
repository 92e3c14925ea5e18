/*
 * download runs onBefore on the caller's thread and then queues the request. On OkHttp's thread it
 * streams the body into path/fileName in 8 KB chunks and posts onProgress after each chunk. It
 * then posts either onResponse with the file or onError with the message, so the update dialog is
 * only touched from the main thread.
 */
package com.cyvirel.zzyzj.utils;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update dialog's HTTP work on OkHttp; every callback runs on the main thread.
 */
public class UpdateAppHttpUtil implements HttpManager {
    /**
     * One client shared by every instance.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void download(String url, String path, String fileName, FileCallback callback) {
        callback.onBefore();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path, fileName);
                // try-with-resources closes the reply whether the copy succeeds or fails.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // OkHttp gives -1 when the length is unknown, and then no progress is posted.
                    long total = r.body().contentLength();
                    file.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // For example, 4096 of 8192 bytes gives 0.5.
                                float progress = done / (float) total;
                                // progress and total are fresh copies on each pass, so each posted
                                // lambda keeps its own values.
                                main.post(() -> callback.onProgress(progress, total));
                            }
                        }
                    }
                    // Posted after both streams have closed, so the file is complete when
                    // onResponse gets it.
                    main.post(() -> callback.onResponse(file));
                } catch (IOException e) {
                    main.post(() -> callback.onError(String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
