// Stand-in for the VNE cash machine of the kiosks (a device, which can't be had): its JSON API at
// http://127.0.0.1:PORT/selfcashapi/ as Kiosk/KioskPagamento calls it. A POST body {"tipo": n, ...}:
// 1 opens a payment of "importo" cents and answers {"id"}, or {"mess":"105"} while another payment
// is pending; 2 answers payment "id" as {"payment_details":{status, amount, inserted}}, pending until
// the cash inserted reaches the amount, then completed (notCompleted once cancelled); 3 cancels
// payment "id"; 5 answers {"pending_list":{"id_0": the pending payment's id}}.
// The customer's cash goes in through inserisci(cents); scade() closes the pending payment unpaid,
// guasta(n) fails the next n answers, richieste() counts the requests.
// Start: VneCashMachine.start(0), then getAddress() ("127.0.0.1:PORT", the kiosk's VNEConfig IP),
// stop().
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VneCashMachine extends HttpDevice {

    /** A payment the machine was asked for, in cents. */
    private static final class Pagamento {
        String id;
        long amount;
        long inserted;
        String status = "pending";
    }

    private final List<Pagamento> pagamenti = new ArrayList<Pagamento>();
    private int guasti;
    private int richieste;

    public static VneCashMachine start(int port) throws IOException {
        return avvia(new VneCashMachine(), port, "/selfcashapi/");
    }

    /** The customer inserts cash into the pending payment. */
    public synchronized void inserisci(long cents) {
        Pagamento p = inAttesa();
        if (p != null) {
            p.inserted += cents;
            if (p.inserted >= p.amount) {
                p.status = "completed";
            }
        }
    }

    /** The machine closes the pending payment by itself, not completed (as on its own time-out). */
    public synchronized void scade() {
        inAttesa().status = "notCompleted";
    }

    /** How many requests the machine was sent. */
    public synchronized int richieste() {
        return richieste;
    }

    /** The machine's next n answers fail (HTTP 500), as on a network hiccup. */
    public synchronized void guasta(int n) {
        guasti = n;
    }

    @Override
    synchronized void servi(HttpExchange ex) throws IOException {
        richieste++;
        if (guasti > 0) {
            guasti--;
            rispondi(ex, 500, "application/json", "{\"mess\":\"500\"}");
            return;
        }
        String text;
        try {
            JSONObject out = new JSONObject();
            JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Pagamento p = trova(req.optString("id"));
            switch (req.optInt("tipo")) {
                case 1:
                    if (inAttesa() != null) {
                        out.put("mess", "105");
                        break;
                    }
                    p = new Pagamento();
                    p.id = String.valueOf(pagamenti.size() + 1);
                    p.amount = req.getLong("importo");
                    pagamenti.add(p);
                    out.put("id", p.id);
                    break;
                case 2:
                    if (p == null) {
                        out.put("mess", "104");
                        break;
                    }
                    out.put("payment_details", new JSONObject().put("status", p.status)
                            .put("amount", String.valueOf(p.amount)).put("inserted", String.valueOf(p.inserted)));
                    break;
                case 3:
                    if (p != null && p.status.equals("pending")) {
                        p.status = "notCompleted";
                    }
                    out.put("mess", p == null ? "104" : "0");
                    break;
                case 5:
                    JSONObject lista = new JSONObject();
                    if (inAttesa() != null) {
                        lista.put("id_0", inAttesa().id);
                    }
                    out.put("pending_list", lista);
                    break;
                default:
                    out.put("mess", "100");
            }
            text = out.toString();
        } catch (Exception e) {
            text = "{\"mess\":\"100\"}";
        }
        rispondi(ex, 200, "application/json", text);
    }

    private Pagamento inAttesa() {
        for (Pagamento p : pagamenti) {
            if (p.status.equals("pending")) {
                return p;
            }
        }
        return null;
    }

    private Pagamento trova(String id) {
        for (Pagamento p : pagamenti) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }
}
