/*
 * A request converter that returns the body string unchanged; build hands Tina a new instance.
 */
package com.cyvirel.zzyzj.core;

import com.tpa.client.tina.TinaConvert;

public class HxRequestConverter implements TinaConvert {
    @Override
    public String convert(String source) {
        return source;
    }

    public static final TinaConvert build() {
        return new HxRequestConverter();
    }

}
