// Stand-in for SmartRefreshLayout's MaterialHeader: SwipeRefreshLayout draws this Material spinner itself.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

public class MaterialHeader extends View {
    public MaterialHeader(Context context) {
        super(context);
    }
}
