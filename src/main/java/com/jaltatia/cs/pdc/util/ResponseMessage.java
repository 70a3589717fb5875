/*
 * Holds fixed reason-phrase strings; the private constructor prevents instantiation.
 */
package com.jaltatia.cs.pdc.util;

public final class ResponseMessage {

    public static final String INTERNAL_SERVER_ERROR = "Internal Server Error";
    public static final String REQUEST_TIMEOUT = "Request Timeout";

    private ResponseMessage() { }

}
