// Stand-in for Matisse's SelectionCreator: forResult opens the shared one-image picker (result under "select_result").
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public final class SelectionCreator {
    private final Activity activity;
    private final Intent intent;

    SelectionCreator(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, ImageSelectorActivity.class);
    }

    public SelectionCreator theme(int themeId) {
        intent.putExtra(ImageSelectorActivity.EXTRA_THEME, themeId);
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        intent.putExtra(ImageSelectorActivity.EXTRA_ORIENTATION, orientation);
        return this;
    }

    // The picker always picks one image, numbers none, takes no photos and shows full-cell thumbnails through Glide.
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    /**
     * A count below one is accepted and ignored here, unlike Matisse, which throws
     * IllegalArgumentException.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    /**
     * Matisse throws for scales outside (0, 1], while this stub ignores the value.
     */
    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
