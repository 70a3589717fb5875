/*
 * Runs every operation with simulation on against SimulatorServer, which holds one context sim1
 * with key color. Plain and alias forms of each operation are checked to answer alike: 200 for
 * sim1, 404 for other ids or keys, and 500 for bodies that don't fit. Each test starts a fresh
 * simulator and closes it afterwards, so a test may replace or close it.
 */
package com.jaltatia.cs.pdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltatia.cs.stub.SimulatorServer;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each simulation job through the step, against the simulator stand-in holding id "sim1" and key
 * "color".
 */
public class SimulatorJobsTest {

    /**
     * Simulation on, with the user admin and password secret from Step.config matching the
     * simulator's credentials; the 401 test breaks that match.
     */
    private static final String CONFIG = Step.config(true, "http://127.0.0.1:1/services/CSRest/cs", "", "3000");

    private Closeable simulator;

    @Before
    public void startSimulator() throws IOException {
        simulator = SimulatorServer.start("sim1", "color", "sso", "admin", "secret");
    }

    @After
    public void stopSimulator() throws IOException {
        simulator.close();
    }

    private static Map<String, Object> run(String aOperation, String... aFields) {
        return Step.run(CONFIG, null, aOperation, aFields);
    }

    private static void assertStatus(int aStatus, String aOperation, String... aFields) {
        assertEquals(aOperation, aStatus, run(aOperation, aFields).get("status"));
    }

    @Test
    public void post() {
        for (String operation : new String[] {"Post Context", "Post Context With Alias Id"}) {
            // Both post forms take the same fields. An empty or null contextId gets the
            // simulator's fixed returnedContextId.
            Map<String, Object> output = run(operation, "id=al1", "json={\"contextId\": \"\", \"data\": {}}");
            assertEquals(200, output.get("status"));
            assertEquals("returnedContextId", output.get("data"));
            assertEquals("returnedContextId", run(operation, "id=al1", "json={\"contextId\": null}").get("data"));
            // sim1 already exists, which here gives 500 with a message, where the HTTP store gives
            // 409.
            output = run(operation, "id=al1", "json={\"contextId\": \"sim1\"}");
            assertEquals(500, output.get("status"));
            assertEquals("Context Id already exists", output.get("message"));
            // A new id answers 200 with no data.
            output = run(operation, "id=al1", "json={\"contextId\": \"new1\"}");
            assertEquals(200, output.get("status"));
            assertNull(output.get("data"));
        }
    }

    @Test
    public void dataAndValue() {
        for (String suffix : new String[] {"", " By Alias Id"}) {
            Map<String, Object> output = run("Get Data" + suffix, "id=sim1");
            assertEquals(200, output.get("status"));
            // Simulated Get Data returns a JSON string, where the HTTP job returns a map.
            assertEquals("{\"key\":\"value\"}", output.get("data"));
            assertEquals("{\"data\":{\"key\":\"value\"}}", run("Get Value" + suffix, "id=sim1", "key=color").get("data"));
            assertStatus(404, "Get Data" + suffix, "id=other");
            assertStatus(404, "Get Value" + suffix, "id=sim1", "key=size");
        }
    }

    @Test
    public void putDataPutValueAndUpsert() {
        for (String suffix : new String[] {"", " By Alias Id"}) {
            assertStatus(200, "Put Data" + suffix, "id=sim1", "json={\"data\": {\"a\": 1}}");
            assertStatus(200, "Upsert Context" + suffix, "id=sim1", "json={\"data\": {\"a\": 1}}");
            assertStatus(200, "Put Value" + suffix, "id=sim1", "key=color", "json=1");
            assertStatus(404, "Put Data" + suffix, "id=other", "json={\"data\": {}}");
            assertStatus(404, "Put Value" + suffix, "id=sim1", "key=size", "json=1");
        }
        // A body without the data wrapper fails to map. Jackson's "Unrecognized field" text
        // becomes the 500 message.
        Map<String, Object> output = run("Put Data", "id=sim1", "json={\"a\": 1}");
        assertEquals(500, output.get("status"));
        assertTrue(output.get("message").toString().contains("Unrecognized field \"a\""));
        // An array where an object is expected is also a 500.
        assertEquals(500, run("Upsert Context By Alias Id", "id=sim1", "json=[1]").get("status"));
    }

    @Test
    public void aliases() {
        // Aliases go as a JSON array; an object in its place gives 500.
        assertStatus(200, "Put Alias Id By Context Id", "id=sim1", "json=[\"a1\"]");
        assertStatus(200, "Put Alias Id By Alias Id", "id=sim1", "json=[\"a1\"]");
        assertStatus(404, "Put Alias Id By Alias Id", "id=other", "json=[\"a1\"]");
        assertStatus(500, "Put Alias Id By Context Id", "id=sim1", "json={\"a1\": 1}");
        // Delete Alias Id names sim1 itself as the alias here.
        assertStatus(200, "Delete Alias Id", "id=sim1");
        assertStatus(404, "Delete Alias Id", "id=other");
    }

    @Test
    public void deleteContextAndValue() {
        for (String suffix : new String[] {"", " By Alias Id"}) {
            assertStatus(200, "Delete Context" + suffix, "id=sim1");
            assertStatus(404, "Delete Context" + suffix, "id=other");
            assertStatus(200, "Delete Value" + suffix, "id=sim1", "key=color");
            assertStatus(404, "Delete Value" + suffix, "id=sim1", "key=size");
        }
    }

    @Test
    public void auditAndContextIds() {
        // Audit data comes back as a JSON string, the same for both forms.
        assertEquals("{\"key\":\"value\"}", run("Get Audit Data", "id=sim1").get("data"));
        assertEquals("{\"key\":\"value\"}", run("Get Audit Data By Alias Id", "id=sim1").get("data"));
        assertStatus(404, "Get Audit Data", "id=other");
        // Context ids come back as a JSON array string.
        assertEquals("[\"contextid1\",\"contextid2\"]", run("Get Context Ids", "id=sim1").get("data"));
        assertStatus(404, "Get Context Ids", "id=other");
    }

    @Test
    public void credentialMismatchGives401() throws IOException {
        // Restarts the simulator with password "other", so the step's "secret" no longer matches.
        simulator.close();
        simulator = SimulatorServer.start("sim1", "color", "sso", "admin", "other");
        Map<String, Object> output = run("Get Data", "id=sim1");
        assertEquals(401, output.get("status"));
        assertEquals("Authentication Error", output.get("message"));
    }

    /**
     * With no simulator listening, the step throws IllegalStateException instead of returning a
     * status.
     */
    @Test(expected = IllegalStateException.class)
    public void unreachableSimulatorThrows() throws IOException {
        simulator.close();
        run("Get Data", "id=sim1");
    }
}
