/*
 * donwloadImg queues one OkHttp request and returns at once. The callbacks run on OkHttp's thread,
 * so every toast is posted to a main-looper Handler. The file name comes from the current
 * milliseconds, and the media scanner is told about the new file so galleries list it.
 */
package com.cyvirel.zzyzj.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a picture from the network into the public Pictures folder, then tells the user.
 */
public class DonwloadSaveImg {

    public static void donwloadImg(Context context, String url) {
        // Holds the application context, so the callback keeps no reference to the caller's
        // context, which may be gone by the time the reply lands.
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        // A fresh client for each call, and the request is a plain GET of url.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> Toast.makeText(app, "图片保存失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String msg;
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply ends in the same failure toast through the catch below.
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                    MediaScannerConnection.scanFile(app, new String[]{file.getAbsolutePath()}, null, null);
                    msg = "图片已保存到相册";
                } catch (Exception e) {
                    msg = "图片保存失败";
                } finally {
                    // Closes the reply in every branch, including the failures.
                    response.close();
                }
                final String text = msg;
                main.post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
            }
        });
    }
}
