package com.example.axoningenicolib;

public class InDev {
    private String Versione = "1.0.1";          // Versione del Plugin
    private String IPdev = "0.0.0.0";           // Indirizzo IP del terminale
    private Integer Portadev = 1000;            // Porta per la connessione al terminale
    private String IDdev = "00000000";          // Codice gestito dal plugin
    private String IDcassa = "00000000";        // Codice gestito dal plugin
    private Integer StatoTransazione;           // Codice gestito dal plugin
    private String ErroreTransazione;           // Codice gestito dal plugin
    private String RispostaTXT;                 // Codice gestito dal plugin
    private String RispostaXML;                 // Codice gestito dal plugin
    private String ScontrinoOriginale;          // Codice gestito dal plugin
    private String ScontrinoASCII;              // Codice gestito dal plugin
    /**
     * A value of 0 or less disables the time limit.
     */
    private Integer TimeoutComando;             // Secondi di attesa in caso di comunicazione perso (> 0)

    /**
     * StatoTransazione starts at 0, meaning no operation has run yet; each operation sets it to 1
     * while running, then to 2 on success or 3 on failure. TimeoutComando 0 means the wait for
     * OutDev has no limit.
     */
    public InDev() {
        StatoTransazione = 0;
        ErroreTransazione = "";
        RispostaTXT = "Risposta TXT";
        RispostaXML = "Risposta XML";
        ScontrinoOriginale = "";
        ScontrinoASCII = "";
        TimeoutComando = 0;
    }

    public String getVersione() { return Versione; }
    public void setIPdev(String newIPdev) { IPdev = newIPdev; }
    public String getIPdev() { return IPdev; }
    public void setPortadev(Integer newPortadev) { Portadev = newPortadev; }
    public Integer getPortadev() { return Portadev; }
    public void setIDdev(String newIDdev) { IDdev = newIDdev; }
    public String getIDdev() { return IDdev; }
    public void setIDcassa(String newIDcassa) { IDcassa = newIDcassa; }
    public String getIDcassa() {
        return IDcassa; }
    public void setTimeoutComando(Integer newTimeoutComando) {
        TimeoutComando = newTimeoutComando; }
    public Integer getTimeoutComando() {
        return TimeoutComando; }
    public Integer getStatoTransazione() {
        return StatoTransazione; }
    public String getErroreTransazione() {
        return ErroreTransazione; }
    public String getRispostaTXT() {
        return RispostaTXT; }
    public String getRispostaXML() {
        return RispostaXML; }
    public String getScontrinoASCII() {
        return ScontrinoASCII; }
    public String getScontrinoOriginale() {
        return ScontrinoOriginale; }

    // -----------------------------------------------------------------
    //                  P U B L I C    M E T H O D S
    // -----------------------------------------------------------------

