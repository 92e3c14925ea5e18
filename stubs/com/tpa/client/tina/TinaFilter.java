// Stand-in for the Tina HTTP library API (com.tpa.client.tina), written from this app's callers.
package com.tpa.client.tina;

import com.tpa.client.tina.model.TinaBaseRequest;

public interface TinaFilter {
    TinaFilterResult filter(TinaBaseRequest request, byte[] body, Class expected);
}
