package com.example.axoningenicolib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the Ingenico terminal over TCP: each command opens a connection to ip:port, writes one
 * line "COMANDO|campo|campo...", and reads two lines back: the response "KEY:VAL|KEY:VAL|..."
 * (ESITO:OK when the terminal performed the operation, ESITO:KO when it refused it) and the
 * receipt (24-character rows, empty when there is none). The exchange runs on its own thread;
 * getStatoDev is 0/1 while it runs, then 2 ok, 3 write error, 4 read error, 5 command error
 * (an answer without a known ESITO) or 9 not performed (see the response).
 */
public class OutDev {
    /**
     * Only the connect has a timeout; no read timeout is set, so readLine waits until the terminal
     * answers or closes the connection.
     */
    private static final int TIMEOUT_CONNESSIONE = 10000;    // ms per aprire la connessione

    /**
     * Volatile because the exchange thread writes these fields and the caller's thread polls them.
     */
    private volatile int StatoDev;
    private volatile String RispoDev;
    private volatile String ScontrinoDev;

    public OutDev() { initStatoDev(); }

    public void initStatoDev() {
        StatoDev = 0;
        RispoDev = "";
        ScontrinoDev = "";
    }

    public int getStatoDev() { return StatoDev; }
    public String getRispoDev() { return RispoDev; }
    public String getScontrinoDev() { return ScontrinoDev; }

    /**
     * porta is unboxed when Esegui is called, so a null port throws on the caller's thread before
     * any thread starts.
     */
    public void Pagamento(String ip, Integer porta, String idDev, String idCassa, String importo, String causale) {
        Esegui(ip, porta, "PAGAMENTO", idDev, idCassa, importo, causale);
    }

    public void PagamentoEsteso(String ip, Integer porta, String idDev, String idCassa, String importo, String causale) {
        Esegui(ip, porta, "PAGAMENTOESTESO", idDev, idCassa, importo, causale);
    }

    public void Accredito(String ip, Integer porta, String idDev, String idCassa, String importo, String causale) {
        Esegui(ip, porta, "ACCREDITO", idDev, idCassa, importo, causale);
    }

    public void PagamentoCashback(String ip, Integer porta, String idDev, String idCassa, String importo, String cashback, String causale) {
        Esegui(ip, porta, "CASHBACK", idDev, idCassa, importo, cashback, causale);
    }

    public void Storno(String ip, Integer porta, String idDev, String idCassa, String importo, String codAut, String data) {
        Esegui(ip, porta, "STORNO", idDev, idCassa, importo, codAut, data);
    }

    public void Stato(String ip, Integer porta, String idDev) {
        Esegui(ip, porta, "STATO", idDev);
    }

    public void Verifica(String ip, Integer porta, String idDev, String idCassa) {
        Esegui(ip, porta, "VERIFICA", idDev, idCassa);
    }

    public void Totali(String ip, Integer porta, String idDev, String idCassa, String opzione) {
        Esegui(ip, porta, "TOTALI", idDev, idCassa, opzione);
    }

    public void Chiusura(String ip, Integer porta, String idDev, String idCassa, String opzione) {
        Esegui(ip, porta, "CHIUSURA", idDev, idCassa, opzione);
    }

    // Avvia lo scambio col terminale su un thread a parte
    private void Esegui(final String ip, final int porta, String... campi) {
        // Fields are joined as given, e.g. {"STATO","T1"} gives "STATO|T1\n"; a field holding '|'
        // or a newline changes how the line splits.
        StringBuilder riga = new StringBuilder(campi[0]);
        for (int i = 1; i < campi.length; i++) { riga.append('|').append(campi[i]); }
        final String comando = riga + "\n";
        // Set before the thread starts, so a poll right after the call sees "running" and not the
        // previous result. RispoDev and ScontrinoDev are not cleared here and keep the last answer
        // until a new one is read.
        StatoDev = 1;
        new Thread() {
            public void run() {
                StatoDev = Scambia(ip, porta, comando);
            }
        }.start();
    }

    /**
     * Returns the state code; RispoDev and ScontrinoDev change only when a response line arrived.
     */
    private int Scambia(String ip, int porta, String comando) {
        Socket socket = new Socket();
        try {
            BufferedReader in;
            try {
                socket.connect(new InetSocketAddress(ip, porta), TIMEOUT_CONNESSIONE);
                OutputStream out = socket.getOutputStream();
                // ISO-8859-1 both ways; characters outside it are sent as '?'.
                out.write(comando.getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            } catch (IOException e) { return 3; }
            String risposta;
            String scontrino;
            try {
                risposta = in.readLine();
                scontrino = in.readLine();
            } catch (IOException e) { return 4; }
            // Null means the connection closed before any line came.
            if (risposta == null) { return 4; }
            RispoDev = risposta;
            // A terminal that closes right after the response leaves the receipt empty.
            ScontrinoDev = scontrino == null ? "" : scontrino;
            // ESITO must be the first key and be followed by '|'; a bare "ESITO:OK" gives 5.
            if (risposta.startsWith("ESITO:OK|")) { return 2; }
            if (risposta.startsWith("ESITO:KO|")) { return 9; }
            return 5;
        } finally {
            // A close error is ignored; the result is already decided.
            try { socket.close(); } catch (IOException e) { }
        }
    }
}
