// Stand-in for the Context Store server, which can't be had here: serves the requests that the
// step's HTTP operations send, keeping its contexts in memory.
package com.jaltatia.cs.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Serves /services/CSRest/cs/contexts on 127.0.0.1: java ContextStoreServer PORT [KEYSTORE
 * PASSWORD]. With a JKS key store it serves HTTPS with that key and asks for a client certificate
 * that the same store trusts. Prints a line per request.
 */
public final class ContextStoreServer implements HttpHandler {

    public static final String BASE_PATH = "/services/CSRest/cs";

    private static final Object NOT_JSON = new Object();

    private static final List<String> NO_ALIASES = Collections.emptyList();

    private static final List<String> COLLECTIONS = Arrays.asList("keys", "upsert", "aliases", "audit", "groups");

    private final ObjectMapper mapper = new ObjectMapper();

    private final Map<String, Context> contexts = new HashMap<String, Context>();

    private final Map<String, String> aliasIndex = new HashMap<String, String>();

    /**
     * One context: its data, the aliases that point at it, its group, its lease and its audit.
     */
    private static final class Context {
        private final String id;
        private Map<String, Object> data;
        private final Set<String> aliases = new LinkedHashSet<String>();
        private String group;
        private long expires;
        private final List<Map<String, Object>> audit = new ArrayList<Map<String, Object>>();

        private Context(String aId, Map<String, Object> aData) {
            this.id = aId;
            this.data = aData;
        }
    }

    /**
     * One request, taken apart.
     */
    private static final class Request {
        private String method;
        private String path;
        private String id;
        private String collection;
        private String arg;
        private List<String> aliases;
        private Object body;
        private Map<String, List<String>> query;
    }

    private ContextStoreServer() {
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        boolean https = args.length > 2;
        HttpServer server = start(Integer.parseInt(args[0]), https ? args[1] : null, https ? args[2] : null);
        System.out.println("Context Store stand-in at " + (https ? "https" : "http") + "://127.0.0.1:"
                + server.getAddress().getPort() + BASE_PATH);
    }

