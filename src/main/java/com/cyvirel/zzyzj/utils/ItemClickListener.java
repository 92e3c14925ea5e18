/*
 * Callback that hands the tapped PopItemBean to the listener.
 */
package com.cyvirel.zzyzj.utils;

import com.cyvirel.zzyzj.model.PopItemBean;

public interface ItemClickListener {
    void itemClick(PopItemBean bean);
}
