/*
 * Shows five fixed remote images and opens a full-screen preview of an image when it is tapped.
 * onCreate inflates the layout before calling initView. initView looks up the views, makes the top
 * bar's back button finish the activity, starts one Glide load per ImageView and attaches one
 * click listener per image. Each thumbnail and its preview use the same address literal, so
 * replacing a picture means editing both places.
 */
package com.cyvirel.zzyzj.activity;

import android.os.Bundle;
import android.widget.ImageView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.cyvirel.zzyzj.R;
import com.cyvirel.zzyzj.core.BaseActivity;

public class ShowImgActivity extends BaseActivity {

    /**
     * These view fields are assigned in initView and stay null until it runs.
     */
    QMUITopBar topBar;
    ImageView oneImg;
    ImageView twoImg;
    ImageView threeImg;
    ImageView fourImg;
    ImageView fiveImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById there searches this layout
        // and would return null without it.
        setContentView(R.layout.activity_show_img);
        initView();
    }

    private void initView() {
        topBar = findViewById(R.id.top_bar);
        oneImg = findViewById(R.id.show_img_one);
        twoImg = findViewById(R.id.show_img_two);
        threeImg = findViewById(R.id.show_img_three);
        fourImg = findViewById(R.id.show_img_four);
        fiveImg = findViewById(R.id.show_img_five);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Glide.with(view) ties each request to the lifecycle of the screen holding the view, so
        // pending loads are dropped when this activity is destroyed.
        Glide.with(oneImg).load("https://vouchers.example/imgs/voucher_one.jpeg").into(oneImg);
        Glide.with(twoImg).load("https://vouchers.example/imgs/voucher_two.jpeg").into(twoImg);
        Glide.with(threeImg).load("https://vouchers.example/imgs/voucher_three.jpeg").into(threeImg);
        Glide.with(fourImg).load("https://vouchers.example/imgs/voucher_four.jpeg").into(fourImg);
        Glide.with(fiveImg).load("https://vouchers.example/imgs/voucher_five.jpeg").into(fiveImg);
        // Each tap builds a new preview intent, so nothing is shared between clicks. The preview
        // opens as a separate activity on top, and back returns here.
        oneImg.setOnClickListener(v -> {
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(ShowImgActivity.this)
                    .saveImgDir(null); // 保存图片的目录，如果传 null，则没有保存图片功能
            photoPreviewIntentBuilder.previewPhoto("https://vouchers.example/imgs/voucher_one.jpeg");
            startActivity(photoPreviewIntentBuilder.build());
        });
        // This listener and the three after it repeat the first one and differ only in the image
        // address.
        twoImg.setOnClickListener(v -> {
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(ShowImgActivity.this)
                    .saveImgDir(null); // 保存图片的目录，如果传 null，则没有保存图片功能
            photoPreviewIntentBuilder.previewPhoto("https://vouchers.example/imgs/voucher_two.jpeg");
            startActivity(photoPreviewIntentBuilder.build());
        });
        threeImg.setOnClickListener(v -> {
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(ShowImgActivity.this)
                    .saveImgDir(null); // 保存图片的目录，如果传 null，则没有保存图片功能
            photoPreviewIntentBuilder.previewPhoto("https://vouchers.example/imgs/voucher_three.jpeg");
            startActivity(photoPreviewIntentBuilder.build());
        });
        fourImg.setOnClickListener(v -> {
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(ShowImgActivity.this)
                    .saveImgDir(null); // 保存图片的目录，如果传 null，则没有保存图片功能
            photoPreviewIntentBuilder.previewPhoto("https://vouchers.example/imgs/voucher_four.jpeg");
            startActivity(photoPreviewIntentBuilder.build());
        });
        fiveImg.setOnClickListener(v -> {
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(ShowImgActivity.this)
                    .saveImgDir(null); // 保存图片的目录，如果传 null，则没有保存图片功能
            photoPreviewIntentBuilder.previewPhoto("https://vouchers.example/imgs/voucher_five.jpeg");
            startActivity(photoPreviewIntentBuilder.build());
        });
    }
}