    /**
     * Starts a store on the port (0: a free one), over HTTPS when a key store is given.
     */
    public static HttpServer start(int aPort, String aKeyStore, String aPassword) throws IOException, GeneralSecurityException {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", aPort);
        HttpServer server;
        if (aKeyStore == null) {
            server = HttpServer.create(address, 0);
        } else {
            KeyStore store = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(aKeyStore)) {
                store.load(in, aPassword.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, aPassword.toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            final SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl) {
                @Override
                public void configure(HttpsParameters aParameters) {
                    SSLParameters parameters = ssl.getDefaultSSLParameters();
                    parameters.setNeedClientAuth(true);
                    aParameters.setSSLParameters(parameters);
                }
            });
            server = httpsServer;
        }
        server.createContext(BASE_PATH + "/contexts", new ContextStoreServer());
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange aExchange) throws IOException {
        URI uri = aExchange.getRequestURI();
        Request request = new Request();
        request.method = aExchange.getRequestMethod();
        request.path = uri.getPath().substring(BASE_PATH.length() + 1);
        System.out.println(request.method + " " + uri.getPath() + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
        request.query = parseQuery(uri.getRawQuery());
        request.aliases = request.query.containsKey("alias") ? request.query.get("alias") : NO_ALIASES;
        List<String> parts = new ArrayList<String>();
        for (String part : request.path.substring("contexts".length()).split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        // contexts/, contexts/{id}[/keys/{key} | /aliases/] or contexts/{collection}/[{arg}], where
        // the arg of keys is the key and any other arg is the id
        request.collection = parts.isEmpty() ? "" : parts.get(0);
        request.arg = parts.size() > 1 ? parts.get(1) : null;
        if (!COLLECTIONS.contains(request.collection)) {
            request.id = parts.isEmpty() ? null : parts.get(0);
            request.collection = parts.size() > 1 ? parts.get(1) : "";
            request.arg = parts.size() > 2 ? parts.get(2) : null;
        } else if (!request.collection.equals("keys")) {
            request.id = request.arg;
        }
        request.body = NOT_JSON;
        if (request.method.equals("POST") || request.method.equals("PUT")) {
            request.body = readJson(aExchange.getRequestBody());
        }
        Object[] answer = answer(request);
        byte[] bytes = mapper.writeValueAsBytes(answer[1]);
        aExchange.getResponseHeaders().set("Content-Type", "application/json");
        aExchange.sendResponseHeaders((Integer) answer[0], bytes.length);
        try (OutputStream out = aExchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Carries out one request and returns its status and body.
     */
    private Object[] answer(Request aRequest) {
        String route = aRequest.method + " " + aRequest.collection;
        if (route.equals("GET groups")) {
            List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
            for (String id : new ArrayList<String>(contexts.keySet())) {
                Context context = find(id, NO_ALIASES);
                if (context != null && Objects.equals(context.group, aRequest.id)) {
                    members.add(entry("contextId", context.id, "data", context.data));
                }
            }
            return reply(200, entry("contexts", members));
        }
        if (route.equals("POST ")) {
            return post(aRequest);
        }
        if (route.equals("DELETE aliases")) {
            Context context = null;
            for (String alias : aRequest.aliases) {
                Context holder = find(aliasIndex.get(alias), NO_ALIASES);
                if (holder != null) {
                    holder.aliases.remove(alias);
                    aliasIndex.remove(alias);
                    context = holder;
                }
            }
            return context == null ? reply(404, entry("message", "No such alias")) : changed(context, aRequest, null);
        }
        if ((route.equals("PUT ") || route.equals("PUT upsert")) && dataOf(aRequest.body) == null
                || route.equals("PUT keys") && aRequest.body == NOT_JSON
                || route.equals("PUT aliases") && !(aRequest.body instanceof List)) {
            return reply(400, entry("message", "The body is not the JSON this request takes"));
        }
        Context context = find(aRequest.id, aRequest.aliases);
        if (context == null && route.equals("PUT upsert") && (aRequest.id != null || !aRequest.aliases.isEmpty())) {
            if (!free(aRequest.id, aRequest.aliases, null)) {
                return reply(409, entry("message", "The context id or an alias is in use"));
            }
            context = create(aRequest.id == null ? newId(false) : aRequest.id, aRequest.aliases, null);
        }
        if (context == null) {
            return reply(404, entry("message", "No such context"));
        }
        if (route.equals("GET ")) {
            return reply(200, entry("data", context.data));
        }
        if (route.equals("GET audit")) {
            return reply(200, entry("audit", context.audit));
        }
        if (route.equals("DELETE ")) {
            remove(context);
            return reply(200, entry("message", "Success"));
        }
        if (route.equals("PUT keys")) {
            context.data.put(aRequest.arg, aRequest.body);
            return changed(context, aRequest, null);
        }
        if (aRequest.collection.equals("keys") && !context.data.containsKey(aRequest.arg)) {
            return reply(404, entry("message", "No such key"));
        }
        if (route.equals("GET keys")) {
            return reply(200, entry("data", entry(aRequest.arg, context.data.get(aRequest.arg))));
        }
        if (route.equals("DELETE keys")) {
            context.data.remove(aRequest.arg);
            return changed(context, aRequest, null);
        }
        if (route.equals("PUT ") || route.equals("PUT upsert")) {
            context.data = dataOf(aRequest.body);
            if (route.equals("PUT ") && aRequest.query.containsKey("group")) {
                context.group = aRequest.query.get("group").get(0);
            }
            return changed(context, aRequest, route.equals("PUT upsert") ? context.id : null);
        }
        if (route.equals("PUT aliases")) {
            List<String> added = new ArrayList<String>();
            for (Object alias : (List<?>) aRequest.body) {
                added.add(String.valueOf(alias));
            }
            if (!free(null, added, context)) {
                return reply(409, entry("message", "An alias is held by another context"));
            }
            for (String alias : added) {
                context.aliases.add(alias);
                aliasIndex.put(alias, context.id);
            }
            return changed(context, aRequest, null);
        }
        return reply(404, entry("message", "No such resource"));
    }

    private Object[] post(Request aRequest) {
        Object contextId = aRequest.body instanceof Map ? ((Map<?, ?>) aRequest.body).get("contextId") : null;
        Object data = aRequest.body instanceof Map ? ((Map<?, ?>) aRequest.body).get("data") : null;
        if (!(aRequest.body instanceof Map) || contextId != null && !(contextId instanceof String)
                || data != null && !(data instanceof Map)) {
            return reply(400, entry("message", "The body is not the JSON this request takes"));
        }
        String id = contextId == null || contextId.equals("") ? newId(aRequest.query.containsKey("shortid")) : (String) contextId;
        if (!free(id, aRequest.aliases, null)) {
            return reply(409, entry("message", "The context id or an alias is in use"));
        }
        return changed(create(id, aRequest.aliases, dataOf(aRequest.body)), aRequest, id);
    }

    /**
     * Records a change in the context's audit, applies the lease and answers 200, with the context
     * id when one is given.
     */
    private Object[] changed(Context aContext, Request aRequest, String aContextId) {
        Map<String, Object> entry = entry("method", aRequest.method, "path", aRequest.path, "time", new Date().toString());
        for (String name : Arrays.asList("rid", "touchpoint")) {
            if (aRequest.query.containsKey(name)) {
                entry.put(name, aRequest.query.get(name).get(0));
            }
        }
        aContext.audit.add(entry);
        if (aRequest.query.containsKey("lease") && !aRequest.method.equals("DELETE")) {
            aContext.expires = System.currentTimeMillis() + 1000L * Long.parseLong(aRequest.query.get("lease").get(0));
        }
        return reply(200, aContextId == null ? entry("message", "Success") : entry("data", entry("contextId", aContextId)));
    }

    /**
     * The live context addressed by the aliases, when there are any, else by the id; an expired
     * context is removed first.
     */
    private Context find(String aId, List<String> aAliases) {
        String id = aAliases.isEmpty() ? aId : aliasIndex.get(aAliases.get(0));
        for (String alias : aAliases) {
            if (!Objects.equals(aliasIndex.get(alias), id)) {
                return null;
            }
        }
        Context context = id == null ? null : contexts.get(id);
        if (context != null && context.expires > 0 && context.expires < System.currentTimeMillis()) {
            remove(context);
            return null;
        }
        return context;
    }

    /**
     * True when no live context but aOwner holds the id or one of the aliases.
     */
    private boolean free(String aId, List<String> aAliases, Context aOwner) {
        if (aId != null && find(aId, NO_ALIASES) != null) {
            return false;
        }
        for (String alias : aAliases) {
            Context holder = find(aliasIndex.get(alias), NO_ALIASES);
            if (holder != null && holder != aOwner) {
                return false;
            }
        }
        return true;
    }

    private Context create(String aId, List<String> aAliases, Map<String, Object> aData) {
        Context context = new Context(aId, aData == null ? new LinkedHashMap<String, Object>() : aData);
        contexts.put(aId, context);
        for (String alias : aAliases) {
            context.aliases.add(alias);
            aliasIndex.put(alias, aId);
        }
        return context;
    }

    private void remove(Context aContext) {
        contexts.remove(aContext.id);
        for (String alias : aContext.aliases) {
            aliasIndex.remove(alias);
        }
    }

    private String newId(boolean aShort) {
        String id;
        do {
            id = aShort ? UUID.randomUUID().toString().substring(0, 8) : UUID.randomUUID().toString();
        } while (contexts.containsKey(id));
        return id;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> dataOf(Object aBody) {
        Object data = aBody instanceof Map ? ((Map<?, ?>) aBody).get("data") : null;
        return data instanceof Map ? (Map<String, Object>) data : null;
    }

    private Object readJson(InputStream aIn) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read = aIn.read(buffer); read > 0; read = aIn.read(buffer)) {
            bytes.write(buffer, 0, read);
        }
        try {
            return mapper.readValue(bytes.toByteArray(), Object.class);
        } catch (IOException e) {
            return NOT_JSON;
        }
    }

    private static Map<String, List<String>> parseQuery(String aRawQuery) throws IOException {
        Map<String, List<String>> query = new HashMap<String, List<String>>();
        if (aRawQuery != null) {
            for (String pair : aRawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                String name = URLDecoder.decode(nameValue[0], "UTF-8");
                if (!query.containsKey(name)) {
                    query.put(name, new ArrayList<String>());
                }
                query.get(name).add(nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static Map<String, Object> entry(Object... aNamesAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < aNamesAndValues.length; i += 2) {
            map.put((String) aNamesAndValues[i], aNamesAndValues[i + 1]);
        }
        return map;
    }

    private static Object[] reply(int aStatus, Object aBody) {
        return new Object[] {aStatus, aBody};
    }
}
