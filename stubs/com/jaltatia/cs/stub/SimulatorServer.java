// Stand-in for the Simulator Server, which can't be had here: answers the step's simulation
// operations with the id, key, sso, user and password it was started with.
package com.jaltatia.cs.stub;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on localhost:6601: java SimulatorServer ID KEY SSO USER PASSWORD. For each connection it
 * reads the client's line, answers with those values a line each, then "bye", and closes.
 */
public final class SimulatorServer {

    public static final int PORT = 6601;

    private SimulatorServer() {
    }

    public static void main(String[] args) throws IOException {
        start(args);
        System.out.println("Simulator stand-in on localhost:" + PORT);
    }

    /**
     * Starts answering with the given lines; closing the returned handle stops it and waits until
     * the port is free again.
     */
    public static Closeable start(final String... aLines) throws IOException {
        final ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName("localhost"));
        final Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                        PrintWriter out = new PrintWriter(client.getOutputStream(), true)) {
                    System.out.println("connection from " + client.getRemoteSocketAddress() + ": " + in.readLine());
                    for (String line : aLines) {
                        out.println(line);
                    }
                    out.println("bye");
                } catch (IOException e) {
                    if (!server.isClosed()) {
                        System.out.println("connection failed: " + e);
                    }
                }
            }
        }, "SimulatorServer");
        thread.start();
        return () -> {
            server.close();
            try {
                // the listening socket is released only once the accepting thread has left accept
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };
    }
}
