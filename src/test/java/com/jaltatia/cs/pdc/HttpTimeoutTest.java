/*
 * Checks that with geo off, timeouts on every configured URL end in 408 Request Timeout and the
 * geo store is never used.
 */
package com.jaltatia.cs.pdc;

import static org.junit.Assert.assertEquals;

import com.jaltatia.cs.stub.ContextStoreServer;

import java.util.Map;

import org.junit.Test;

/**
 * Every configured URL times out and the geo switch is off.
 */
public class HttpTimeoutTest {

    @Test
    public void timeoutsRunRetriesPlusOnePassesAndStayAt408() throws Exception {
        SilentServer first = new SilentServer();
        SilentServer second = new SilentServer();
        String geo = "http://127.0.0.1:" + ContextStoreServer.start(0, null, null).getAddress().getPort() + "/services/CSRest/cs";
        // With retries 1 the step makes two passes over the two silent URLs, so each sees two
        // connections. The geo URL serves but must not be tried, because the geo parameter is
        // "no".
        String config = Step.config(false, first.url() + "|" + second.url(), geo, "300");
        Map<String, Object> output = Step.run(config, "no", "Get Data", "id=g1");
        assertEquals(408, output.get("status"));
        assertEquals("Request Timeout", output.get("message"));
        assertEquals(2, first.accepted());
        assertEquals(2, second.accepted());
    }
}
