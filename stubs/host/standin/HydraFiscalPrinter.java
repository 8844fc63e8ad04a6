// Stand-in for the kiosk's Hydra fiscal printer (a device, which can't be had): its HTTP interface
// on 127.0.0.1:PORT as Kiosk/SOAPRequestExampleHydra calls it. POST /_fileio?cmd=3 loads a document
// (one command per CRLF line: "3/S/..." sales, "5/..." payment, "0/" end, "7/..." non-fiscal lines);
// GET /_io?cmd=5 prints the loaded document; GET /_io?cmd=4&pkt=... runs one command (pkt "x/7////"
// is the daily closure). It keeps the documents printed and the commands run. Start:
// HydraFiscalPrinter.start(0), then getAddress() ("127.0.0.1:PORT", the kiosk's fiscalIP setting),
// stampati(), comandi(), stop().
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HydraFiscalPrinter extends HttpDevice {
    private final List<List<String>> stampati = new ArrayList<List<String>>();
    private final List<String> comandi = new ArrayList<String>();
    private List<String> caricato;

    public static HydraFiscalPrinter start(int port) throws IOException {
        return avvia(new HydraFiscalPrinter(), port, "/");
    }

    /** The documents printed, each as its command lines. */
    public synchronized List<List<String>> stampati() {
        return new ArrayList<List<String>>(stampati);
    }

    /** The single commands run through cmd=4. */
    public synchronized List<String> comandi() {
        return new ArrayList<String>(comandi);
    }

    @Override
    synchronized void servi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        String esito = "ERR";
        if (path.equals("/_fileio") && query.contains("cmd=3")) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            caricato = new ArrayList<String>(Arrays.asList(body.trim().split("\r\n")));
            esito = "OK";
        } else if (path.equals("/_io") && query.contains("cmd=5") && caricato != null) {
            stampati.add(caricato);
            caricato = null;
            esito = "OK";
        } else if (path.equals("/_io") && query.contains("cmd=4")) {
            for (String p : query.split("&")) {
                if (p.startsWith("pkt=")) {
                    comandi.add(URLDecoder.decode(p.substring(4), StandardCharsets.UTF_8));
                    esito = "OK";
                }
            }
        }
        rispondi(ex, esito.equals("OK") ? 200 : 400, "application/json", "{\"esito\":\"" + esito + "\"}");
    }
}
