/*
 * Stand-in for the tenant's help-desk server (not part of the app): an HTTPS server on 127.0.0.1
 * that answers the REST calls the app makes, from an in-memory store loaded from the seed files in
 * stubs/server-data/seed. Tests start it in-process; `main` starts it alone (see README).
 */
package stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Starts the server: TLS with the seeded localhost certificate, one router, one store. */
public final class StubServer {

    /** Password of tls/server.p12 and tls/truststore.p12 (self-signed test certificate only). */
    public static final String STORE_PASSWORD = "changeit";

    private final HttpsServer server;
    private final Store store;
    private final Router router;

    private StubServer(HttpsServer server, Store store, Router router) {
        this.server = server;
        this.store = store;
        this.router = router;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with a fresh store loaded from the seed files. */
    public static StubServer start(int port) throws IOException {
        Store store = new Store();
        Router router = new Router(store);
        for (Api api : Areas.all()) {
            api.register(router, store);
        }
        store.markSeeded();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", router);
        // One worker thread: handlers never run concurrently, so they need no locking of their own.
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return new StubServer(server, store, router);
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/tls/server.p12")) {
            if (in == null) {
                throw new IOException("tls/server.p12 not on the class path");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, STORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot set up TLS", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The tenant URL as a user types it (the app puts https:// in front). */
    public String tenantUrl() {
        return "127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public Sessions sessions() {
        return store.sessions();
    }

    /** True when the server has answered no request for the given time. */
    public boolean quietFor(long millis) {
        return router.quietFor(millis);
    }

    /** Usage: StubServer [port]; the port may also come from -Dstub.port (default 8443, 0 = free). */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8443"));
        StubServer server = start(port);
        System.out.println("Stand-in help-desk server on https://" + server.tenantUrl()
                + " (tenant URL " + server.tenantUrl() + ")");
    }
}
