// Stand-in for the kiosk's Epson fiscal printer (a device, which can't be had): the printer's SOAP
// service at http://127.0.0.1:PORT/cgi-bin/fpmate.cgi, as Kiosk/SOAPRequestExample calls it. It keeps
// each envelope it was sent (a receipt, a non-fiscal ticket, the daily closure) and answers a
// successful response. Start: EpsonFiscalPrinter.start(0), then getAddress() ("127.0.0.1:PORT", the
// kiosk's fiscalIP setting), ricevuti(), stop().
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EpsonFiscalPrinter extends HttpDevice {
    private final List<String> ricevuti = new ArrayList<String>();

    public static EpsonFiscalPrinter start(int port) throws IOException {
        return avvia(new EpsonFiscalPrinter(), port, "/cgi-bin/fpmate.cgi");
    }

    /** The SOAP envelopes the printer was sent, oldest first. */
    public synchronized List<String> ricevuti() {
        return new ArrayList<String>(ricevuti);
    }

    @Override
    void servi(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Any POST with a SOAP body is answered success without being parsed or printed, unlike
        // the real printer.
        boolean ok = ex.getRequestMethod().equals("POST") && body.contains("<soap:Body>");
        if (ok) {
            synchronized (this) {
                ricevuti.add(body);
            }
        }
        rispondi(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<response success=\"" + ok + "\" code=\"" + (ok ? "" : "EPTR_REC_EMPTY") + "\" status=\"2\" />"
                + "</soap:Body></soap:Envelope>");
    }
}
