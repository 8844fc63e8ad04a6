// Stand-in for the Ingenico payment terminal of the Axon kiosks (a device, which can't be had): a
// plain TCP server on 127.0.0.1 speaking OutDev's exchange. Each connection carries one request line
// "COMANDO|IDDEV|campi..." and gets two lines back: "ESITO:OK|KEY:VAL|..." (or ESITO:KO with
// MESSAGGIO for a refusal, ESITO:ERRORE for a wrong terminal id or command) and the receipt as
// 24-character rows. It approves payments up to its plafond (1000,00 by default, see setPlafond),
// keeps what it approved, reverses a known payment (same CODAUT, DATA and IMPORTO) once, and its
// totals add up the approved operations still standing until a closure clears them.
// Start: IngenicoTerminal.start(port, idDev) in tests (0 = a free port), then getPort() and stop().
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IngenicoTerminal {

    /** An operation the terminal approved: amount in cents, negative for a credit. */
    private static final class Operazione {
        String codAut;
        String data;
        long importo;
        boolean stornata;
    }

    private final ServerSocket server;
    private final Thread accettatore;
    private final String idDev;
    private final List<Operazione> operazioni = new ArrayList<Operazione>();
    private long plafond = 100000;
    private int ultimoCodAut = 0;

    private IngenicoTerminal(int port, String idDev) throws IOException {
        this.idDev = idDev;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        accettatore = new Thread() {
            public void run() {
                while (!server.isClosed()) {
                    try (Socket s = server.accept()) {
                        servi(s);
                    } catch (IOException e) {
                        // connection closed or server stopped
                    }
                }
            }
        };
        accettatore.setDaemon(true);
        accettatore.start();
    }

    public static IngenicoTerminal start(int port, String idDev) throws IOException {
        return new IngenicoTerminal(port, idDev);
    }

    public int getPort() { return server.getLocalPort(); }

    /** Returns once the terminal's thread has ended, so that nothing answers on the port any more. */
    public void stop() throws IOException {
        server.close();
        try {
            accettatore.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The highest amount, in cents, that a payment may charge; above it the card is refused. */
    public synchronized void setPlafond(long centesimi) { plafond = centesimi; }

    private void servi(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
        String riga = in.readLine();
        if (riga == null) { return; }
        StringBuilder scontrino = new StringBuilder();
        String risposta = esegui(riga.split("\\|", -1), scontrino);
        OutputStream out = s.getOutputStream();
        out.write((risposta + "\n" + scontrino + "\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private synchronized String esegui(String[] c, StringBuilder scontrino) {
        String cmd = c[0];
        if (c.length < 2 || !c[1].equals(idDev)) { return "ESITO:ERRORE|MESSAGGIO:TERMINALE ERRATO|"; }
        if (cmd.equals("STATO") && c.length == 2) {
            return "ESITO:OK|TERMINALE:" + idDev + "|STATO:PRONTO|OPERAZIONI:" + operazioni.size() + "|";
        }
        if (c.length < 3) { return "ESITO:ERRORE|MESSAGGIO:COMANDO ERRATO|"; }
        String testa = "TERMINALE:" + idDev + "|CASSA:" + c[2] + "|";
        if (cmd.equals("VERIFICA")) {
            return "ESITO:OK|" + testa + "CARTA:************0001|DISPONIBILE:" + euro(plafond) + "|";
        }
        if ((cmd.equals("TOTALI") || cmd.equals("CHIUSURA")) && c.length == 4) {
            return totali(cmd, testa, scontrino);
        }
        if (cmd.equals("STORNO") && c.length == 6) {
            return storno(testa, centesimi(c[3]), c[4], c[5], scontrino);
        }
        if ((cmd.equals("PAGAMENTO") || cmd.equals("PAGAMENTOESTESO") || cmd.equals("ACCREDITO")) && c.length == 5) {
            return addebita(cmd, testa, c[3], "0", scontrino);
        }
        if (cmd.equals("CASHBACK") && c.length == 6) {
            return addebita(cmd, testa, c[3], c[4], scontrino);
        }
        return "ESITO:ERRORE|MESSAGGIO:COMANDO ERRATO|";
    }

    /** A payment (charging importo plus cashback) or, for ACCREDITO, a credit of importo. */
    private String addebita(String cmd, String testa, String sImporto, String sCashback, StringBuilder scontrino) {
        long importo = centesimi(sImporto);
        long cashback = centesimi(sCashback);
        boolean accredito = cmd.equals("ACCREDITO");
        if (importo <= 0 || cashback < 0) {
            return "ESITO:KO|" + testa + "MESSAGGIO:IMPORTO NON VALIDO|";
        }
        if (!accredito && importo + cashback > plafond) {
            return "ESITO:KO|" + testa + "MESSAGGIO:TRANSAZIONE NEGATA|";
        }
        Operazione op = new Operazione();
        op.codAut = String.format(Locale.ROOT, "%06d", ++ultimoCodAut);
        op.data = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(new Date());
        op.importo = accredito ? -importo : importo + cashback;
        operazioni.add(op);
        intestazione(scontrino, cmd);
        scontrino.append(riga("IMPORTO EUR", euro(importo)));
        if (cashback > 0) { scontrino.append(riga("CASHBACK EUR", euro(cashback))); }
        scontrino.append(riga("DATA", op.data)).append(riga("COD. AUT.", op.codAut)).append(riga("TRANSAZIONE ESEGUITA", ""));
        return "ESITO:OK|" + testa + "IMPORTO:" + euro(importo) + "|CASHBACK:" + euro(cashback)
                + "|CODAUT:" + op.codAut + "|DATA:" + op.data + "|MESSAGGIO:TRANSAZIONE ESEGUITA|";
    }

    private String storno(String testa, long importo, String codAut, String data, StringBuilder scontrino) {
        for (Operazione op : operazioni) {
            if (!op.stornata && op.importo > 0 && op.importo == importo && op.codAut.equals(codAut) && op.data.equals(data)) {
                op.stornata = true;
                intestazione(scontrino, "STORNO");
                scontrino.append(riga("IMPORTO EUR", euro(importo))).append(riga("COD. AUT.", codAut)).append(riga("STORNO ESEGUITO", ""));
                return "ESITO:OK|" + testa + "IMPORTO:" + euro(importo) + "|CODAUT:" + codAut + "|MESSAGGIO:STORNO ESEGUITO|";
            }
        }
        return "ESITO:KO|" + testa + "MESSAGGIO:TRANSAZIONE NON TROVATA|";
    }

    private String totali(String cmd, String testa, StringBuilder scontrino) {
        int numero = 0;
        int storni = 0;
        long totale = 0;
        for (Operazione op : operazioni) {
            if (op.stornata) { storni++; }
            else { numero++; totale += op.importo; }
        }
        if (cmd.equals("CHIUSURA")) { operazioni.clear(); }
        intestazione(scontrino, cmd);
        scontrino.append(riga("OPERAZIONI", "" + numero)).append(riga("STORNI", "" + storni)).append(riga("TOTALE EUR", euro(totale)));
        return "ESITO:OK|" + testa + "NUMERO:" + numero + "|STORNI:" + storni + "|TOTALE:" + euro(totale) + "|";
    }

    private void intestazione(StringBuilder scontrino, String titolo) {
        scontrino.append(riga(titolo, "")).append(riga("TERMINALE", idDev));
    }

    /** One 24-character receipt row: text on the left, value on the right. */
    private static String riga(String sx, String dx) {
        String r = String.format(Locale.ROOT, "%-" + Math.max(1, 24 - dx.length()) + "s%s", sx, dx);
        return r.substring(0, 24);
    }

    /** "12,50" (or "12.50") in cents; Long.MIN_VALUE when it isn't an amount. */
    private static long centesimi(String importo) {
        try {
            return new BigDecimal(importo.trim().replace(',', '.')).movePointRight(2).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    private static String euro(long centesimi) {
        return BigDecimal.valueOf(centesimi, 2).toPlainString().replace('.', ',');
    }
}