    public void Pagamento(String Importo, String Causale) throws InterruptedException {
        // Effettua il Pagamento
        // Parametri:
        // - Importo: del pos
        // - Causale: stringa inviata al terminale
        // --------------------------------------------------------------

        int OpDev = 1;
        // CheckIPePorta returns 1 only when an IP other than the default and a non-zero port are
        // set; otherwise no OutDev is created and code 7 is reported directly.
        if (CheckIPePorta() ==1) {
            // Avvio la transazione
            StatoTransazione = 1;
            // Eseguo il comando
            OutDev outDev = new OutDev();
            // Forzo un reset iniziale per sicurezza
            outDev.initStatoDev();
            // Lancio l'esecuzione asincrona
            outDev.Pagamento(IPdev, Portadev, IDdev, IDcassa, Importo, Causale);
            // get stato fino ad avere il risultato oppure timeOut
            Boolean FlgLoop = true;
            int statoOut = 0;
            long lTimeOut = 0;
            long lTickCount;
            // Calcolo il timeOut
            if (TimeoutComando > 0) {
                // TimeoutComando * 1000 is int arithmetic, widened to long only after the
                // multiply; e.g. 30 s gives 30000 ms added to the current time. A value of 0 or
                // less leaves lTimeOut at 0, which the loop reads as "no deadline".
                lTimeOut = System.currentTimeMillis() + (TimeoutComando * 1000);
            }
            // Ciclo di verifica stato annullo o risultato
            while (FlgLoop) {
                // Verifico lo stato di esecuzione
                statoOut = outDev.getStatoDev();
                // Any state above 1 ends the wait: 2 is success, 3 and above are error codes
                // passed on to GestisciRitorno. States 0 and 1 keep the loop spinning with no
                // sleep between polls, so this thread stays busy until OutDev moves past 1.
                if (statoOut > 1) { FlgLoop = false; }
                else {
                    // Verifico se c'e' un timeOut
                    if (lTimeOut > 0) {
                        lTickCount = System.currentTimeMillis();
                        if (lTickCount > lTimeOut) {
                            // Local timeout code 6 replaces whatever OutDev reported; OutDev's own
                            // state is left untouched by this method.
                            statoOut = 6;
                            FlgLoop = false;
                        }
                    }
                }
            }
            // Recupero la risposta a gestisco lo stato
            String Risposta = outDev.getRispoDev();
            String Scontrino = outDev.getScontrinoDev();
            // The response and receipt are read even after a timeout, so they may be partial or
            // empty; GestisciRitorno must cope with empty strings.
            GestisciRitorno(statoOut, Risposta, Scontrino, OpDev);
        }
        else { GestisciRitorno(7, "", "", OpDev); }
    }

    public void Pagamento_Esteso(String Importo, String Causale) throws InterruptedException {
        // Effettua il Pagamento esteso
        // Parametri:
        // - Importo: del pos
        // - Causale: stringa inviata al terminale
        // --------------------------------------------------------------

        int OpDev = 2;
        if (CheckIPePorta() ==1) {
            // Avvio la transazione
            StatoTransazione = 1;
            // Eseguo il comando
            OutDev outDev = new OutDev();
            // Forzo un reset iniziale per sicurezza
            outDev.initStatoDev();
            // Lancio l'esecuzione asincrona
            outDev.PagamentoEsteso(IPdev, Portadev, IDdev, IDcassa, Importo, Causale);
            // get stato fino ad avere il risultato oppure timeOut
            Boolean FlgLoop = true;
            int statoOut = 0;
            long lTimeOut = 0;
            long lTickCount;
            // Calcolo il timeOut
            if (TimeoutComando > 0) {
                lTimeOut = System.currentTimeMillis() + (TimeoutComando * 1000);
            }
            // Ciclo di verifica stato annullo o risultato
            while (FlgLoop) {
                // Verifico lo stato di esecuzione
                statoOut = outDev.getStatoDev();
                if (statoOut > 1) { FlgLoop = false; }
                else {
                    // Verifico se c'e' un timeOut
                    if (lTimeOut > 0) {
                        lTickCount = System.currentTimeMillis();
                        if (lTickCount > lTimeOut) {
                            statoOut = 6;
                            FlgLoop = false;
                        }
                    }
                }
            }
            // Recupero la risposta a gestisco lo stato
            String Risposta = outDev.getRispoDev();
            String Scontrino = outDev.getScontrinoDev();
            GestisciRitorno(statoOut, Risposta, Scontrino, OpDev);
        }
        else { GestisciRitorno(7, "", "", OpDev); }
    }

