// Stand-in for a PAX D200 card terminal, a device that can't be had here: it listens on 127.0.0.1
// and speaks the protocol of com.velbelio.mpos (frames of PaxMessageBuilder). It acknowledges each
// request (06), answers it from the request and its own state - the card presented to it (funds,
// PAN), its terminal slots, the transactions it approved and their totals, its pre-authorizations,
// the access points it sees, its files, images and software - and then sends its end-of-session
// status (0017). For a parameter download it asks the app to open a link to the bank host (000A to
// 000D). stop() takes it away, as a terminal switched off.
// Start: PaxTerminal.start(port) in tests (0 = a free port), getPort().
package standin;

import com.velbelio.mpos.common.Utility;
import com.velbelio.mpos.paxplugin.PaxMessage;
import com.velbelio.mpos.paxplugin.PaxMessageBuilder;
import com.velbelio.mpos.paxplugin.PaxMessageParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class PaxTerminal {
    /**
     * Every session reports this one fixed serial number (and the PAN and expiry below give one
     * fixed card), whereas a real terminal reports its own serial and reads whatever card the
     * customer presents.
     */
    private static final String SERIAL = "1850001234";
    private static final String PAN = "5399000000001234";
    private static final String EXPIRY = "2712";

    private final ServerSocket server;
    private final List<Socket> links = new ArrayList<>();

    // the card presented, and the customer in front of the terminal
    private volatile int cardFunds = 100000;
    /**
     * presentCard waits at most this long (50 ms by default) and then goes on as if a card had
     * been presented, even when cardInserted is false; only a cancel request (0030) arriving
     * during the wait makes it report no card. A real terminal waits for the customer.
     */
    private volatile long cardDelayMs = 50;
    private volatile boolean cardInserted = true;
    private volatile String keypadInput = "12345";
    private volatile int cancelRequests;

    // terminal slots (GT 0..4): terminal id and acquirer (name;posId;abi)
    private final String[] tids = {"12345678", "", "", "", ""};
    private final String[] acquirers = {"BANCA DEMO;10203040;03069", "", "", "", ""};
    private final List<Trx> log = new ArrayList<>();
    private final Map<String, Integer> preAuths = new HashMap<>();
    private final Map<String, Integer> accessPoints = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private String connectedAp;
    private final Map<String, byte[]> files = new HashMap<>();
    private int freeSpace = 65536;
    private final Map<Integer, byte[]> images = new HashMap<>();
    private volatile int shownImage = -1;
    private final List<String> shownMenus = new ArrayList<>();
    private int softwareRelease = 1;
    private int stan;
    private PaxMessage lastTransaction;

    private PaxTerminal(ServerSocket server) {
        this.server = server;
    }

    public static PaxTerminal start(int port) throws IOException {
        PaxTerminal terminal = new PaxTerminal(new ServerSocket(port, 5, InetAddress.getLoopbackAddress()));
        Thread acceptor = new Thread(terminal::accept, "PaxTerminal");
        acceptor.setDaemon(true);
        acceptor.start();
        return terminal;
    }

    public int getPort() { return server.getLocalPort(); }

    public void setCardFunds(int cents) { cardFunds = cents; }
    public void setCardDelay(long ms) { cardDelayMs = ms; }
    public void setCardInserted(boolean inserted) { cardInserted = inserted; }
    public void setKeypadInput(String input) { keypadInput = input; }
    /** How many cancel requests (0030) reached the terminal, with or without a card wait to end. */
    public int getCancelRequests() { return cancelRequests; }

    public synchronized void addAccessPoint(String essid, int rssi, String password) {
        accessPoints.put(essid, rssi);
        passwords.put(essid, password);
    }

    public synchronized byte[] getFile(String name) { return files.get(name); }
    public synchronized List<String> getShownMenus() { return new ArrayList<>(shownMenus); }
    public int getShownImage() { return shownImage; }
    public synchronized String getSoftwareVersion() { return "1.0." + softwareRelease; }

    /** Switches the terminal off: it stops listening and drops its links. */
    public synchronized void stop() {
        try {
            server.close();
            for (Socket link : links) {
                link.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket link = server.accept();
                synchronized (this) {
                    links.add(link);
                }
                Thread session = new Thread(new Session(link.getInputStream(), link.getOutputStream()), "PaxTerminalSession");
                session.setDaemon(true);
                session.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** A transaction in the terminal's log. */
    private static final class Trx {
        String kind;
        String id;
        int amount;
        String stan;
        String date;
        String time;
        String approval;
        boolean reversed;
        boolean closed;
    }

    private final class Session implements Runnable {
        private final InputStream in;
        private final OutputStream out;
        private final PaxMessageBuilder builder = new PaxMessageBuilder();
        private final PaxMessageParser parser = new PaxMessageParser();
        private final ExecutorService operations = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "PaxTerminalOperation");
            t.setDaemon(true);
            return t;
        });
        private final BlockingQueue<PaxMessage> linkAnswers = new LinkedBlockingQueue<>();
        private volatile CountDownLatch cardWait;
        private volatile boolean cancelled;
        private int counter;
        // download in progress: "image" or "software", its expected size and bytes so far
        private String download;
        private int downloadSize;
        private int downloadImage;
        private long updateOptions;
        private final ByteArrayOutputStream downloaded = new ByteArrayOutputStream();
        // file in progress (0033)
        private final ByteArrayOutputStream fileData = new ByteArrayOutputStream();

        Session(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
        }

        @Override
        public void run() {
            byte[] chunk = new byte[16384];
            try {
                for (int n; (n = in.read(chunk)) > 0; ) {
                    parser.addData(Arrays.copyOf(chunk, n));
                    while (parser.isMessagePresent()) {
                        receive(parser.parse());
                    }
                }
            } catch (IOException ignored) {
                // link closed
            }
            operations.shutdownNow();
        }

        private void receive(PaxMessage request) {
            String type = request.getStringFieldValue("messageType");
            if (type.equals("6")) {
                return;
            }
            send(new PaxMessage(), 0x06);
            if (type.equals("30")) {
                cancelRequests++;
                CountDownLatch wait = cardWait;
                if (wait != null) {
                    cancelled = true;
                    wait.countDown();
                }
            } else if (type.matches("800[ABCD]")) {
                linkAnswers.add(request);
            } else {
                operations.execute(() -> operate(type, request));
            }
        }

        private synchronized void send(PaxMessage message, int type) {
            message.addIntegerFieldValue("messageType", type, 16);
            message.addIntegerFieldValue("messageCounter", counter++, 16);
            message.addStringFieldValue("mobileDeviceId", "00000000000000000000000000000000");
            message.addStringFieldValue("dongleSerialNumber", "00000000");
            message.addStringFieldValue("posSerialNumber", SERIAL);
            try {
                out.write(builder.build(message));
                out.flush();
            } catch (IOException ignored) {
                // link closed
            }
        }

        private void operate(String type, PaxMessage m) {
            try {
                switch (type) {
                    case "1": send(result(0), 0x8001); break;
                    case "5": payment(m); break;
                    case "29": refund(m); break;
                    case "7": reversal(m); break;
                    case "1B": reversalInfo(); break;
                    case "28": preAuthorization(m); break;
                    case "11": totals(m.getIntegerFieldValue("optype", 10)); break;
                    case "35": totalReset(m); break;
                    case "4": closeSession(m); break;
                    case "3": dll(m); break;
                    case "1F": send(result(0), 0x801F); break;
                    case "20": imageShow(m); break;
                    case "13": prepareUpdate(m); return;
                    case "14": downloadBlock(m); return;
                    case "15": startUpdate(); break;
                    case "1E": customCardReading(m); break;
                    case "22": cardInteraction(m); break;
                    case "21": dataAcquisition(m); break;
                    case "27": wifi(m); break;
                    case "33": file(m); return;
                    case "9": menu(m); break;
                    case "8": lastResult(); break;
                    default: return;
                }
            } catch (InterruptedException e) {
                return;
            }
            sendStatus();
        }

        /** The end-of-session status (0017): terminal slots, software, serial number. */
        private void sendStatus() {
            PaxMessage status = new PaxMessage();
            synchronized (PaxTerminal.this) {
                for (int i = 0; i < 5; i++) {
                    boolean configured = !tids[i].isEmpty();
                    status.addStringFieldValue("GT" + i + "terminalID", tids[i]);
                    status.addStringFieldValue("GT" + i + "status", configured ? "30" : "0");
                    status.addStringFieldValue("GT" + i + "TIDAbilitation", configured ? "FFFF" : "0");
                    status.addStringFieldValue("GT" + i + "currency", "978");
                    status.addStringFieldValue("GT" + i + "countryCode", "380");
                }
                status.addStringFieldValue("softwareVersion", getSoftwareVersion());
            }
            status.addStringFieldValue("productCode", "D200");
            status.addStringFieldValue("productRelease", "2");
            status.addStringFieldValue("matricolaTerminale", SERIAL);
            status.addStringFieldValue("capabilitiesBitmap", "80000000");
            send(status, 0x17);
        }

        private PaxMessage result(int code) {
            PaxMessage answer = new PaxMessage();
            answer.addStringFieldValue("result", String.format("%08X", code));
            return answer;
        }

        /** Waits for the card; false when the customer cancels instead (0030). */
        private boolean presentCard() throws InterruptedException {
            PaxMessage prompt = new PaxMessage();
            prompt.addStringFieldValue("code", "1");
            prompt.addStringFieldValue("statusMessage", "PRESENTARE CARTA");
            send(prompt, 0x31);
            cancelled = false;
            cardWait = new CountDownLatch(1);
            cardWait.await(cardDelayMs, TimeUnit.MILLISECONDS);
            cardWait = null;
            return !cancelled;
        }

        /** A card transaction's answer: approved (paymentResult 1) or declined with that action code. */
        private PaxMessage transaction(String kind, PaxMessage request, int amount, String declined) {
            Date now = new Date();
            PaxMessage answer = result(0);
            Trx trx = new Trx();
            trx.kind = kind;
            trx.id = request.getStringFieldValue("transactionId");
            trx.amount = amount;
            trx.date = new SimpleDateFormat("yyMMdd", Locale.US).format(now);
            trx.time = new SimpleDateFormat("HHmmss", Locale.US).format(now);
            synchronized (PaxTerminal.this) {
                trx.stan = String.format("%06d", ++stan);
                // The approval code is worked out locally from the STAN and the amount; a real
                // terminal receives it from the acquirer's host. For example, STAN 1 and 1250
                // cents give 7919 + 1250 = 9169, sent as "009169".
                trx.approval = String.format("%06d", (stan * 7919 + amount) % 1000000);
                if (declined == null) {
                    log.add(trx);
                }
            }
            answer.addStringFieldValue("terminalId", tids[0]);
            answer.addStringFieldValue("transactionId", trx.id);
            answer.addStringFieldValue("transactionDate", trx.date);
            answer.addStringFieldValue("transactionTime", trx.time);
            answer.addStringFieldValue("stan", trx.stan);
            answer.addStringFieldValue("pan", "************" + PAN.substring(12));
            answer.addStringFieldValue("panSeqNumber", "1");
            answer.addStringFieldValue("aid", "A0000000041010");
            answer.addStringFieldValue("amount", String.valueOf(amount));
            answer.addStringFieldValue("currency", "978");
            answer.addStringFieldValue("technologyType", "4000");
            String[] acquirer = acquirers[0].split(";");
            answer.addStringFieldValue("acquirerId", acquirer[1]);
            answer.addStringFieldValue("acquirerName", acquirer[0]);
            answer.addStringFieldValue("merchantId", "000000012345678");
            answer.addStringFieldValue("numReceiptCopies", "1");
            answer.addStringFieldValue("paymentResult", declined == null ? "1" : "0");
            answer.addStringFieldValue("actionCode", declined == null ? "0" : declined);
            answer.addStringFieldValue("approvalCode", declined == null ? trx.approval : "");
            List<String> rows = new ArrayList<>();
            rows.add("PAX D200");
            rows.add(kind);
            rows.add("TML " + tids[0] + " STAN " + trx.stan);
            rows.add("DATA " + trx.date.substring(4) + "/" + trx.date.substring(2, 4) + "/" + trx.date.substring(0, 2)
                    + " ORA " + trx.time.substring(0, 2) + ":" + trx.time.substring(2, 4));
            rows.add(String.format(Locale.ITALY, "IMPORTO EUR %,.2f", amount / 100.0));
            rows.add(declined == null ? "AUT. " + trx.approval : "TRANSAZIONE NEGATA");
            receipt(answer, rows);
            if (declined == null) {
                synchronized (PaxTerminal.this) {
                    lastTransaction = answer;
                }
            }
            return answer;
        }

        /** Receipt rows; the first two are centred in 24 columns. */
        private void receipt(PaxMessage answer, List<String> rows) {
            answer.addStringFieldValue("receiptNumRows", String.valueOf(rows.size()));
            for (int i = 1; i <= rows.size(); i++) {
                answer.addStringFieldValue("receiptRow" + i + "Text", rows.get(i - 1));
                answer.addStringFieldValue("receiptRow" + i + "Attributes", i <= 2 ? "00000118" : "00000000");
            }
        }

        private void payment(PaxMessage m) throws InterruptedException {
            int amount = m.getIntegerFieldValue("paymentAmount", 10);
            if (!presentCard()) {
                PaxMessage aborted = result(2);
                aborted.addStringFieldValue("amount", String.valueOf(amount));
                send(aborted, 0x8005);
                return;
            }
            String declined = null;
            synchronized (PaxTerminal.this) {
                // Approval is decided only by comparing the amount with the cardFunds this stub
                // keeps, and an approved amount is taken off it; no host authorization is
                // involved, as it would be when a real terminal sends a payment online.
                if (amount > cardFunds) {
                    declined = "116";
                } else {
                    cardFunds -= amount;
                }
            }
            send(transaction("ACQUISTO", m, amount, declined), 0x8005);
        }

        /** A refund goes back to the card, up to what the open session has taken in. */
        private void refund(PaxMessage m) {
            int amount = m.getIntegerFieldValue("amount", 10);
            String declined;
            synchronized (PaxTerminal.this) {
                declined = amount > sums(false)[6] ? "100" : null;
                if (declined == null) {
                    cardFunds += amount;
                }
            }
            send(transaction("RIMBORSO", m, amount, declined), 0x8029);
        }

        /** Reverses a payment found by its transaction id, or, retroactively, by STAN. */
        private void reversal(PaxMessage m) {
            String id = m.getStringFieldValue("transactionId");
            String stanWanted = m.getStringFieldValue("retroactive_reversal_stan");
            Trx found = null;
            synchronized (PaxTerminal.this) {
                for (Trx trx : log) {
                    boolean match = stanWanted.isEmpty() ? trx.id.equals(id) : trx.stan.equals(stanWanted);
                    if (trx.kind.equals("ACQUISTO") && !trx.reversed && match) {
                        found = trx;
                    }
                }
                if (found != null) {
                    found.reversed = true;
                    cardFunds += found.amount;
                }
            }
            PaxMessage answer = transaction("STORNO", m, found == null ? 0 : found.amount, found == null ? "100" : null);
            if (found != null) {
                answer.addStringFieldValue("approvalCode", found.approval);
            }
            send(answer, 0x8007);
        }

        /** The payment a reversal would undo: the last one not reversed. */
        private void reversalInfo() {
            Trx last = null;
            synchronized (PaxTerminal.this) {
                for (Trx trx : log) {
                    if (trx.kind.equals("ACQUISTO") && !trx.reversed) {
                        last = trx;
                    }
                }
            }
            PaxMessage answer = result(last == null ? 1 : 0);
            if (last != null) {
                answer.addStringFieldValue("terminalId", tids[0]);
                answer.addStringFieldValue("transactionDate", last.date);
                answer.addStringFieldValue("transactionTime", last.time);
                answer.addStringFieldValue("amount", String.valueOf(last.amount));
                answer.addStringFieldValue("aid", "A0000000041010");
                answer.addStringFieldValue("stan", last.stan);
            }
            send(answer, 0x801B);
        }

        /**
         * Optype 0 reserves the amount on the card under a new code, 1 adds to the reservation the
         * code names, 2 closes it: the amount is charged and the rest of the reservation freed.
         */
        private void preAuthorization(PaxMessage m) throws InterruptedException {
            int amount = m.getIntegerFieldValue("amount", 10);
            int optype = m.getIntegerFieldValue("optype", 10);
            String code = m.getStringFieldValue("preauth_code");
            if (!presentCard()) {
                send(result(2), 0x8028);
                return;
            }
            String declined = null;
            synchronized (PaxTerminal.this) {
                Integer reserved = preAuths.get(code);
                if (optype == 0 && amount <= cardFunds) {
                    code = String.format("PA%04d", preAuths.size() + 1);
                    preAuths.put(code, amount);
                    cardFunds -= amount;
                } else if (optype == 1 && reserved != null && amount <= cardFunds) {
                    preAuths.put(code, reserved + amount);
                    cardFunds -= amount;
                } else if (optype == 2 && reserved != null && amount <= reserved + cardFunds) {
                    preAuths.remove(code);
                    cardFunds += reserved - amount;
                } else {
                    declined = "116";
                }
            }
            PaxMessage answer = transaction(optype == 2 ? "ACQUISTO" : "PREAUTORIZZAZIONE", m, amount, declined);
            answer.addStringFieldValue("optype", String.valueOf(optype));
            answer.addStringFieldValue("preauth_code", declined == null ? code : "");
            answer.addStringFieldValue("serviceId", m.getStringFieldValue("service_id"));
            send(answer, 0x8028);
        }

        /**
         * Totals of the log for slot 0: of the open session, or (daily) of today. Returns payments
         * count and sum, reversals count and sum, refunds count and sum, and the net amount.
         */
        private int[] sums(boolean daily) {
            int[] t = new int[7];
            String today = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
            synchronized (PaxTerminal.this) {
                for (Trx trx : log) {
                    if (daily ? !trx.date.equals(today) : trx.closed) {
                        continue;
                    }
                    int k = trx.kind.equals("RIMBORSO") ? 4 : trx.reversed ? 2 : trx.kind.equals("ACQUISTO") ? 0 : -1;
                    if (k >= 0) {
                        t[k]++;
                        t[k + 1] += trx.amount;
                    }
                }
            }
            t[6] = t[1] - t[5];
            return t;
        }

        private String totalsText(int[] t) {
            return String.format("PAG %d %d STO %d %d RIM %d %d TOT %d", t[0], t[1], t[2], t[3], t[4], t[5], t[6]);
        }

        /** Totals 1 local, 2 daily, 3 host (the host's are those of the open session). */
        private void totals(int optype) {
            int[] t = sums(optype == 2);
            PaxMessage answer = result(0);
            answer.addStringFieldValue("totalsType", String.valueOf(optype));
            answer.addStringFieldValue("totalsResult", "0");
            answer.addStringFieldValue("totalsRemote", totalsText(t));
            answer.addStringFieldValue("totalsLocal", totalsText(t));
            answer.addStringFieldValue("acquirerNumber", "1");
            answer.addStringFieldValue("globalTotal", String.valueOf(Math.abs(t[6])));
            answer.addStringFieldValue("globalTotalSig", t[6] < 0 ? "1" : "0");
            answer.addStringFieldValue("globalTotalNotify", "0");
            answer.addStringFieldValue("globalTotalNotifySig", "0");
            ArrayList<HashMap<String, String>> acquirer = new ArrayList<>();
            String[] names = acquirers[0].split(";");
            String[][] fields = {{"acquirerID", names[1]}, {"acquirerName", names[0]},
                    {"payments", "" + t[1]}, {"paymentsNumber", "" + t[0]}, {"reversal", "" + t[3]},
                    {"reversalNumber", "" + t[2]}, {"refundCredit", "" + t[5]}, {"refundCreditNumber", "" + t[4]},
                    {"cashBackCreditPayment", "0"}, {"cashBackCreditPaymentNumber", "0"}, {"tipCreditPayment", "0"},
                    {"tipCreditPaymentNumber", "0"}, {"ToNotifyPayment", "0"}, {"ToNotifyPaymentNumber", "0"},
                    {"TotAcquirerAmount", "" + Math.abs(t[6])}, {"TotAcquirerAmountSign", t[6] < 0 ? "1" : "0"}};
            for (String[] field : fields) {
                answer.addStringFieldValueInSubField(acquirer, field[0], field[1]);
            }
            answer.addAcqStruct(acquirer, "0");
            receipt(answer, Arrays.asList("PAX D200", "TOTALI", totalsText(t)));
            send(answer, 0x8011);
        }

        /** Closes the open session's transactions; closeSession also reports them as sent to the host. */
        private int[] closeTotals() {
            int[] t = sums(false);
            synchronized (PaxTerminal.this) {
                for (Trx trx : log) {
                    trx.closed = true;
                }
            }
            return t;
        }

        private void totalReset(PaxMessage m) {
            int[] t = closeTotals();
            PaxMessage answer = result(0);
            answer.addStringFieldValue("transactionId", m.getStringFieldValue("transactionId"));
            receipt(answer, Arrays.asList("PAX D200", "AZZERAMENTO TOTALI", totalsText(t)));
            send(answer, 0x8035);
        }

        private void closeSession(PaxMessage m) {
            int[] t = closeTotals();
            PaxMessage answer = result(0);
            answer.addStringFieldValue("terminalId", m.getStringFieldValue("terminalId"));
            answer.addStringFieldValue("totalsResult", "0");
            answer.addStringFieldValue("totalsRemote", totalsText(t));
            receipt(answer, Arrays.asList("PAX D200", "CHIUSURA", totalsText(t)));
            send(answer, 0x8004);
        }

        /**
         * A parameter download: the terminal has the app open a link to the bank host (000A),
         * sends it its request (000B), reads the parameters back (000C), closes the link (000D) and
         * configures the slot. dllType FE deletes the slot holding the terminal id instead.
         */
        private void dll(PaxMessage m) throws InterruptedException {
            String tid = m.getStringFieldValue("terminalId");
            if (m.getStringFieldValue("dllType").equals("FE")) {
                boolean deleted = false;
                synchronized (PaxTerminal.this) {
                    for (int i = 0; i < 5; i++) {
                        if (tids[i].equals(tid)) {
                            tids[i] = "";
                            acquirers[i] = "";
                            deleted = true;
                        }
                    }
                }
                send(result(deleted ? 0 : 1), 0x8003);
                return;
            }
            String[] octets = m.getStringFieldValue("hostIpAddress").split("\\.");
            PaxMessage open = new PaxMessage();
            open.addStringFieldValue("hostIpAddress", octets.length == 4
                    ? String.format("%03d.%03d.%03d.%03d", Integer.parseInt(octets[0]), Integer.parseInt(octets[1]),
                    Integer.parseInt(octets[2]), Integer.parseInt(octets[3])) : m.getStringFieldValue("hostIpAddress"));
            open.addStringFieldValue("hostIpPort", m.getStringFieldValue("hostIpPort"));
            open.addStringFieldValue("connectionTimeout", "5");
            if (linkRequest(open, 0x0A) != 0) {
                send(result(12), 0x8003);
                return;
            }
            PaxMessage request = new PaxMessage();
            request.addBinaryFieldValue("dataToSend",
                    ("DLL " + tid + " " + m.getStringFieldValue("gtId") + "\n").getBytes(StandardCharsets.US_ASCII));
            linkRequest(request, 0x0B);
            StringBuilder parameters = new StringBuilder();
            for (int tries = 0; tries < 100 && parameters.indexOf("\n") < 0; tries++) {
                PaxMessage read = new PaxMessage();
                read.addStringFieldValue("bytesToRead", "256");
                send(read, 0x0C);
                PaxMessage data = linkAnswers.poll(10, TimeUnit.SECONDS);
                parameters.append(data == null ? "" : Utility.hexToAscii(data.getStringFieldValue("receivedData")));
                Thread.sleep(parameters.indexOf("\n") < 0 ? 20 : 0);
            }
            linkRequest(new PaxMessage(), 0x0D);
            String acquirer = parameters.toString().trim();
            if (acquirer.split(";").length != 3) {
                send(result(13), 0x8003);
                return;
            }
            int slot = m.getIntegerFieldValue("gtIndex", 10) - 1;
            synchronized (PaxTerminal.this) {
                tids[slot] = tid;
                acquirers[slot] = acquirer;
            }
            String[] fields = acquirer.split(";");
            PaxMessage answer = result(0);
            answer.addStringFieldValue("terminalId", tid);
            answer.addStringFieldValue("resultMsg", "DLL ESEGUITA");
            answer.addStringFieldValue("acquirerList", Utility.byteArrayToAsciiHex(fields[0].getBytes(StandardCharsets.UTF_8))
                    + "3B" + fields[1] + "3B" + Utility.byteArrayToAsciiHex(fields[2].getBytes(StandardCharsets.UTF_8)) + "0A");
            answer.addStringFieldValue("funcCode", "1");
            synchronized (PaxTerminal.this) {
                receipt(answer, Arrays.asList("PAX D200", "DLL", "TML " + tid, String.format("STAN %06d", ++stan)));
                lastTransaction = answer;
            }
            send(answer, 0x8003);
        }

        /** Sends a link request (000A to 000D) and returns the result of the app's answer; -1 for none. */
        private int linkRequest(PaxMessage request, int type) throws InterruptedException {
            send(request, type);
            PaxMessage answer = linkAnswers.poll(10, TimeUnit.SECONDS);
            return answer == null ? -1 : answer.getIntegerFieldValue("result", 16);
        }

        /**
         * Code action 0 downloads the image (blocks 0014, then 8015) and shows it; any other shows
         * the image already stored under that id.
         */
        private void imageShow(PaxMessage m) {
            int size = m.getIntegerFieldValue("imageFileSize", 10);
            int id = m.getIntegerFieldValue("imgID", 10);
            int codeAction = m.getIntegerFieldValue("codeAction", 16);
            boolean ok;
            synchronized (PaxTerminal.this) {
                ok = codeAction == 0 ? size > 0 && size <= freeSpace : images.containsKey(id);
                if (ok && codeAction != 0) {
                    shownImage = id;
                }
            }
            if (ok && codeAction == 0) {
                startDownload("image", size);
                downloadImage = id;
            }
            PaxMessage answer = result(ok ? 0 : 1);
            answer.addStringFieldValue("imgID", Integer.toString(id, 8));
            answer.addStringFieldValue("codeAction", Integer.toString(codeAction, 2));
            send(answer, 0x8020);
        }

        private void startDownload(String kind, int size) {
            download = kind;
            downloadSize = size;
            downloaded.reset();
        }

        /** Prepares a software update: a local kit of that size, or one the terminal fetches itself. */
        private void prepareUpdate(PaxMessage m) {
            updateOptions = Long.parseLong(m.getStringFieldValue("updateOptions"));
            int size = m.getIntegerFieldValue("updateFileSize", 10);
            boolean remote = (updateOptions & 0x70000000L) != 0;
            boolean ok = remote ? (updateOptions & 0x40000000L) != 0 || !m.getStringFieldValue("tmsIpAddress").isEmpty()
                    : size > 0 && size <= 1 << 20;
            startDownload("software", remote ? 0 : size);
            send(result(ok ? 0 : 1), 0x8013);
            if (!ok) {
                sendStatus();
            }
        }

        /** A block of an image or kit (0014), written to flash at 100 kB/s. */
        private void downloadBlock(PaxMessage m) throws InterruptedException {
            byte[] block = Utility.buildByteArrayFromAsciiHexValue(m.getStringFieldValue("fileDataBlock"));
            Thread.sleep(block.length / 100);
            boolean ok = download != null && m.getIntegerFieldValue("offset", 10) == downloaded.size()
                    && downloaded.size() + block.length <= downloadSize;
            if (ok) {
                downloaded.write(block, 0, block.length);
            }
            send(result(ok ? 0 : 1), 0x8014);
            if (ok && "image".equals(download) && downloaded.size() == downloadSize) {
                synchronized (PaxTerminal.this) {
                    images.put(downloadImage, downloaded.toByteArray());
                    shownImage = downloadImage;
                }
                download = null;
                send(result(0), 0x8015);
                sendStatus();
            }
        }

        /** Installs the software kit received, or fetched from the management server. */
        private void startUpdate() {
            boolean ok = "software".equals(download) && downloaded.size() == downloadSize;
            if (ok) {
                synchronized (PaxTerminal.this) {
                    softwareRelease++;
                }
            }
            download = null;
            send(result(ok ? 0 : 1), 0x8015);
        }

        /** Reads the card track asked for (1, 2 or 3). */
        private void customCardReading(PaxMessage m) {
            int track = m.getIntegerFieldValue("track", 10);
            PaxMessage answer = result(cardInserted ? 0 : 1);
            answer.addStringFieldValue("paymentResult", cardInserted ? "1" : "0");
            answer.addStringFieldValue("resultTrackToRead", String.valueOf(track));
            answer.addStringFieldValue("trackData", cardInserted ? track(track) : "");
            send(answer, 0x801E);
        }

        private String track(int track) {
            return track == 1 ? "%B" + PAN + "^CLIENTE/PROVA^" + EXPIRY + "101?"
                    : track == 2 ? ";" + PAN + "=" + EXPIRY + "101?" : ";0110" + PAN + "?";
        }

        /** Detects the card and runs the APDU commands given on its chip (each answered 9000). */
        private void cardInteraction(PaxMessage m) {
            PaxMessage answer = new PaxMessage();
            answer.addStringFieldValue("commandCode", m.getStringFieldValue("commandCode"));
            answer.addStringFieldValue("resultCode", cardInserted ? "0" : "5");
            answer.addStringFieldValue("cardPresent", cardInserted ? "1" : "0");
            if (cardInserted) {
                answer.addStringFieldValue("track2Lenght", String.valueOf(track(2).length()));
                answer.addStringFieldValue("track2Data", track(2));
                answer.addStringFieldValue("iccCardType", "C");
                answer.addStringFieldValue("atr", "3B6800000073C84013009000");
                answer.addStringFieldValue("atrLength", "12");
                // Any non-empty APDU command gets the bare status 9000 with no response data, and
                // the ATR above is fixed, whereas a real chip card gives its own ATR and answers
                // each command according to what it asks.
                answer.addStringFieldValue("response", m.getStringFieldValue("apduCommand").isEmpty() ? "" : "9000");
            }
            send(answer, 0x8022);
        }

        /** What the customer types on the keypad; with nothing typed, the request times out (4). */
        private void dataAcquisition(PaxMessage m) {
            String input = keypadInput;
            PaxMessage answer = result(input == null ? 4 : 0);
            answer.addStringFieldValue("data", input == null ? "" : input);
            answer.addStringFieldValue("dataFormat", "0");
            answer.addStringFieldValue("actionValue", m.getStringFieldValue("actionValue"));
            send(answer, 0x8021);
        }

        /** Scan (2000), connect (8000, 4000: needs the right password), disconnect (1000), status (0800). */
        private void wifi(PaxMessage m) {
            int option = m.getIntegerFieldValue("wifiConnOpt", 16);
            int code = 0;
            StringBuilder seen = new StringBuilder();
            synchronized (PaxTerminal.this) {
                if (option == 0x8000 || option == 0x4000) {
                    String ssid = m.getStringFieldValue("wifiSSID");
                    boolean joined = m.getStringFieldValue("wifiPwd").equals(passwords.get(ssid));
                    connectedAp = joined ? ssid : null;
                    code = joined ? 0 : 1;
                } else if (option == 0x1000) {
                    connectedAp = null;
                }
                for (Map.Entry<String, Integer> ap : accessPoints.entrySet()) {
                    seen.append(seen.length() > 0 ? ";" : "").append(ap.getKey()).append(',').append(ap.getValue());
                }
            }
            PaxMessage answer = result(code);
            answer.addStringFieldValue("posWifiPerfOp", Integer.toHexString(option));
            answer.addStringFieldValue("posWifiConnList", option == 0x2000 ? seen.toString() : "");
            answer.addStringFieldValue("posWifiConnStatus", connectedAp == null ? "0" : "1");
            answer.addStringFieldValue("posWifiConnAP", connectedAp == null ? "" : connectedAp + "," + accessPoints.get(connectedAp));
            send(answer, 0x8027);
        }

        /**
         * A packet of a file (0033). Answers 24 when the file does not fit, 40 for an unknown file
         * type; in fast mode only the last packet, or an error, is answered.
         */
        private void file(PaxMessage m) {
            int offset = m.getIntegerFieldValue("fileOffset", 10);
            int type = m.getIntegerFieldValue("fileType", 16);
            boolean fast = m.getIntegerFieldValue("fastMode", 10) == 1;
            boolean last = m.getIntegerFieldValue("lastPacket", 10) == 1;
            int code = 0;
            if (offset == 0) {
                fileData.reset();
            }
            if (m.getIntegerFieldValue("fileSize", 10) > freeSpace) {
                code = 24;
            } else if (type != 0x00 && type != 0x01 && type != 0x02 && type != 0x10 && type != 0x11) {
                code = 40;
            } else {
                byte[] data = Utility.buildByteArrayFromAsciiHexValue(m.getStringFieldValue("fileData"));
                fileData.write(data, 0, data.length);
                if (last) {
                    synchronized (PaxTerminal.this) {
                        files.put(m.getStringFieldValue("fileName"), fileData.toByteArray());
                        freeSpace -= fileData.size();
                    }
                }
            }
            if (code != 0 || last || !fast) {
                send(result(code), 0x8033);
            }
        }

        private void menu(PaxMessage m) {
            synchronized (PaxTerminal.this) {
                shownMenus.add(m.getStringFieldValue("menuIdentifier"));
            }
            send(result(0), 0x8009);
        }

        /** The answer of the last transaction approved, sent again. */
        private void lastResult() {
            PaxMessage last;
            synchronized (PaxTerminal.this) {
                last = lastTransaction;
            }
            if (last == null) {
                send(result(1), 0x8008);
            } else {
                PaxMessage copy = new PaxMessage(last);
                send(copy, Integer.parseInt(last.getStringFieldValue("messageType"), 16));
            }
        }
    }
}
