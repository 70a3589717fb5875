/*
 * Runs the step with a URL on a port that was just closed. Validation failures, the fallback
 * operation and a refused connection can then be told apart by status and message alone.
 */
package com.jaltatia.cs.pdc;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the step through the stand-in session with a config whose URL points at a closed port.
 */
public class PdcExecutableTest {

    private static String config;

    @BeforeClass
    public static void closedPort() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        config = Step.config(false, "http://127.0.0.1:" + port + "/services/CSRest/cs", "", "3000");
    }

    @Test
    public void validationErrorNamesTheField() {
        // An empty key fails validation, and the message names the field.
        Map<String, Object> output = Step.run(config, null, "Get Value", "id=abc", "key=");
        assertEquals(500, output.get("status"));
        assertEquals("Validation Error", output.get("message"));
        assertEquals("The key parameter must not be empty", output.get("data"));
    }

    @Test
    public void unknownOperationRunsGetData() {
        // An unknown operation falls back to Get Data. This shows through Get Data's format check,
        // which rejects the slash in the id.
        Map<String, Object> output = Step.run(config, null, "Get Everything", "id=a/b");
        assertEquals(500, output.get("status"));
        assertEquals("The id parameter supplied is not in the correct format", output.get("data"));
    }

    @Test
    public void refusedConnectionGives500() {
        // A refused connection gives 500 Internal Server Error, not the 408 that a timeout gives.
        Map<String, Object> output = Step.run(config, null, "Get Data", "id=abc");
        assertEquals(500, output.get("status"));
        assertEquals("Internal Server Error", output.get("message"));
    }
}
