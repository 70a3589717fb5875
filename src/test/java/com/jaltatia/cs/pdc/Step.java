package com.jaltatia.cs.pdc;

import com.jaltatia.sce.runner.MemorySession;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the step once through a stand-in session, as the workflow engine would.
 */
public final class Step {

    private Step() {
    }

    /**
     * @param aConfig the config string; PdcExecutable keeps the first one for the JVM's life
     * @param aGeo the geo parameter, or null
     * @param aOperation the operation's description
     * @param aFields input fields as name=value
     * @return the output fields status, message and data
     */
    public static Map<String, Object> run(String aConfig, String aGeo, String aOperation, String... aFields) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("jaltatia.cs.connector.config", aConfig);
        parameters.put("jaltatia.cs.connector.pdc.geoenabled", aGeo);
        MemorySession session = new MemorySession(parameters);
        Map<String, Object> input = session.addVariable("in", "ip", "id", "rid", "key", "json", "touchpoint", "groupId");
        for (String field : aFields) {
            int position = field.indexOf('=');
            input.put(field.substring(0, position), field.substring(position + 1));
        }
        Map<String, Object> output = session.addVariable("out", "data", "status", "message");
        new PdcExecutable("in", "ip", "id", "rid", "key", "json", "touchpoint", "groupId", aOperation,
                "out", "data", "status", "message").execute(session);
        return output;
    }

    /**
     * A config string with the given URL lists, user "admin", password "secret" and retries 1.
     */
    public static String config(boolean aSimulation, String aUrls, String aGeoUrls, String aTimeout) {
        return "isSimulation=" + aSimulation + "#url=" + aUrls + "#strategy=RoundRobin#user=admin#password=secret#timeout="
                + aTimeout + "#leaseTime=0#retries=1#geoUrl=" + aGeoUrls + "#generateShortId=false";
    }
}
