/*
 * Adds nothing to BaseActivity's onCreate and sets no content view of its own.
 */
package com.cyvirel.zzyzj.activity;

import android.os.Bundle;

import com.cyvirel.zzyzj.core.BaseActivity;

public class PrivateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