    public void Pagamento_Cashback(String Importo, String Cashback, String Causale) throws InterruptedException {
        // Effettua il Pagamento con cashback
        // Parametri:
        // - Importo: del pos
        // - Cashback: importo del prelievo
        // - Causale: stringa inviata al terminale
        // --------------------------------------------------------------

        int OpDev = 3;
        if (CheckIPePorta() == 1) {
            // Avvio la transazione
            StatoTransazione = 1;
            // Eseguo il comando
            OutDev outDev = new OutDev();
            // Forzo un reset iniziale per sicurezza
            outDev.initStatoDev();
            // Lancio l'esecuzione asincrona
            outDev.PagamentoCashback(IPdev, Portadev, IDdev, IDcassa, Importo, Cashback, Causale);
            // get stato fino ad avere il risultato oppure timeOut
            Boolean FlgLoop = true;
            int statoOut = 0;
            long lTimeOut = 0;
            long lTickCount;
            // Calcolo il timeOut
            if (TimeoutComando > 0) {
                lTimeOut = System.currentTimeMillis() + (TimeoutComando * 1000);
            }
            // Ciclo di verifica stato annullo o risultato
            while (FlgLoop) {
                // Verifico lo stato di esecuzione
                statoOut = outDev.getStatoDev();
                if (statoOut > 1) {
                    FlgLoop = false;
                } else {
                    // Verifico se c'e' un timeOut
                    if (lTimeOut > 0) {
                        lTickCount = System.currentTimeMillis();
                        if (lTickCount > lTimeOut) {
                            statoOut = 6;
                            FlgLoop = false;
                        }
                    }
                }
            }
            // Recupero la risposta a gestisco lo stato
            String Risposta = outDev.getRispoDev();
            String Scontrino = outDev.getScontrinoDev();
            GestisciRitorno(statoOut, Risposta, Scontrino, OpDev);
        } else {
                GestisciRitorno(7, "", "", OpDev);
        }
    }

    public void Storno(String Importo, String CodAut, String Data) throws InterruptedException {
        // Effettua lo Storno
        // Parametri:
        // - Importo: del pos
        // - Codice Autorizzativo
        // - Data: sempre al passato
        // --------------------------------------------------------------

        int OpDev = 4;
        if (CheckIPePorta() == 1) {
            // Avvio la transazione
            StatoTransazione = 1;
            // Eseguo il comando
            OutDev outDev = new OutDev();
            // Forzo un reset iniziale per sicurezza
            outDev.initStatoDev();
            // Lancio l'esecuzione asincrona
            outDev.Storno(IPdev, Portadev, IDdev, IDcassa, Importo, CodAut, Data);
            // get stato fino ad avere il risultato oppure timeOut
            Boolean FlgLoop = true;
            int statoOut = 0;
            long lTimeOut = 0;
            long lTickCount;
            // Calcolo il timeOut
            if (TimeoutComando > 0) {
                lTimeOut = System.currentTimeMillis() + (TimeoutComando * 1000);
            }
            // Ciclo di verifica stato annullo o risultato
            while (FlgLoop) {
                // Verifico lo stato di esecuzione
                statoOut = outDev.getStatoDev();
                if (statoOut > 1) {
                    FlgLoop = false;
                } else {
                    // Verifico se c'e' un timeOut
                    if (lTimeOut > 0) {
                        lTickCount = System.currentTimeMillis();
                        if (lTickCount > lTimeOut) {
                            statoOut = 6;
                            FlgLoop = false;
                        }
                    }
                }
            }
            // Recupero la risposta a gestisco lo stato
            String Risposta = outDev.getRispoDev();
            String Scontrino = outDev.getScontrinoDev();
            GestisciRitorno(statoOut, Risposta, Scontrino, OpDev);
        } else {
            GestisciRitorno(7, "", "", OpDev);
        }
    }

    public void Accredito(String Importo, String Causale) throws InterruptedException {
        // Effettua l'Accredito
        // Parametri:
        // - Importo: del pos
        // - Causale: stringa inviata al terminale
        // --------------------------------------------------------------

        int OpDev = 5;
        if (CheckIPePorta() ==1) {
            // Avvio la transazione
            StatoTransazione = 1;
            // Eseguo il comando
            OutDev outDev = new OutDev();
            // Forzo un reset iniziale per sicurezza
            outDev.initStatoDev();
            // Lancio l'esecuzione asincrona
            outDev.Accredito(IPdev, Portadev, IDdev, IDcassa, Importo, Causale);
            // get stato fino ad avere il risultato oppure timeOut
            Boolean FlgLoop = true;
            int statoOut = 0;
            long lTimeOut = 0;
            long lTickCount;
            // Calcolo il timeOut
            if (TimeoutComando > 0) {
                lTimeOut = System.currentTimeMillis() + (TimeoutComando * 1000);
            }
            // Ciclo di verifica stato annullo o risultato
            while (FlgLoop) {
                // Verifico lo stato di esecuzione
                statoOut = outDev.getStatoDev();
                if (statoOut > 1) {
                    FlgLoop = false;
                } else {
                    // Verifico se c'e' un timeOut
                    if (lTimeOut > 0) {
                        lTickCount = System.currentTimeMillis();
                        if (lTickCount > lTimeOut) {
                            statoOut = 6;
                            FlgLoop = false;
                        }
                    }
                }
            }
            // Recupero la risposta a gestisco lo stato
            String Risposta = outDev.getRispoDev();
            String Scontrino = outDev.getScontrinoDev();
            GestisciRitorno(statoOut, Risposta, Scontrino, OpDev);
        } else {
            GestisciRitorno(7, "", "", OpDev);
        }
    }

