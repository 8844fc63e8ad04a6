/*
 * Drives InDev's commands against a local IngenicoTerminal and reads each outcome from the
 * response text, where every line is KEY:VAL, and from the transaction status. In these tests
 * status 2 goes with accepted results and status 3 with refused or failed ones. Each test gets a
 * new terminal and a new InDev, so payments and totals never carry over between tests.
 */
package com.example.axoningenicolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.IngenicoTerminal;

/** InDev's calls through OutDev against the terminal stand-in on 127.0.0.1. */
public class InDevTest {
    private IngenicoTerminal terminale;
    private InDev dev;

    @Before
    public void setUp() throws Exception {
        // Started on port 0, so the port is read back with getPort(). The id here must equal
        // setIDdev, as the last test shows by getting TERMINALE ERRATO when they differ.
        terminale = IngenicoTerminal.start(0, "12345678");
        dev = new InDev();
        dev.setIPdev("127.0.0.1");
        dev.setPortadev(terminale.getPort());
        dev.setIDdev("12345678");
        dev.setIDcassa("00000001");
        dev.setTimeoutComando(10);
    }

    @After
    public void tearDown() throws Exception {
        terminale.stop();
    }

    /** The value of KEY in the last response ("KEY:VAL" lines). */
    private String valore(String key) {
        // The first line whose key matches wins. When no line matches, the result is null, so
        // assertEquals then reports the expected value against null.
        for (String riga : dev.getRispostaTXT().split("\n")) {
            if (riga.startsWith(key + ":")) { return riga.substring(key.length() + 1); }
        }
        return null;
    }

    private void assertEsito(int stato, String key, String atteso) {
        // The whole response is the failure message, so a wrong status shows what the terminal
        // sent back.
        assertEquals(dev.getRispostaTXT(), Integer.valueOf(stato), dev.getStatoTransazione());
        assertEquals(atteso, valore(key));
    }

    @Test
    public void pagamentoApprovatoConScontrino() throws Exception {
        dev.Pagamento("12,50", "1");
        assertEsito(2, "ESITO", "OK");
        assertEquals("12,50", valore("IMPORTO"));
        assertTrue(dev.getScontrinoASCII(), dev.getScontrinoASCII().contains("\nIMPORTO EUR        12,50\n"));
    }

    @Test
    public void pagamentoRifiutato() throws Exception {
        // With this ceiling the 12,50 payment is refused, and InDev reports its generic error text
        // pointing to the response.
        terminale.setPlafond(1000);
        dev.Pagamento("12,50", "1");
        assertEsito(3, "MESSAGGIO", "TRANSAZIONE NEGATA");
        assertEquals("ERRORE - Transazione non eseguita - vedi risposta", dev.getErroreTransazione());
    }

    @Test
    public void stornoDiUnPagamentoNotoUnaVolta() throws Exception {
        dev.Pagamento("12,50", "1");
        // The authorization code and date from the payment response identify it to Storno. The
        // second reversal of the same payment is refused as not found.
        String codAut = valore("CODAUT");
        String data = valore("DATA");
        dev.Storno("12,50", codAut, data);
        assertEsito(2, "MESSAGGIO", "STORNO ESEGUITO");
        dev.Storno("12,50", codAut, data);
        assertEsito(3, "MESSAGGIO", "TRANSAZIONE NON TROVATA");
    }

    @Test
    public void statoEVerifica() throws Exception {
        dev.Stato();
        assertEsito(2, "STATO", "PRONTO");
        dev.Verifica();
        assertEsito(2, "CARTA", "************0001");
    }

    @Test
    public void totaliSommanoIPagamentiEChiusuraLiAzzera() throws Exception {
        dev.Pagamento("12,50", "1");
        dev.Pagamento("7,50", "1");
        // The two payments give 12,50 + 7,50 = 20,00 over NUMERO 2. Chiusura reports the same
        // total and then zeroes it, so the next Totali gives 0,00.
        dev.Totali("0");
        assertEsito(2, "TOTALE", "20,00");
        assertEquals("2", valore("NUMERO"));
        dev.Chiusura("0");
        assertEsito(2, "TOTALE", "20,00");
        dev.Totali("0");
        assertEsito(2, "TOTALE", "0,00");
    }

    @Test
    public void terminaleNonConfiguratoErratoOIrraggiungibile() throws Exception {
        dev.setIDdev("99999999");
        dev.Pagamento("12,50", "1");
        assertEsito(3, "MESSAGGIO", "TERMINALE ERRATO");
        assertEquals("Errore in esecuzione comando a terminale", dev.getErroreTransazione());
        // The terminal is stopped mid-test, so the next command fails on the socket write. An
        // empty address then fails earlier, at connection, which is a third, distinct error text.
        terminale.stop();
        dev.Pagamento("12,50", "1");
        assertEquals(Integer.valueOf(3), dev.getStatoTransazione());
        assertEquals("Errore di scrittura socket a terminale", dev.getErroreTransazione());
        dev.setIPdev("");
        dev.Pagamento("12,50", "1");
        assertEquals("Errore connessione a terminale", dev.getErroreTransazione());
    }
}
