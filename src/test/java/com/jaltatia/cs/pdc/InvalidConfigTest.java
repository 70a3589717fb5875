/*
 * Checks that a config with an empty user is reported as a validation error, with status 500 and a
 * fixed text, instead of being run.
 */
package com.jaltatia.cs.pdc;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class InvalidConfigTest {

    @Test
    public void emptyUserFailsValidation() {
        String config = Step.config(false, "http://127.0.0.1:1/services/CSRest/cs", "", "300").replace("user=admin", "user=");
        Map<String, Object> output = Step.run(config, null, "Get Data", "id=abc");
        assertEquals(500, output.get("status"));
        assertEquals("Validation Error", output.get("message"));
        assertEquals("The configuration is invalid", output.get("data"));
    }
}