    public void Stato() throws InterruptedException {
        // Recupera lo stato del Pos
        // Parametri: nothing
        // --------------------------------------------------------------

        int OpDev = 6;
        if (CheckIPePorta() ==1) {
            // Avvio la transazione
            StatoTransazione = 1;
            // Eseguo il comando
            OutDev outDev = new OutDev();
            // Forzo un reset iniziale per sicurezza
            outDev.initStatoDev();
            // Lancio l'esecuzione asincrona
            outDev.Stato(IPdev, Portadev, IDdev);
            // get stato fino ad avere il risultato oppure timeOut
            Boolean FlgLoop = true;
            int statoOut = 0;
            long lTimeOut = 0;
            long lTickCount;
            // Calcolo il timeOut
            if (TimeoutComando > 0) {
                lTimeOut = System.currentTimeMillis() + (TimeoutComando * 1000);
            }
            // Ciclo di verifica stato annullo o risultato
            while (FlgLoop) {
                // Verifico lo stato di esecuzione
                statoOut = outDev.getStatoDev();
                if (statoOut > 1) {
                    FlgLoop = false;
                } else {
                    // Verifico se c'e' un timeOut
                    if (lTimeOut > 0) {
                        lTickCount = System.currentTimeMillis();
                        if (lTickCount > lTimeOut) {
                            FlgLoop = false;
                            statoOut = 6;
                        }
                    }
                }
            }
            // Recupero la risposta a gestisco lo stato
            String Risposta = outDev.getRispoDev();
            String Scontrino = outDev.getScontrinoDev();
            GestisciRitorno(statoOut, Risposta, Scontrino, OpDev);
        } else {
            GestisciRitorno(7, "", "", OpDev);
        }
    }

    public void Verifica() throws InterruptedException {
        // Verifica lo stato di una carta
        // Parametri: nothing
        // --------------------------------------------------------------

        int OpDev = 7;
        if (CheckIPePorta() ==1) {
            // Avvio la transazione
            StatoTransazione = 1;
            // Eseguo il comando
            OutDev outDev = new OutDev();
            // Forzo un reset iniziale per sicurezza
            outDev.initStatoDev();
            // Lancio l'esecuzione asincrona
            outDev.Verifica (IPdev, Portadev, IDdev, IDcassa);
            // get stato fino ad avere il risultato oppure timeOut
            Boolean FlgLoop = true;
            int statoOut = 0;
            long lTimeOut = 0;
            long lTickCount;
            // Calcolo il timeOut
            if (TimeoutComando > 0) {
                lTimeOut = System.currentTimeMillis() + (TimeoutComando * 1000);
            }
            // Ciclo di verifica stato annullo o risultato
            while (FlgLoop) {
                // Verifico lo stato di esecuzione
                statoOut = outDev.getStatoDev();
                if (statoOut > 1) {
                    FlgLoop = false;
                } else {
                    // Verifico se c'e' un timeOut
                    if (lTimeOut > 0) {
                        lTickCount = System.currentTimeMillis();
                        if (lTickCount > lTimeOut) {
                            FlgLoop = false;
                            statoOut = 6;
                        }
                    }
                }
            }
            // Recupero la risposta a gestisco lo stato
            String Risposta = outDev.getRispoDev();
            String Scontrino = outDev.getScontrinoDev();
            GestisciRitorno(statoOut, Risposta, Scontrino, OpDev);
        } else {
                // This branch passes OpDev as the state code; because OpDev is 7 here, it matches
                // the connection-error code 7 used by the other operations.
                GestisciRitorno(OpDev, "", "", OpDev);
        }
    }

