// Stand-in for the Tina HTTP library API (com.tpa.client.tina), written from this app's callers.
package com.tpa.client.tina;

import com.tpa.client.tina.enu.FilterCode;

public class TinaFilterResult {
    public FilterCode code;
    public Object response;

    public TinaFilterResult(FilterCode code, Object response) {
        this.code = code;
        this.response = response;
    }
}
