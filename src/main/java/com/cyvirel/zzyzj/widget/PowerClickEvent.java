/*
 * Callbacks for PowerDialog's two buttons, each called just before the dialog is dismissed.
 */
package com.cyvirel.zzyzj.widget;

public interface PowerClickEvent {
    void sure();

    void cancel();
}
