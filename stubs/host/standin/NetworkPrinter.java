// Stand-in for the kiosk's network receipt printer (a device, which can't be had): an 80 mm ESC/POS
// printer (code page 1252) listening on 127.0.0.1:PORT, as Carrello/LastStepCartActivity's
// stampaReteKiosk reaches it (the printerReteConfig IP and PORTA settings). Each connection is one
// print job; it keeps the text of each job, ESC/POS commands left out. Start:
// NetworkPrinter.start(0), then getPort(), lavori(), stop().
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class NetworkPrinter {
    private final ServerSocket server;
    private final List<String> lavori = new ArrayList<String>();

    private NetworkPrinter(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread() {
            public void run() {
                while (!server.isClosed()) {
                    try (Socket s = server.accept()) {
                        String testo = testo(s.getInputStream());
                        synchronized (NetworkPrinter.this) {
                            lavori.add(testo);
                        }
                    } catch (IOException e) {
                        // connection closed or server stopped
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public static NetworkPrinter start(int port) throws IOException {
        return new NetworkPrinter(port);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    /** The text of each job printed, oldest first. */
    public synchronized List<String> lavori() {
        return new ArrayList<String>(lavori);
    }

    /**
     * The printable text of a job: ESC (1B) and GS (1D) commands are skipped with their arguments
     * (ESC @ none, ESC a / ESC E / ESC d / ESC ! one, GS ! one, GS V one or two), line feeds kept.
     */
    static String testo(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == 0x1B) {
                int cmd = in.read();
                if (cmd != '@') {
                    in.read();
                }
            } else if (b == 0x1D) {
                int cmd = in.read();
                int n = in.read();
                if (cmd == 'V' && n >= 65) {
                    in.read();
                }
            } else if (b == '\n' || b >= 0x20) {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), Charset.forName("windows-1252"));
    }
}
