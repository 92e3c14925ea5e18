// Stand-in for the Tina HTTP library API (com.tpa.client.tina), written from this app's callers.
package com.tpa.client.tina.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

public abstract class TinaBaseRequest {
    @JSONField(serialize = false)
    public Map<String, String> headers = new HashMap<>();
}
