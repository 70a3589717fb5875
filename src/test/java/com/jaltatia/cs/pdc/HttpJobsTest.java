/*
 * Drives every HTTP operation of the step against one in-memory ContextStoreServer, checking the
 * status and the data each job hands back. All tests share that store, so each test posts its own
 * ids and aliases and does not depend on test order. A second store reached only through the ip
 * field covers host override. A bare server answering 204 covers replies without a body.
 */
package com.jaltatia.cs.pdc;

import static org.junit.Assert.assertEquals;

import com.jaltatia.cs.stub.ContextStoreServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each HTTP job through the step, against the Context Store stand-in.
 */
public class HttpJobsTest {

    private static String config;

    private static String otherStore;

    @BeforeClass
    public static void startStores() throws Exception {
        String url = "http://127.0.0.1:" + ContextStoreServer.start(0, null, null).getAddress().getPort() + "/services/CSRest/cs";
        // Raises the lease to 600 seconds and turns short-id generation on; the post test measures
        // those short ids at eight characters.
        config = Step.config(false, url, "", "3000").replace("leaseTime=0", "leaseTime=600").replace("generateShortId=false", "generateShortId=true");
        // Only host:port is kept, because the ip field takes an address rather than a URL, and the
        // step is expected to add the scheme and service path itself.
        otherStore = "127.0.0.1:" + ContextStoreServer.start(0, null, null).getAddress().getPort();
    }

    private static Map<String, Object> run(String aOperation, String... aFields) {
        return Step.run(config, null, aOperation, aFields);
    }

    /**
     * Posts a context holding {a: 1}, through the alias operation when an alias is given, and
     * expects 200 with the posted id echoed as data.
     */
    private static void post(String aId, String aAlias) {
        String json = "json={\"contextId\": \"" + aId + "\", \"data\": {\"a\": 1}}";
        Map<String, Object> output = aAlias == null ? run("Post Context", json) : run("Post Context With Alias Id", "id=" + aAlias, json);
        assertEquals(200, output.get("status"));
        assertEquals(aId, output.get("data"));
    }

    @Test
    public void post() {
        post("p1", null);
        post("p2", "p2-alias");
        assertEquals(Collections.singletonMap("a", 1), run("Get Data By Alias Id", "id=p2-alias").get("data"));
        // Posting an id that already exists passes the store's 409 through as the status.
        assertEquals(409, run("Post Context", "json={\"contextId\": \"p1\"}").get("status"));
        // An empty contextId lets the store choose the id. With short ids on, that id is eight
        // characters long, and it must then read back with 200.
        Object shortId = run("Post Context", "json={\"contextId\": \"\"}").get("data");
        assertEquals(8, shortId.toString().length());
        assertEquals(200, run("Get Data", "id=" + shortId).get("status"));
    }

    @Test
    public void data() {
        post("d1", "d1-alias");
        // Put Data replaces the whole data map, so the earlier {a: 1} is gone when the context is
        // read back.
        assertEquals(200, run("Put Data", "id=d1", "json={\"data\": {\"b\": 2}}").get("status"));
        assertEquals(Collections.singletonMap("b", 2), run("Get Data", "id=d1").get("data"));
        assertEquals(200, run("Put Data By Alias Id", "id=d1-alias", "json={\"data\": {\"c\": 3}}").get("status"));
        assertEquals(Collections.singletonMap("c", 3), run("Get Data By Alias Id", "id=d1-alias").get("data"));
        // An unknown id passes the store's 404 through.
        assertEquals(404, run("Get Data", "id=unknown").get("status"));
    }

    @Test
    public void value() {
        post("v1", "v1-alias");
        assertEquals(200, run("Put Value", "id=v1", "key=color", "json=\"blue\"").get("status"));
        // Get Value hands back the store's body as a JSON string, {"data":{key:value}}, where Get
        // Data gives a parsed map.
        assertEquals("{\"data\":{\"color\":\"blue\"}}", run("Get Value", "id=v1", "key=color").get("data"));
        // The json field may be any JSON value; 4 stays a number in the stored data.
        assertEquals(200, run("Put Value By Alias Id", "id=v1-alias", "key=size", "json=4").get("status"));
        assertEquals("{\"data\":{\"size\":4}}", run("Get Value By Alias Id", "id=v1-alias", "key=size").get("data"));
        assertEquals(404, run("Get Value", "id=v1", "key=none").get("status"));
    }

    @Test
    public void upsert() {
        Map<String, Object> output = run("Upsert Context", "id=u1", "json={\"data\": {\"u\": 1}}");
        assertEquals(200, output.get("status"));
        // Upsert on an unknown id creates the context and returns the raw body naming the id. A
        // second upsert on the same id replaces its data.
        assertEquals("{\"data\":{\"contextId\":\"u1\"}}", output.get("data"));
        assertEquals(200, run("Upsert Context", "id=u1", "json={\"data\": {\"u\": 2}}").get("status"));
        assertEquals(Collections.singletonMap("u", 2), run("Get Data", "id=u1").get("data"));
        // Upsert by an unknown alias also creates a context, reachable afterwards by that alias.
        assertEquals(200, run("Upsert Context By Alias Id", "id=u2-alias", "json={\"data\": {\"u\": 3}}").get("status"));
        assertEquals(Collections.singletonMap("u", 3), run("Get Data By Alias Id", "id=u2-alias").get("data"));
    }

