// Stand-in for BGAPhotoPicker's BGAPhotoPreviewActivity: shows one photo full screen (Glide); a tap closes it.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class BGAPhotoPreviewActivity extends Activity {
    private static final String EXTRA_PHOTO = "photo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        photo.setBackgroundColor(Color.BLACK);
        photo.setOnClickListener(v -> finish());
        setContentView(photo);
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_PHOTO)).into(photo);
    }

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPreviewActivity.class);
        }

        // Every caller passes null (no save button), so saving is not offered.
        public IntentBuilder saveImgDir(File dir) {
            return this;
        }

        /**
         * Only this one photo is shown, whereas the library's preview can also page through a list
         * of photos.
         */
        public IntentBuilder previewPhoto(String photo) {
            intent.putExtra(EXTRA_PHOTO, photo);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
