/*
 * Posts and reads a context over HTTPS against ContextStoreServer. The server uses a fresh
 * self-signed key made by keytool, which the JVM is then told to trust.
 */
package com.jaltatia.cs.pdc;

import static org.junit.Assert.assertEquals;

import com.jaltatia.cs.stub.ContextStoreServer;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

/**
 * The step over HTTPS, with a key store for localhost made by keytool.
 */
public class HttpsTest {

    @Test
    public void postAndReadOverHttps() throws Exception {
        // createTempFile makes an empty file that keytool would not accept as a key store, so the
        // file is deleted and only its unique name is used.
        File store = File.createTempFile("cs-pdc", ".jks");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "JKS", "-storepass", "changeit", "-keypass", "changeit",
                "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "1",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        // These trust store properties apply to the whole JVM, so anything later in the same run
        // also sees this store.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        int port = ContextStoreServer.start(0, store.getPath(), "changeit").getAddress().getPort();
        String config = Step.config(false, "https://localhost:" + port + "/services/CSRest/cs", "", "5000");

        assertEquals("s1", Step.run(config, null, "Post Context", "json={\"contextId\": \"s1\", \"data\": {\"a\": 1}}").get("data"));
        assertEquals(Collections.singletonMap("a", 1), Step.run(config, null, "Get Data", "id=s1").get("data"));
    }
}