    @Test
    public void aliases() {
        post("a1", null);
        // Aliases are sent as a JSON array. Adding through an existing alias attaches the new ones
        // to the same context, so a1-y reads a1's data.
        assertEquals(200, run("Put Alias Id By Context Id", "id=a1", "json=[\"a1-x\"]").get("status"));
        assertEquals(200, run("Put Alias Id By Alias Id", "id=a1-x", "json=[\"a1-y\", \"a1-z\"]").get("status"));
        assertEquals(Collections.singletonMap("a", 1), run("Get Data By Alias Id", "id=a1-y").get("data"));
        // Delete Alias Id takes a comma-separated list, with spaces allowed. a1-z, not listed,
        // still resolves afterwards.
        assertEquals(200, run("Delete Alias Id", "id=a1-x, a1-y").get("status"));
        assertEquals(404, run("Get Data By Alias Id", "id=a1-x").get("status"));
        assertEquals(200, run("Get Data By Alias Id", "id=a1-z").get("status"));
    }

    @Test
    public void deleteContext() {
        post("c1", null);
        post("c2", "c2-alias");
        assertEquals(200, run("Delete Context", "id=c1").get("status"));
        assertEquals(200, run("Delete Context By Alias Id", "id=c2-alias").get("status"));
        assertEquals(404, run("Get Data", "id=c1").get("status"));
        assertEquals(404, run("Get Data", "id=c2").get("status"));
    }

    @Test
    public void deleteValue() {
        post("k1", "k1-alias");
        run("Put Value", "id=k1", "key=x", "json=1");
        assertEquals(200, run("Delete Value", "id=k1", "key=x").get("status"));
        assertEquals(404, run("Get Value", "id=k1", "key=x").get("status"));
        // Removes key a, which post wrote, through the alias; the context itself stays.
        assertEquals(200, run("Delete Value By Alias Id", "id=k1-alias", "key=a").get("status"));
        assertEquals(404, run("Get Value", "id=k1", "key=a").get("status"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void audit() {
        post("t1", "t1-alias");
        // rid and touchpoint ride along on the put and show up in its audit entry.
        run("Put Value", "id=t1", "key=x", "json=1", "rid=r7", "touchpoint=web");
        List<Map<String, Object>> audit = (List<Map<String, Object>>) run("Get Audit Data", "id=t1").get("data");
        // Two entries: the POST that created the context, then the put carrying rid and
        // touchpoint.
        assertEquals(2, audit.size());
        assertEquals("POST", audit.get(0).get("method"));
        assertEquals("r7", audit.get(1).get("rid"));
        assertEquals("web", audit.get(1).get("touchpoint"));
        // Both audit operations read the same list.
        assertEquals(audit.size(), ((List<Object>) run("Get Audit Data By Alias Id", "id=t1-alias").get("data")).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void contextIdsOfAGroup() {
        post("g1", null);
        post("g2", null);
        // groupId travels with Put Data; the empty data map replaces {a: 1}.
        run("Put Data", "id=g1", "json={\"data\": {}}", "groupId=grp");
        run("Put Data", "id=g2", "json={\"data\": {}}", "groupId=grp");
        HashSet<Object> ids = new HashSet<Object>();
        // Get Context Ids returns a list of maps. Only each contextId is compared, and as a set
        // because the order is not fixed.
        for (Map<String, Object> context : (List<Map<String, Object>>) run("Get Context Ids", "id=grp").get("data")) {
            ids.add(context.get("contextId"));
        }
        assertEquals(new HashSet<Object>(Arrays.asList("g1", "g2")), ids);
    }

    @Test
    public void ipFieldSendsToThatHost() {
        // The ip field sends this request to the second store, so i1 exists there but not in the
        // main one.
        Map<String, Object> output = run("Post Context", "ip=" + otherStore, "json={\"contextId\": \"i1\"}");
        assertEquals(200, output.get("status"));
        assertEquals(200, run("Get Data", "ip=" + otherStore, "id=i1").get("status"));
        assertEquals(404, run("Get Data", "id=i1").get("status"));
    }

    @Test
    public void answerWithoutABodyPassesThrough() throws Exception {
        // A bare server answers 204 with no body; the status must come through without the step
        // failing on the missing JSON.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", aExchange -> {
            aExchange.sendResponseHeaders(204, -1);
            aExchange.close();
        });
        server.start();
        try {
            assertEquals(204, run("Delete Context", "ip=127.0.0.1:" + server.getAddress().getPort(), "id=n1").get("status"));
        } finally {
            server.stop(0);
        }
    }
}
