// Stand-in for the AppUpdate library's UpdateDialogFragment (com.vector.update_app): shows the log and downloads the APK through the bean's HttpManager.
package com.vector.update_app;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.io.File;

public class UpdateDialogFragment extends DialogFragment {
    private TextView status;
    private Button button;

    public static UpdateDialogFragment newInstance(Bundle args) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UpdateAppBean bean = (UpdateAppBean) requireArguments().getSerializable("update_dialog_values");
        setCancelable(!"1".equals(bean.isForce));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        // Plain widgets built in code stand in for the library's own dialog layout and its
        // progress bar.
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(requireContext());
        title.setText("发现" + bean.newVersion + "版本");
        title.setTextSize(18);
        TextView log = new TextView(requireContext());
        log.setText(bean.updateLog);
        log.setPadding(0, pad, 0, pad);
        status = new TextView(requireContext());
        button = new Button(requireContext());
        button.setText("立即更新");
        button.setOnClickListener(v -> download(bean));
        root.addView(title);
        root.addView(log);
        root.addView(status);
        root.addView(button);
        return root;
    }

    private void download(UpdateAppBean bean) {
        if (bean.httpManager == null) {
            status.setText("无法下载");
            return;
        }
        button.setEnabled(false);
        String name = Uri.parse(bean.apkFileUrl).getLastPathSegment();
        bean.httpManager.download(bean.apkFileUrl, bean.targetPath, name != null ? name : "update.apk", new HttpManager.FileCallback() {
            @Override
            public void onProgress(float progress, long total) {
                show("正在下载 " + (int) (progress * 100) + "%", false);
            }

            @Override
            public void onBefore() {
                show("正在下载", false);
            }

            @Override
            public void onResponse(File file) {
                // Only the file's path is shown, while the library's dialog goes on to install the
                // downloaded APK.
                show("下载完成：" + file.getAbsolutePath(), false);
            }

            @Override
            public void onError(String msg) {
                show("下载失败：" + msg, true);
            }
        });
    }

    private void show(String text, boolean retry) {
        new Handler(Looper.getMainLooper()).post(() -> {
            status.setText(text);
            button.setEnabled(retry);
        });
    }
}
