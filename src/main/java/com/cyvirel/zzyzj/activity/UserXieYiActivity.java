/*
 * Shows the user service agreement page. onCreate inflates the layout, then initView sets the
 * header title in code and makes the header's back image finish the activity. No content is loaded
 * here, so the page shows only what the layout holds.
 */
package com.cyvirel.zzyzj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirel.zzyzj.R;
import com.cyvirel.zzyzj.core.BaseActivity;

public class UserXieYiActivity extends BaseActivity {

    TextView pageTitle;
    ImageView ivPageBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        initView();
    }

    private void initView() {
        pageTitle = findViewById(R.id.header_title);
        ivPageBack = findViewById(R.id.header_go_back_img);

        pageTitle.setText("用户服务协议");
        ivPageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
