package com.jaltatia.cs.pdc.pojo;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The body of a post context, {"contextId": "...", "data": {...}}. An empty contextId asks the
 * store to make one, and a body without contextId reads the same.
 */
public class ContextPojo {

    private String contextId = StringUtils.EMPTY;

    private Map<String, Object> data;

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