            public void Totali(String Opzione) throws InterruptedException {
        // Richiede la stampa dei Totali
        // Parametri:
        // - Opzione: stringa con le opzioni per il comando
        // --------------------------------------------------------------

        int OpDev = 8;
        if (CheckIPePorta() ==1) {
            // Avvio la transazione
            StatoTransazione = 1;
            // Eseguo il comando
            OutDev outDev = new OutDev();
            // Forzo un reset iniziale per sicurezza
            outDev.initStatoDev();
            // Lancio l'esecuzione asincrona
            outDev.Totali(IPdev, Portadev, IDdev, IDcassa, Opzione);
            // get stato fino ad avere il risultato oppure timeOut
            Boolean FlgLoop = true;
            int statoOut = 0;
            long lTimeOut = 0;
            long lTickCount;
            // Calcolo il timeOut
            if (TimeoutComando > 0) {
                lTimeOut = System.currentTimeMillis() + (TimeoutComando * 1000);
            }
            // Ciclo di verifica stato annullo o risultato
            while (FlgLoop) {
                // Verifico lo stato di esecuzione
                statoOut = outDev.getStatoDev();
                if (statoOut > 1) {
                    FlgLoop = false;
                } else {
                    // Verifico se c'e' un timeOut
                    if (lTimeOut > 0) {
                        lTickCount = System.currentTimeMillis();
                        if (lTickCount > lTimeOut) {
                            FlgLoop = false;
                            statoOut = 6;
                        }
                    }
                }
            }
            // Recupero la risposta a gestisco lo stato
            String Risposta = outDev.getRispoDev();
            String Scontrino = outDev.getScontrinoDev();
            GestisciRitorno(statoOut, Risposta, Scontrino, OpDev);
        } else {
            GestisciRitorno(7, "", "", OpDev);
        }
    }


    public void Chiusura(String Opzione) throws  InterruptedException {
        // Richiede la chiusura della cassa del POS
        // Parametri:
        // - Opzione: stringa con le opzioni per il comando
        // --------------------------------------------------------------

        int OpDev = 9;
        if (CheckIPePorta() ==1) {
            // Avvio la transazione
            StatoTransazione = 1;
            // Eseguo il comando
            OutDev outDev = new OutDev();
            // Forzo un reset iniziale per sicurezza
            outDev.initStatoDev();
            // Lancio l'esecuzione asincrona
            outDev.Chiusura(IPdev, Portadev, IDdev, IDcassa, Opzione);
            // get stato fino ad avere il risultato oppure timeOut
            Boolean FlgLoop = true;
            int statoOut = 0;
            long lTimeOut = 0;
            long lTickCount;
            // Calcolo il timeOut
            if (TimeoutComando > 0) {
                lTimeOut = System.currentTimeMillis() + (TimeoutComando * 1000);
            }
            // Ciclo di verifica stato annullo o risultato
            while (FlgLoop) {
                // Verifico lo stato di esecuzione
                statoOut = outDev.getStatoDev();
                if (statoOut > 1) {
                    FlgLoop = false;
                } else {
                    // Verifico se c'e' un timeOut
                    if (lTimeOut > 0) {
                        lTickCount = System.currentTimeMillis();
                        if (lTickCount > lTimeOut) {
                            FlgLoop = false;
                            statoOut = 6;
                        }
                    }
                }
            }
            // Recupero la risposta a gestisco lo stato
            String Risposta = outDev.getRispoDev();
            String Scontrino = outDev.getScontrinoDev();
            GestisciRitorno(statoOut, Risposta, Scontrino, OpDev);
        } else {
            GestisciRitorno(7, "", "", OpDev);
        }
    }


