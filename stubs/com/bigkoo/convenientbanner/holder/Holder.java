// Stand-in for ConvenientBanner's Holder: one banner page view and how it shows its item.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {
    protected View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
    }

    public abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
