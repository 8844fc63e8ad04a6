// Stand-in for an acquirer's bank host, a server that can't be had: on 127.0.0.1 it answers a
// terminal's parameter download request, a line "DLL <terminal id> <group id>", with the acquirer
// it configures for that terminal, a line "<name>;<POS id>;<ABI>" whose POS id is the terminal id;
// any other line gets "ERR".
// Start: AcquirerHost.start(port, name, abi) in tests (0 = a free port), getPort().
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class AcquirerHost {
    private final ServerSocket server;
    private final String name;
    private final String abi;

    private AcquirerHost(ServerSocket server, String name, String abi) {
        this.server = server;
        this.name = name;
        this.abi = abi;
    }

    public static AcquirerHost start(int port, String name, String abi) throws IOException {
        AcquirerHost host = new AcquirerHost(new ServerSocket(port, 5, InetAddress.getLoopbackAddress()), name, abi);
        Thread acceptor = new Thread(host::serve, "AcquirerHost");
        acceptor.setDaemon(true);
        acceptor.start();
        return host;
    }

    public int getPort() { return server.getLocalPort(); }

    public void stop() throws IOException { server.close(); }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket link = server.accept()) {
                String[] request = String.valueOf(new BufferedReader(
                        new InputStreamReader(link.getInputStream(), StandardCharsets.US_ASCII)).readLine()).split(" ");
                String answer = request.length == 3 && request[0].equals("DLL")
                        ? name + ";" + request[1] + ";" + abi : "ERR";
                OutputStream out = link.getOutputStream();
                out.write((answer + "\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                while (link.getInputStream().read() >= 0) {
                    // until the terminal closes the link
                }
            } catch (IOException closed) {
                return;
            }
        }
    }
}