    // ---------------------------------------------------------
    //                  P R I V A T E   M E T H O D S
    // ---------------------------------------------------------

    private int CheckIPePorta() {
        // Controllo la validita' dei dati per la connessione al POS
        // Parametri: nothing
        // --------------------------------------------------------------
        if ((IPdev.length() == 0) || (IPdev.equals("0.0.0.0")) || (Portadev == 0)) { return 0; }
        else {return 1; }
    }

    /**
     * Each '|'-terminated field becomes one TXT line; fields holding ':' also become an XML
     * element named by the text before the first ':', with the trimmed value after it. Example:
     * "ESITO:OK|" gives "ESITO:OK" and "<ESITO>OK</ESITO>".
     */
    private void CreaRisposte(String Risposta, Integer opDev) {
        // Identifico il nome della transazione e compongo le risposte TXT e XML
        // Parametri:
        // - Risposta: campi separati da '|'
        // - opDev: codice dell'operazione eseguita
        // --------------------------------------------------------------
        
        String TxtRisposta = "";
        String XmlRisposta = "";
        String XmlIntestazione = "";
        String Riga = "";
        String Transazione;
        String Sep = "|";
        Boolean FlgLoop = true;
        int Pos = 0;

        // Identifico la transazione
        XmlIntestazione = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
        XmlIntestazione += "<RESPONSE>\n";
        // Codes 2 to 9 map to named transactions; 1 and any other value fall through to
        // "Pagamento".
        if (opDev == 2) { Transazione = "Pagamento Esteso"; }
        else if (opDev == 3) { Transazione = "Pagamento Cashback"; }
        else if (opDev == 4) { Transazione = "Storno"; }
        else if (opDev == 5) { Transazione = "Accredito"; }
        else if (opDev == 6) { Transazione = "Richiesta Stato"; }
        else if (opDev == 7) { Transazione = "Verifica Carta"; }
        else if (opDev == 8) { Transazione = "Totali"; }
        else if (opDev == 9) { Transazione = "Chiusura Cassa"; }
        else { Transazione = "Pagamento"; }
        TxtRisposta = "TRANSAZIONE: " + Transazione + "\n";
        XmlRisposta = XmlIntestazione + "   <TRANSAZIONE>" + Transazione + "</TRANSAZIONE>\n";

        while (FlgLoop) {
            // Sparso la stringa risposta in base al carattere del separatore
            if (Risposta.length() == 0) { FlgLoop = false; }
            else {
                Pos = Risposta.indexOf(Sep);
                // Text after the last '|' is dropped; a response with no '|' at all adds no
                // fields.
                if (Pos > -1) {
                    Riga = Risposta.substring(0, Pos);
                    Risposta = Risposta.substring(Pos + 1);
                    // Imposto la riga per il txt
                    TxtRisposta += Riga + "\n";
                    // Aggiungo un tag per il XML
                    Pos = Riga.indexOf(":");
                    if (Pos > -1) {
                        // The key becomes the XML tag name as received, with no escaping of the
                        // key or the value.
                        XmlRisposta += "   <" + Riga.substring(0, Pos) + ">" + Riga.substring(Pos + 1).trim() + "</" + Riga.substring(0, Pos) + ">\n";
                    }
                }
                else { Risposta = ""; }
            }
        }
        // Completo il tag XML
        XmlRisposta += "</RESPONSE>\n";

        // Imposto le varibili Plugin
        RispostaTXT = TxtRisposta;
        RispostaXML = XmlRisposta;
    }

