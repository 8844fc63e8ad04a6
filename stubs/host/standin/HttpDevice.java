// Base of the device stand-ins that answer HTTP on 127.0.0.1 (the kiosk's VNE cash machine and its
// fiscal printers): the JDK's HttpServer on a port (0 = a free one), its address as the kiosk's
// settings take it ("127.0.0.1:PORT"), stop().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

abstract class HttpDevice {
    private HttpServer http;

    /** Serves one request to the device's interface. */
    abstract void servi(HttpExchange ex) throws IOException;

    static <T extends HttpDevice> T avvia(T device, int port, String path) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(path, device::servi);
        http.start();
        ((HttpDevice) device).http = http;
        return device;
    }

    public String getAddress() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    static void rispondi(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
