package com.jaltatia.cs.pdc;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A local socket that accepts connections and never answers, counting them.
 */
public final class SilentServer {

    private final ServerSocket socket;

    private final AtomicInteger accepted = new AtomicInteger();

    public SilentServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            List<Socket> open = new ArrayList<Socket>();
            try {
                while (true) {
                    open.add(socket.accept());
                    accepted.incrementAndGet();
                }
            } catch (IOException e) {
                // closed by the test's end
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/services/CSRest/cs";
    }

    /**
     * The connections accepted so far, once the count has stayed still for a moment.
     */
    public int accepted() throws InterruptedException {
        int seen;
        do {
            seen = accepted.get();
            Thread.sleep(200);
        } while (seen != accepted.get());
        return seen;
    }
}