    /**
     * Keeps the untouched receipt in ScontrinoOriginale, then strips the listed control and
     * bracket characters and wraps the rest at 24 characters per line.
     */
    private void CreaScontrini(String Scontrino) {
        // Pulisco lo scontrino
        // Parametri:
        // - Scontrino: testo dello scontrino ricevuto dal terminale
        // Caratteri rimossi:
        // 27 = 0x1b = ESC
        // 94 = 0x5e = ^
        // 123 = 0x7b = {
        // 124 = 0x7c = |
        // 125 = 0x7d = }
        // 126 = 0x7e = ~
        // 127 = 0x7f = DELETE
        // --------------------------------------------------------------

        ScontrinoOriginale = Scontrino;
        ScontrinoASCII = "";
        String TxtScontrino = "";
        String Riga = "";
        Boolean FlgLoop = true;

        // Rimuovo i caratteri non Ascii
        int ascii;
        for (int i = 0; i < Scontrino.length(); i++) {
            ascii = (int) Scontrino.charAt(i);
            // Only these seven codes are removed; every other character, including other non-ASCII
            // ones, is kept.
            if ((ascii != 123) && (ascii != 124) && (ascii != 125) && (ascii != 94) && (ascii != 126) && (ascii != 127) && (ascii != 27)) {
                TxtScontrino += Scontrino.charAt(i);
            }
        }
        // Spezzo lo scontrino in righe di 24 carattere
        while (FlgLoop) {
            // Controllo se bisogna stampare una riga
            if (TxtScontrino.length() > 23) {
                // Lines are cut at a fixed width of 24 without regard to words; e.g. 50 characters
                // give lines of 24, 24 and 2.
                Riga = Riga + TxtScontrino.substring(0, 24) + "\n";
                TxtScontrino = TxtScontrino.substring(24);
            }
            else {
                if (TxtScontrino.length() > 0) {

                    Riga = Riga + TxtScontrino + "\n";
                }
                FlgLoop = false;
            }
        }
        // Se c'e una stampa caricho la variabile
        if (Riga.length() > 0) {
            // If nothing is left after filtering, ScontrinoASCII keeps the empty value set above.
            ScontrinoASCII=Riga;
        }
    }

    private void GestisciDescrizioneErrore(int statoOut) {
        // Recupero la descrizione dell'errore
        // Parametri:
        // - il codice d'errore derivato dal risultato dei metodi/funzioni effettuate sul POS
        // --------------------------------------------------------------

        ErroreTransazione = "";

        // Codes 7 (connection) and 6 (timeout) are set in this class; the others come from
        // OutDev's state. Codes not listed here leave the description empty.
        if (statoOut == 7) { ErroreTransazione = "Errore connessione a terminale"; }
        else if (statoOut == 3) { ErroreTransazione = "Errore di scrittura socket a terminale"; }
        else if (statoOut == 4) { ErroreTransazione = "Errore di lettura socket da terminale"; }
        else if (statoOut == 5) { ErroreTransazione = "Errore in esecuzione comando a terminale"; }
        else if (statoOut == 6) { ErroreTransazione = "Timeout in esecuzione comando"; }
        else if (statoOut == 9) { ErroreTransazione = "ERRORE - Transazione non eseguita - vedi risposta"; }
    }

    /**
     * Turns a finished operation's state into the public result: 2 sets StatoTransazione to 2 and
     * rebuilds the receipts, and any state above 2 sets it to 3 with an error description.
     */
    private void GestisciRitorno(Integer statoOut, String Risposta, String Scontrino, Integer opDev) {
        // Manipolo i dati prima di passarli al chiamante
        // Parametri:
        //      - statoOut di ritorno del metodo/funzione eseguita
        //      - Stringa di ritorno di risposta
        //      - Stringa di ritorno dello scontrino
        //      - Codice dell'operazione eseguita
        // --------------------------------------------------------------

        RispostaXML = "";
        // Both response strings are cleared first, so an empty Risposta leaves them empty rather
        // than holding a previous operation's text.
        RispostaTXT = "";

        // Checco la stringa di risposta
        if (Risposta.length() > 0) {
            CreaRisposte(Risposta, opDev);
        }

        // Receipts are reset and rebuilt only on success; on errors they keep the values from the
        // previous operation.
        if (statoOut == 2) {
            ScontrinoASCII = "";
            ScontrinoOriginale = "";
            if (Scontrino.length() > 0) {
                CreaScontrini(Scontrino);
            }
            StatoTransazione = 2;
        }
        else if (statoOut > 2) {
            GestisciDescrizioneErrore(statoOut);
            StatoTransazione = 3;
        }
    }



}
