// Stand-in for the workflow engine: starts the step once, the way the engine would, from the command line.
package com.jaltatia.sce.runner;

import com.jaltatia.cs.pdc.PdcExecutable;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one operation: java Runner "Get Data" id=abc [field=value ...], with the host parameters
 * jaltatia.cs.connector.config and jaltatia.cs.connector.pdc.geoenabled given as system
 * properties. Prints the step's trace, then Status, Message and Data.
 */
public final class Runner {

    private static final String CONFIG = "jaltatia.cs.connector.config";

    private static final String GEO = "jaltatia.cs.connector.pdc.geoenabled";

    private static final String[] INPUT_FIELDS = {"ip", "id", "rid", "key", "json", "touchpoint", "groupId"};

    private Runner() {
    }

    public static void main(String[] args) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(CONFIG, System.getProperty(CONFIG));
        parameters.put(GEO, System.getProperty(GEO));
        MemorySession session = new MemorySession(parameters);
        Map<String, Object> input = session.addVariable("in", INPUT_FIELDS);
        boolean usage = args.length == 0;
        for (int i = 1; i < args.length; i++) {
            int position = args[i].indexOf('=');
            usage = usage || position < 0 || !input.containsKey(args[i].substring(0, position));
            if (!usage) {
                input.put(args[i].substring(0, position), args[i].substring(position + 1));
            }
        }
        if (usage) {
            System.err.println("usage: Runner \"<operation>\" [field=value ...], fields: ip id rid key json touchpoint groupId");
            System.exit(2);
        }
        Map<String, Object> output = session.addVariable("out", "data", "status", "message");
        new PdcExecutable("in", "ip", "id", "rid", "key", "json", "touchpoint", "groupId", args[0],
                "out", "data", "status", "message").execute(session);
        System.out.println("Status: " + output.get("status"));
        System.out.println("Message: " + output.get("message"));
        System.out.println("Data: " + output.get("data"));
        // The step's worker threads are not daemons
        System.exit(0);
    }
}
