package com.jaltatia.cs.pdc.service;

/**
 * The outcome of one operation: an HTTP style status, its message and the data handed back to the
 * workflow.
 */
public class Response {

    private final Integer status;

    private final String message;

    private final Object data;

    public Response(int status, String message, Object data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
