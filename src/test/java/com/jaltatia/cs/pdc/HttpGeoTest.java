/*
 * Checks the geo fallback. With geo on and a main URL that accepts connections but never answers,
 * a post runs through its attempts on the main URL and is then served by the geo store. A later
 * read goes straight to the geo store without a new connection to the main URL.
 */
package com.jaltatia.cs.pdc;

import static org.junit.Assert.assertEquals;

import com.jaltatia.cs.stub.ContextStoreServer;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/**
 * Every configured URL times out and the geo switch is on.
 */
public class HttpGeoTest {

    @Test
    public void afterTheTimeoutsTheGeoUrlsAnswerFromThenOn() throws Exception {
        SilentServer silent = new SilentServer();
        String geo = "http://127.0.0.1:" + ContextStoreServer.start(0, null, null).getAddress().getPort() + "/services/CSRest/cs";
        // With a 300 ms timeout and retries 1, the silent server should see two connections before
        // the switch.
        String config = Step.config(false, silent.url(), geo, "300");

        Map<String, Object> output = Step.run(config, "yes", "Post Context", "json={\"contextId\": \"g1\", \"data\": {\"k\": 1}}");
        assertEquals(200, output.get("status"));
        assertEquals("g1", output.get("data"));
        assertEquals(2, silent.accepted());

        output = Step.run(config, "yes", "Get Data", "id=g1");
        assertEquals(Collections.singletonMap("k", 1), output.get("data"));
        assertEquals(2, silent.accepted());
    }
}
