package com.jaltatia.cs.pdc.pojo;

import java.util.Map;

/**
 * The body {"data": {...}} that the Context Store reads and writes.
 */
public class DataPojo {

    private Map<String, Object> data;

    public DataPojo() {
    }

    public DataPojo(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
