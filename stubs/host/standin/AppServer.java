// Stand-in for the app's server <base>admin/phpService/AppServices.php, which can't be had: a small
// working replacement on 127.0.0.1, built on the JDK's com.sun.net.httpserver and org.json. It answers
// every action the app calls (action, IDLocation and IDLang in the query string or the form body),
// doing the work on the Store loaded from seed.json; any other GET answers a placeholder image (or a
// one-page PDF for .pdf, a tiny page for .html), and /sales/... stands in for the outside sales
// service that Ordine.checkNumeroOrdineKiosk asks for a sale number.
// Start: AppServer.start(port) in tests (0 = a free port), or `java standin.AppServer PORT`.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every request's query string and then its url-encoded body are parsed into one Req, so a body
 * field replaces a query field of the same name, and handle picks the action from the map that
 * registerActions fills before the HTTP server exists. Each action runs while holding the Store's
 * monitor, as does the sales check, so requests that read and change the shared JSON tables do not
 * interleave. An action's answer has any "{base}" replaced with this server's address from the
 * Host header, and goes out as plain text when the action returns a String and as JSON otherwise.
 * An unknown action answers 404, and any exception answers 500 with its text. Keys starting with
 * "_" mark the store's own data: actions use them to filter rows, and pub removes them from copies
 * before they are sent.
 */
public class AppServer {

    /** One action of AppServices.php: reads the request, answers a JSONArray, JSONObject or plain text. */
    interface Action {
        Object run(Req r) throws Exception;
    }

    /** The request's parameters: query string first, the form body over it. */
    static final class Req {
        final Map<String, String> p = new HashMap<String, String>();

        String p(String name) {
            String v = p.get(name);
            return v == null ? "" : v;
        }

        String lang() {
            return p("IDLang").equals("") ? "ITA" : p("IDLang");
        }
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private final Random random = new Random();
    private byte[] png;

    private AppServer(Store store, int port) throws IOException {
        this.store = store;
        registerActions();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    public static AppServer start(int port) throws IOException {
        AppServer s = new AppServer(Store.load(), port);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** What citypizza.basePath is set to, e.g. "http://127.0.0.1:PORT/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + s.getBaseUrl() + " (-Dcitypizza.basePath=" + s.getBaseUrl() + ")");
        Thread.currentThread().join();
    }

    private void registerActions() {
        // start, venue, labels, account
        actions.put("getLocation", this::getLocation);
        actions.put("getAllLabel", this::getAllLabel);
        actions.put("getDayOpen", r -> list("giorni"));
        actions.put("getLocaliCatena", this::getLocaliCatena);
        actions.put("loginUser", this::loginUser);
        actions.put("registerUser", this::registerUser);
        actions.put("recuperoPassword", this::recuperoPassword);
        actions.put("enableAccountSms", this::enableAccountSms);
        actions.put("resendSms", this::resendSms);
        actions.put("disableUser", this::disableUser);
        actions.put("getUser", this::getUser);
        // menu, cart, order
        actions.put("getTipiAlimenti", r -> list("sezioni"));
        actions.put("getResourceList", this::getResourceList);
        actions.put("getResource", this::getResource);
        actions.put("getIngredienti", this::getIngredienti);
        actions.put("verificaDispoProdotti", this::verificaDispoProdotti);
        actions.put("getStories", this::getStories);
        actions.put("getCoupon", this::getCoupon);
        actions.put("getPopups", r -> list("popups"));
        actions.put("getSezioniCrosselling", this::getSezioniCrosselling);
        actions.put("checkProduzioneSezioni", this::checkProduzioneSezioni);
        actions.put("getAllTempiConsegna", this::getAllTempiConsegna);
        actions.put("getAllTipiPagamento", r -> list("tipiPagamento"));
        actions.put("getTipiMenu", r -> list("tipiMenu"));
        actions.put("checkGeofence", this::checkGeofence);
        actions.put("getTagsLocation", r -> list("tags"));
        actions.put("newOrdine", this::newOrdine);
        actions.put("getProgressivoOrdine", this::getProgressivoOrdine);
        // kiosk
        actions.put("checkQrCode", this::checkQrCode);
        actions.put("getUserByIdPoket", this::getUserByIdPoket);
        actions.put("updateStatoOrdine", r -> setOnOrder(r, "IDStato", r.p("IDStato"), "LogStato", r.p("log")));
        actions.put("registraPagamentoKIOSK", r -> setOnOrder(r, "StatoPagamento", r.p("status"), "LogPagamento", r.p("logtxt")));
        actions.put("getKioskCache", r -> arr(obj("DataKioskCache", store.setting("kioskCache"))));
        actions.put("getDepartmentResources", this::getDepartmentResources);
        // loyalty, credit, news
        actions.put("getPremi", this::getPremi);
        actions.put("updateCoins", this::updateCoins);
        actions.put("getOperazioniCredito", this::getOperazioniCredito);
        actions.put("getNews", r -> list("news"));
        // gift cards
        actions.put("getInfoGiftCard", this::getInfoGiftCard);
        actions.put("riscattaCreditoGiftCard", this::riscattaCreditoGiftCard);
        actions.put("riscattaCouponGiftCard", this::riscattaCouponGiftCard);
        actions.put("insertGiftcard", this::insertGiftcard);
        actions.put("insertOrRemoveGiftcardCredito", this::insertOrRemoveGiftcardCredito);
        actions.put("elencoOperazioniGiftcard", this::elencoOperazioniGiftcard);
        // table booking
        actions.put("getSaleLocation", r -> list("sale"));
        actions.put("getGiorniPrenotabili", this::getGiorniPrenotabili);
        actions.put("getPersone", r -> list("persone"));
        actions.put("getAllTavoli", r -> pubAll(store.rows("tavoli", "IDSala", r.p("IDSala").equals("") ? null : r.p("IDSala"))));
        actions.put("checkDispTavoli", this::checkDispTavoli);
        actions.put("insertPrenotazione", this::insertPrenotazione);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.contains("urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            }
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("AppServices.php")) {
                Action a = actions.get(r.p("action"));
                if (a == null) {
                    send(ex, 404, "application/json", obj("error", "unknown action " + r.p("action")).toString());
                    return;
                }
                Object out;
                synchronized (store) {
                    out = a.run(r);
                }
                String text = out.toString().replace("{base}", baseOf(ex));
                send(ex, 200, out instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8", text);
            } else if (path.startsWith("/sales/")) {
                sales(ex, r);
            } else if (path.endsWith(".pdf")) {
                send(ex, 200, "application/pdf", pdf());
            } else if (path.endsWith(".html") || path.endsWith(".htm")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>City Pizza</h1><p>" + path + "</p></body></html>");
            } else {
                send(ex, 200, "image/png", png());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", obj("error", String.valueOf(e)).toString());
        }
    }

    /** The outside sales service: GET /sales/...?external_id=IDOrdine with "Bearer <label TOKENTILBY>". */
    private void sales(HttpExchange ex, Req r) throws IOException {
        synchronized (store) {
            if (!("Bearer " + store.label("TOKENTILBY", "ITA")).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, "application/json", obj("error", "unauthorized").toString());
                return;
            }
            JSONObject o = store.find("ordini", "IDOrdine", r.p("external_id"));
            JSONArray results = new JSONArray();
            if (o != null) {
                results.put(obj("sale_number", o.optString("Progressivo"), "external_id", r.p("external_id")));
            }
            send(ex, 200, "application/json", obj("results", results).toString());
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.length() > 0) {
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String baseOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    /** A 16x16 solid orange PNG, made once. */
    private synchronized byte[] png() throws IOException {
        if (png == null) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    img.setRGB(x, y, 0xE08A1E);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    /** A valid one-page PDF that says "Menu", with its cross-reference table worked out. */
    private static byte[] pdf() {
        String text = "BT /F1 24 Tf 40 100 Td (Menu) Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = sb.length();
        sb.append(xref).append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- start, venue, labels, account

    private Object getLocation(Req r) {
        JSONObject v = venue(r.p("IDLocation"));
        return v == null ? new JSONArray() : arr(pub(v));
    }

    /** The venue in the seed, or one of its chain (locali) with that row's own name, address, ... */
    private JSONObject venue(String id) {
        JSONObject main = store.location();
        if (id.equals("") || id.equals(main.optString("IDLocation"))) {
            return main;
        }
        JSONObject row = store.find("locali", "IDLocation", id);
        if (row == null) {
            return null;
        }
        JSONObject v = pub(main);
        for (Iterator<String> k = row.keys(); k.hasNext(); ) {
            String key = k.next();
            Store.put(v, key, row.opt(key));
        }
        return v;
    }

    private Object getAllLabel(Req r) {
        JSONArray out = new JSONArray();
        for (Iterator<String> k = store.object("labels").keys(); k.hasNext(); ) {
            String key = k.next();
            out.put(obj("code", key, "value", store.label(key, r.lang())));
        }
        return out;
    }

    /**
     * The chain's venues, Location-shaped (each row's own fields over the venue's); distance (km)
     * from Lat/Lon when they are sent; distanzaConsegna, the delivery radius in metres.
     */
    private Object getLocaliCatena(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject row : store.rows("locali", "IDLocation", null)) {
            JSONObject v = venue(row.optString("IDLocation"));
            JSONObject o = obj("distance", "");
            for (String key : new String[]{"IDLocation", "Name", "Indirizzo", "ImageUrl", "ImageCopertina", "Tags",
                    "ServizioAttivo", "ImportoMinimo", "Lat", "Lon", "TestoAttesa", "Moduli", "distanzaConsegna"}) {
                Store.put(o, key, row.has(key) ? row.opt(key) : v.opt(key));
            }
            if (!r.p("Lat").equals("") && !r.p("Lon").equals("")) {
                Store.put(o, "distance", String.format(Locale.US, "%.3f", km(num(r.p("Lat")), num(r.p("Lon")), num(v.optString("Lat")), num(v.optString("Lon")))));
            }
            out.put(o);
        }
        return out;
    }

    private Object loginUser(Req r) {
        JSONObject u;
        if (r.p("typeLogin").equals("FACEBOOK")) {
            u = r.p("idExt").equals("") ? null : store.find("users", "FacebookId", r.p("idExt"));
            if (u == null && !r.p("idExt").equals("")) {
                u = loginName(r.p("Email"));
                if (u == null) {
                    u = newUser(r.p("Nome"), r.p("Cognome"), r.p("Email"), "", r.p("Telefono"), "", r.p("IDLocation"));
                }
                Store.put(u, "FacebookId", r.p("idExt"));
            }
        } else {
            u = loginName(r.p("username"));
            if (u != null && (!u.optString("Pwd").equals(r.p("pwd")) || u.optString("Pwd").equals(""))) {
                u = null;
            }
        }
        if (u == null || u.optString("Eliminato").equals("1")) {
            return arr(obj("status", "KO", "message", store.label("SRVLOGINERRATO", r.lang())));
        }
        if (!u.optString("Attivo").equals("1")) {
            return arr(obj("status", "KO", "message", store.label("SRVNONATTIVO", r.lang()), "token", u.optString("Token")));
        }
        JSONObject user = obj("IDPerson", u.optString("IDPerson"));
        for (String key : new String[]{"Name", "Surname", "Role", "Phone", "Address", "IDPuntoConsegna", "PuntoConsegna", "IDLocali", "DataNascita", "Email"}) {
            Store.put(user, key, u.optString(key));
        }
        return arr(obj("status", "OK|" + u.optString("Token"), "user", arr(user)));
    }

    /** A user by the e-mail (any case) or username typed at log-in. */
    private JSONObject loginName(String name) {
        for (JSONObject u : store.rows("users", "Email", null)) {
            if (!name.trim().equals("") && (u.optString("Email").equalsIgnoreCase(name.trim()) || u.optString("Username").equals(name.trim()))) {
                return u;
            }
        }
        return null;
    }

    private JSONObject newUser(String nome, String cognome, String email, String pwd, String phone, String address, String idLocali) {
        JSONObject u = obj("IDPerson", store.newId(), "Name", nome, "Surname", cognome, "Email", email.trim(), "Username", email.trim(),
                "Pwd", pwd, "Role", "user", "Phone", phone, "Address", address, "Token", "tok-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE),
                "TotCoins", 0, "IDPuntoConsegna", "", "PuntoConsegna", "", "IDLocali", idLocali, "DataNascita", "", "Attivo", "1");
        store.table("users").put(u);
        return u;
    }

    private Object registerUser(Req r) {
        String email = r.p("email").trim();
        if (r.p("name").trim().equals("") || email.equals("") || r.p("pwd").equals("")) {
            return arr(obj("status", "KO", "message", store.label("SRVDATIMANCANTI", r.lang())));
        }
        if (loginName(email) != null) {
            return arr(obj("status", "KO", "message", store.label("SRVEMAILUSATA", r.lang())));
        }
        JSONObject u = newUser(r.p("name").trim(), r.p("surname").trim(), email, r.p("pwd"), r.p("phone"), r.p("address"), r.p("IDLocation"));
        String[] copied = {"username", "Username", "DataNascita", "DataNascita", "language", "Lingua", "codiceConvenzione", "CodiceConvenzione",
                "Extra1", "Extra1", "Extra2", "Extra2", "IDPuntoConsegna", "IDPuntoConsegna"};
        for (int i = 0; i < copied.length; i += 2) {
            if (!r.p(copied[i]).equals("")) {
                Store.put(u, copied[i + 1], r.p(copied[i]));
            }
        }
        JSONArray punti = store.location().optJSONArray("PuntiConsegnaTutti");
        for (int i = 0; i < punti.length(); i++) {
            if (punti.optJSONObject(i).optString("IDPuntoConsegna").equals(r.p("IDPuntoConsegna"))) {
                Store.put(u, "PuntoConsegna", punti.optJSONObject(i).optString("PuntoConsegna"));
            }
        }
        if (store.hasModule("REGISTRAZIONESMS")) {
            Store.put(u, "Attivo", "0");
            sendOtp(u);
            return arr(obj("status", "OK|" + u.optString("Token")));
        }
        return arr(obj("status", "OK"));
    }

    private void sendOtp(JSONObject u) {
        store.outbox().put(obj("tipo", "SMS", "token", u.optString("Token"), "telefono", u.optString("Phone"),
                "otp", String.format("%04d", random.nextInt(10000)), "data", now("dd/MM/yyyy HH:mm")));
    }

    private Object enableAccountSms(Req r) {
        JSONObject u = byToken(r.p("token"));
        boolean ok = u != null && !r.p("otp").equals("") && r.p("otp").trim().equals(store.otp(u.optString("Token")));
        if (ok) {
            Store.put(u, "Attivo", "1");
        }
        return status(ok);
    }

    private Object resendSms(Req r) {
        JSONObject u = byToken(r.p("token"));
        if (u != null) {
            sendOtp(u);
        }
        return status(u != null);
    }

    private Object disableUser(Req r) {
        JSONObject u = byToken(r.p("token"));
        if (u != null) {
            Store.put(u, "Eliminato", "1");
        }
        return status(u != null);
    }

    /** Known e-mail: the recovery mail goes to the outbox and the answer is OK; unknown: KO. */
    private Object recuperoPassword(Req r) {
        JSONObject u = loginName(r.p("email"));
        if (u != null) {
            store.outbox().put(obj("tipo", "RECUPEROPASSWORD", "email", u.optString("Email"), "via", r.p("recuperaVia"), "data", now("dd/MM/yyyy HH:mm")));
        }
        return status(u != null);
    }

    private Object getUser(Req r) {
        JSONObject u = byToken(r.p("token"));
        if (u == null) {
            return new JSONArray();
        }
        return arr(obj("IDPerson", u.optString("IDPerson"), "Name", u.optString("Name"), "Surname", u.optString("Surname"),
                "TotCoins", String.valueOf(u.optInt("TotCoins")), "TotCredito", money(credito(u))));
    }

    // ---------------------------------------------------------------- menu, cart, order

    private Object getResourceList(Req r) {
        String sez = r.p("IDService");
        String q = r.p("searchQuery").trim().toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (JSONObject s : store.rows("sezioni", "IDService", null)) {
            for (JSONObject d : store.rows("pietanze", "IDService", s.optString("IDService"))) {
                boolean match = (sez.equals("") || sez.equals(d.optString("IDService")))
                        && !(r.p("Popolare").equals("1") && d.optString("Popolare").equals(""))
                        && (d.optString("Title") + " " + d.optString("Ingredienti")).toLowerCase(Locale.ROOT).contains(q);
                if (match && !d.optString("_parte").equals("1")) {
                    out.put(pietanza(d));
                }
            }
        }
        return out;
    }

    private Object getResource(Req r) {
        JSONObject d = store.find("pietanze", "IDResource", r.p("IDResource"));
        return d == null ? new JSONArray() : arr(pietanza(d));
    }

    /** A dish with every field Pietanza.loadData needs: defaults, its section's name and type, parts. */
    private JSONObject pietanza(JSONObject d) {
        JSONObject o = pub(store.object("pietanzaDefault"));
        JSONObject own = pub(d);
        for (Iterator<String> k = own.keys(); k.hasNext(); ) {
            String key = k.next();
            Store.put(o, key, own.opt(key));
        }
        JSONObject s = store.find("sezioni", "IDService", d.optString("IDService"));
        Store.put(o, "ServiceName", s == null ? "" : s.optString("Name"));
        Store.put(o, "ServiceType", s == null ? "F" : s.optString("Tipo"));
        if (!o.has("FullPrice")) {
            Store.put(o, "FullPrice", d.optString("Price"));
        }
        JSONArray parts = d.optJSONArray("_composizione");
        if (parts != null) {
            JSONArray comp = new JSONArray();
            for (int i = 0; i < parts.length(); i++) {
                comp.put(pietanza(store.find("pietanze", "IDResource", parts.optString(i))));
            }
            Store.put(o, "Composizione", comp);
        }
        return o;
    }

    /** The dish's own ingredients: those on it (Active 1) then those it can take (Active 0), grouped by type. */
    private Object getIngredienti(Req r) {
        JSONObject d = store.find("pietanze", "IDResource", r.p("IDResource"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        if (d == null) {
            return new JSONArray();
        }
        for (String kind : new String[]{"_base", "_extra"}) {
            JSONArray ids = d.optJSONArray(kind);
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject ing = store.find("ingredienti", "IDIngrediente", ids.optString(i));
                if (ing != null && !ing.optString("_esaurito").equals("1")) {
                    JSONObject o = pub(ing);
                    Store.put(o, "Active", kind.equals("_base") ? "1" : "0");
                    list.add(o);
                }
            }
        }
        Set<String> tipi = new LinkedHashSet<String>();
        for (JSONObject o : list) {
            tipi.add(o.optString("IDTipoIngrediente"));
        }
        JSONArray out = new JSONArray();
        for (String t : tipi) {
            for (JSONObject o : list) {
                if (o.optString("IDTipoIngrediente").equals(t)) {
                    out.put(o);
                }
            }
        }
        return out;
    }

    /** Of the dishes and ingredients of a past order, those sold out or gone. */
    private Object verificaDispoProdotti(Req r) {
        List<String> ids = new ArrayList<String>(), names = new ArrayList<String>();
        List<String> ingIds = new ArrayList<String>(), ingNames = new ArrayList<String>();
        for (String id : csv(r.p("prodotti"))) {
            JSONObject d = store.find("pietanze", "IDResource", id);
            if (d == null || d.optString("Esaurito").equals("1")) {
                ids.add(id);
                names.add(d == null ? id : d.optString("Title"));
            }
        }
        for (String id : csv(r.p("variazioni"))) {
            JSONObject ing = store.find("ingredienti", "IDIngrediente", id);
            if (ing == null || ing.optString("_esaurito").equals("1")) {
                ingIds.add(id);
                ingNames.add(ing == null ? id : ing.optString("Name"));
            }
        }
        return arr(obj("IDprodottiNonDispo", String.join(",", ids), "prodottiNonDispo", String.join(", ", names),
                "IDingNonDispo", String.join(",", ingIds), "ingNonDispo", String.join(", ", ingNames)));
    }

    private Object getStories(Req r) {
        return pubAll(store.rows("stories", "IDStoriesType", r.p("IDStoriesType").equals("") ? null : r.p("IDStoriesType")));
    }

    /**
     * A code: that coupon, or the refusal object {"error": ...} when it is unknown, expired or used up.
     * No code: the coupons given to the token's user (maybe none).
     */
    private Object getCoupon(Req r) {
        JSONObject u = byToken(r.p("token"));
        String code = r.p("Codice").trim();
        if (code.equals("")) {
            JSONArray out = new JSONArray();
            for (JSONObject c : store.rows("coupons", "_IDPerson", u == null ? "-" : u.optString("IDPerson"))) {
                if (!expired(c)) {
                    out.put(pub(c));
                }
            }
            return out;
        }
        JSONObject c = coupon(code);
        String error = null;
        if (c == null) {
            error = "SRVCOUPONNONVALIDO";
        } else if (expired(c)) {
            error = "SRVCOUPONSCADUTO";
        } else if ((c.has("maxDispo") && usesOf(code, null) >= c.optInt("maxDispo"))
                || (c.has("maxDispoPersona") && u != null && usesOf(code, u) >= c.optInt("maxDispoPersona"))) {
            error = "SRVCOUPONESAURITO";
        }
        return error != null ? obj("error", store.label(error, r.lang())) : arr(pub(c));
    }

    private JSONObject coupon(String code) {
        for (JSONObject c : store.rows("coupons", "Codice", null)) {
            if (c.optString("Codice").equalsIgnoreCase(code.trim())) {
                return c;
            }
        }
        return null;
    }

    private boolean expired(JSONObject c) {
        return !c.optString("DataClose").equals("") && c.optString("DataClose").compareTo(now("yyyy-MM-dd HH:mm:ss")) < 0;
    }

    private int usesOf(String code, JSONObject u) {
        int n = 0;
        for (JSONObject o : store.rows("ordini", "IDPerson", u == null ? null : u.optString("IDPerson"))) {
            if (o.optString("CodiceCoupon").equalsIgnoreCase(code)) {
                n++;
            }
        }
        return n;
    }

    /** The cross-selling sections the cart has nothing from yet. */
    private Object getSezioniCrosselling(Req r) {
        List<String> codes = csv(r.p("codiciProdotti"));
        JSONArray out = new JSONArray();
        for (JSONObject s : store.rows("sezioni", "_cross", "1")) {
            boolean inCart = false;
            for (JSONObject d : store.rows("pietanze", "IDService", s.optString("IDService"))) {
                inCart |= codes.contains(d.optString("IDResource"));
            }
            if (!inCart) {
                out.put(pub(s));
            }
        }
        return out;
    }

    /** Per section: FULL when today's orders for that time slot already hold _maxProduzione of its items. */
    private Object checkProduzioneSezioni(Req r) {
        JSONArray out = new JSONArray();
        for (String id : csv(r.p("idsSezioni"))) {
            JSONObject s = store.find("sezioni", "IDService", id);
            if (s == null) {
                continue;
            }
            int made = 0;
            for (JSONObject o : ordersIn(r.p("IDTempoConsegna"), today())) {
                JSONArray righe = o.optJSONArray("Righe");
                for (int i = 0; i < righe.length(); i++) {
                    made += righe.optJSONObject(i).optString("IDService").equals(id) ? righe.optJSONObject(i).optInt("Qta", 1) : 0;
                }
            }
            int max = s.optInt("_maxProduzione", 0);
            out.put(max > 0 && made >= max ? obj("res", "FULL", "nomeService", s.optString("Name")) : obj("res", "OK"));
        }
        return out;
    }

    private List<JSONObject> ordersIn(String slot, String day) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : store.rows("ordini", "IDTempoConsegna", slot)) {
            if (o.optString("Giorno").equals(day) && !o.optString("IDStato").equals("5")) {
                out.add(o);
            }
        }
        return out;
    }

    /** The slots for an order type on a day ("" = today, any weekday): none on a closed day, none that are full. */
    private Object getAllTempiConsegna(Req r) {
        String giorno = r.p("giorno");
        JSONArray out = new JSONArray();
        if (!giorno.equals("") && !open(giorno)) {
            return out;
        }
        for (JSONObject t : store.rows("tempi", "IDTempoConsegna", null)) {
            boolean forType = t.optString("_tipo").equals("") || t.optString("_tipo").equalsIgnoreCase(r.p("TipoConsegna"));
            int max = t.optInt("_max", 0);
            if (forType && !(max > 0 && ordersIn(t.optString("IDTempoConsegna"), giorno.equals("") ? today() : giorno).size() >= max)) {
                out.put(pub(t));
            }
        }
        return out;
    }

    /** The served zones holding the point, the smallest first; none when it is outside them all. */
    private Object checkGeofence(Req r) {
        List<JSONObject> in = new ArrayList<JSONObject>();
        if (!r.p("Lat").equals("") && !r.p("Lon").equals("")) {
            for (JSONObject z : store.rows("zone", "IDZona", null)) {
                if (km(num(r.p("Lat")), num(r.p("Lon")), num(z.optString("Lat")), num(z.optString("Lon"))) <= num(z.optString("RaggioKm"))) {
                    in.add(z);
                }
            }
        }
        Collections.sort(in, (a, b) -> Double.compare(num(a.optString("RaggioKm")), num(b.optString("RaggioKm"))));
        JSONArray out = new JSONArray();
        for (JSONObject z : in) {
            out.put(obj("IDZona", z.optString("IDZona"), "NomeZona", z.optString("NomeZona"), "Extra", z.optString("Extra"), "ImportoMinZona", z.optString("ImportoMinZona")));
        }
        return out;
    }

    /**
     * Stores the order with its lines (Resources, a JSON array text) and total, uses the credit when
     * asked and gives the venue's cashback; answers [{res:"OK", data:IDOrdine}], [{res:"KO|why"}], or
     * [{res:"null", data:""}] for a time slot that is gone or full.
     */
    private Object newOrdine(Req r) throws Exception {
        JSONObject u = byToken(r.p("token"));
        if (!r.p("token").equals("") && u == null) {
            return ko(store.label("SRVTOKEN", r.lang()));
        }
        JSONArray res = new JSONArray(r.p("Resources").equals("") ? "[]" : r.p("Resources"));
        if (res.length() == 0) {
            return ko(store.label("SRVCARRELLOVUOTO", r.lang()));
        }
        String day = r.p("giornoOrdine").equals("") ? today() : r.p("giornoOrdine");
        String slot = r.p("IDTempoConsegna");
        JSONObject t = store.find("tempi", "IDTempoConsegna", slot);
        if (!slot.equals("") && (t == null || (t.optInt("_max", 0) > 0 && ordersIn(slot, day).size() >= t.optInt("_max")))) {
            return arr(obj("res", "null", "data", ""));
        }
        JSONArray righe = new JSONArray();
        for (int i = 0; i < res.length(); i++) {
            JSONObject line = res.optJSONObject(i);
            JSONObject d = store.find("pietanze", "IDResource", line.optString("IDResource"));
            if (d == null || d.optString("Esaurito").equals("1")) {
                return ko((d == null ? line.optString("IDResource") : d.optString("Title")) + " " + store.label("SRVNONDISPONIBILE", r.lang()));
            }
            righe.put(obj("IDResource", d.optString("IDResource"), "Title", d.optString("Title"), "IDService", d.optString("IDService"),
                    "Qta", line.optInt("Qta", 1), "Prezzo", line.opt("Prezzo"), "Addons", line.optJSONArray("Addons") == null ? new JSONArray() : line.optJSONArray("Addons")));
        }
        String code = r.p("CodiceCoupon");
        if (!code.equals("") && (coupon(code) == null || expired(coupon(code)))) {
            return ko(store.label("SRVCOUPONNONVALIDO", r.lang()));
        }
        String id = store.newId();
        JSONObject o = new JSONObject();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!e.getKey().equals("Resources") && !e.getKey().equals("action")) {
                Store.put(o, e.getKey(), e.getValue());
            }
        }
        double totale = num(r.p("TotaleOrdine"));
        Object[] kv = {"IDOrdine", id, "Progressivo", String.valueOf(store.rows("ordini", "Giorno", day).size() + 1), "Giorno", day,
                "Data", now("dd/MM/yyyy HH:mm"), "IDPerson", u == null ? "" : u.optString("IDPerson"), "IDStato", "1", "Righe", righe};
        for (int i = 0; i < kv.length; i += 2) {
            Store.put(o, (String) kv[i], kv[i + 1]);
        }
        store.orders().put(o);
        if (u != null && r.p("usaCredito").equals("1") && Math.min(credito(u), totale) > 0) {
            addCredito(u, -Math.min(credito(u), totale), id);
        }
        JSONObject v = store.location();
        double cashback = num(v.optString("cashbackCredito"));
        if (u != null && store.hasModule("CASHBACK") && cashback > 0 && totale >= num(v.optString("importoMinimoCashback"))) {
            addCredito(u, Math.min(totale * cashback / 100, num(v.optString("maxcashbackCredito"))), id);
        }
        return arr(obj("res", "OK", "data", id));
    }

    private Object getProgressivoOrdine(Req r) {
        JSONObject o = store.find("ordini", "IDOrdine", r.p("IDOrdine"));
        return o == null ? "" : o.optString("Progressivo");
    }

    // ---------------------------------------------------------------- kiosk

    /** A customer's app QR code, "token" or "token_IDLocation": that user, or res KO. */
    private Object checkQrCode(Req r) {
        String code = r.p("tokenString").trim();
        int us = code.indexOf('_');
        JSONObject u = byToken(code);
        if (us >= 0 && !r.p("IDLocation").equals("") && !code.substring(us + 1).equals(r.p("IDLocation"))) {
            u = null;
        }
        if (u == null || u.optString("Eliminato").equals("1")) {
            return arr(obj("res", "KO"));
        }
        return arr(obj("res", "OK", "id", u.optString("IDPerson"), "nome", u.optString("Name"), "coins", String.valueOf(u.optInt("TotCoins")), "token", u.optString("Token")));
    }

    private Object getUserByIdPoket(Req r) {
        JSONObject u = byToken(r.p("token"));
        if (u == null) {
            return obj("error", store.label("SRVTOKEN", r.lang()));
        }
        return obj("res", obj("prizesCount", store.rows("vincite", "IDPerson", u.optString("IDPerson")).size(), "loyaltyPoints", u.optInt("TotCoins")));
    }

    private Object setOnOrder(Req r, String key, String value, String logKey, String log) {
        JSONObject o = store.find("ordini", "IDOrdine", r.p("IDOrdine"));
        if (o != null) {
            Store.put(o, key, value);
            Store.put(o, logKey, log);
        }
        return arr(obj("res", o != null ? "OK" : "KO"));
    }

    private Object getDepartmentResources(Req r) {
        JSONArray out = new JSONArray();
        for (String id : csv(r.p("IDSResource"))) {
            JSONObject d = store.find("pietanze", "IDResource", id);
            if (d != null) {
                out.put(obj("IDResource", id, "Reparto", d.optString("_reparto", "1")));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- loyalty, credit

    /** TipoGioco MISSION: the missions' prizes; otherwise the spin wheel's. */
    private Object getPremi(Req r) {
        return pubAll(store.rows("premi", "TipoGioco", r.p("TipoGioco").equals("MISSION") ? "MISSION" : "SPINWHEEL"));
    }

    /** Takes the coins (a spin or a mission prize) from the user, and records the prize won, if any. */
    private Object updateCoins(Req r) {
        JSONObject u = byToken(r.p("token"));
        int coins = (int) Math.round(num(r.p("coins")));
        if (u == null || coins < 0 || u.optInt("TotCoins") < coins) {
            return arr(obj("res", "KO"));
        }
        Store.put(u, "TotCoins", u.optInt("TotCoins") - coins);
        if (!r.p("idpremio").equals("")) {
            store.table("vincite").put(obj("IDPerson", u.optString("IDPerson"), "IDPremio", r.p("idpremio"), "Data", now("dd/MM/yyyy HH:mm")));
        }
        return arr(obj("res", "OK", "TotCoins", String.valueOf(u.optInt("TotCoins"))));
    }

    private Object getOperazioniCredito(Req r) {
        JSONObject u = byToken(r.p("token"));
        List<JSONObject> ops = store.rows("operazioniCredito", "IDPerson", u == null ? "-" : u.optString("IDPerson"));
        Collections.reverse(ops);
        return pubAll(ops);
    }

    private double credito(JSONObject u) {
        double tot = 0;
        for (JSONObject op : store.rows("operazioniCredito", "IDPerson", u.optString("IDPerson"))) {
            tot += num(op.optString("Valore"));
        }
        return tot;
    }

    private void addCredito(JSONObject u, double valore, String idOrdine) {
        store.table("operazioniCredito").put(obj("IDPersonCredito", store.newId(), "IDPerson", u.optString("IDPerson"), "Valore", money(valore),
                "DataOraOrdineIT", now("dd/MM/yyyy HH:mm"), "IDOrdine", idOrdine));
    }

    // ---------------------------------------------------------------- gift cards

    /** The card by its code, with its balance (the sum of its operations) and active coupons; Stato "A" keeps active rows only. */
    private Object getInfoGiftCard(Req r) {
        JSONObject g = giftcard(r.p("Numero"));
        if (g == null) {
            return new JSONArray();
        }
        JSONObject o = pub(g);
        int attivi = 0;
        for (String list : new String[]{"Crediti", "Coupon"}) {
            JSONArray rows = new JSONArray();
            for (int i = 0; i < g.optJSONArray(list).length(); i++) {
                JSONObject row = g.optJSONArray(list).optJSONObject(i);
                attivi += list.equals("Coupon") && row.optString("Stato").equals("A") ? 1 : 0;
                if (!r.p("Stato").equals("A") || row.optString("Stato").equals("A")) {
                    rows.put(row);
                }
            }
            Store.put(o, list, rows);
        }
        Store.put(o, "Saldo", money(saldo(g)));
        Store.put(o, "CouponAttivi", String.valueOf(attivi));
        return arr(o);
    }

    private JSONObject giftcard(String codice) {
        for (JSONObject g : store.rows("giftcards", "Codice", null)) {
            if (g.optString("Codice").equalsIgnoreCase(codice.trim()) && !codice.trim().equals("")) {
                return g;
            }
        }
        return null;
    }

    private double saldo(JSONObject g) {
        double tot = 0;
        for (int i = 0; i < g.optJSONArray("_ops").length(); i++) {
            tot += num(g.optJSONArray("_ops").optJSONObject(i).optString("Valore"));
        }
        return tot;
    }

    /** The card and row holding the id in its list (Crediti or Coupon), or null. */
    private JSONObject[] giftcardRow(String list, String key, String id) {
        for (JSONObject g : store.rows("giftcards", "Codice", null)) {
            for (int i = 0; i < g.optJSONArray(list).length(); i++) {
                if (g.optJSONArray(list).optJSONObject(i).optString(key).equals(id)) {
                    return new JSONObject[]{g, g.optJSONArray(list).optJSONObject(i)};
                }
            }
        }
        return null;
    }

    /** An active credit becomes redeemed: its value leaves the balance. */
    private Object riscattaCreditoGiftCard(Req r) {
        JSONObject[] gr = giftcardRow("Crediti", "IDGiftcardCredito", r.p("IDGiftcardCredito"));
        if (gr == null || !gr[1].optString("Stato").equals("A")) {
            return arr(obj("res", "KO"));
        }
        Store.put(gr[1], "Stato", "R");
        Store.put(gr[1], "DataRiscattoIT", now("dd/MM/yyyy HH:mm"));
        JSONObject u = byToken(r.p("token"));
        gr[0].optJSONArray("_ops").put(obj("Valore", money(-num(gr[1].optString("Valore"))), "IDPerson", u == null ? "" : u.optString("IDPerson"),
                "IDOrdine", "", "DataTransazIT", now("dd/MM/yyyy HH:mm")));
        return arr(obj("res", "OK"));
    }

    private Object riscattaCouponGiftCard(Req r) {
        JSONObject[] gr = giftcardRow("Coupon", "IDGiftcardCoupon", r.p("IDGiftcardCoupon"));
        if (gr == null || !gr[1].optString("Stato").equals("A")) {
            return arr(obj("res", "KO"));
        }
        Store.put(gr[1], "Stato", "R");
        Store.put(gr[1], "DataRiscattoIT", now("dd/MM/yyyy HH:mm"));
        gr[0].optJSONArray("_opsCoupon").put(obj("TestoCoupon", gr[1].optString("TestoCoupon"), "Tipo", gr[1].optString("Tipo"),
                "DataRiscattoIT", gr[1].optString("DataRiscattoIT")));
        return arr(obj("res", "OK"));
    }

    private JSONObject admin(Req r) {
        JSONObject u = byToken(r.p("token"));
        return u != null && u.optString("Role").equals("admin") ? u : null;
    }

    private Object insertGiftcard(Req r) {
        String codice = r.p("Codice").trim();
        if (admin(r) == null || codice.equals("") || giftcard(codice) != null) {
            return arr(obj("res", "KO"));
        }
        JSONObject g = obj("IDGiftcard", store.newId(), "Codice", codice, "Attiva", r.p("Attiva").equals("") ? "1" : r.p("Attiva"),
                "Crediti", new JSONArray(), "Coupon", new JSONArray(), "_ops", new JSONArray(), "_opsCoupon", new JSONArray());
        store.table("giftcards").put(g);
        return arr(obj("res", "OK", "IDGiftcard", g.optString("IDGiftcard")));
    }

    /** Valore "12,5" adds a credit, "-12.5" uses that much of the balance (never below zero). */
    private Object insertOrRemoveGiftcardCredito(Req r) {
        JSONObject a = admin(r);
        JSONObject g = store.find("giftcards", "IDGiftcard", r.p("IDGiftcard"));
        double v = num(r.p("Valore"));
        if (a == null || g == null || v == 0 || saldo(g) + v < -0.001) {
            return arr(obj("res", "KO"));
        }
        if (v > 0) {
            g.optJSONArray("Crediti").put(obj("IDGiftcardCredito", store.newId(), "Stato", "A", "Valore", money(v), "DataRiscattoIT", ""));
        }
        g.optJSONArray("_ops").put(obj("Valore", money(v), "IDPerson", a.optString("IDPerson"), "IDOrdine", "", "DataTransazIT", now("dd/MM/yyyy HH:mm")));
        return arr(obj("res", "OK"));
    }

    private Object elencoOperazioniGiftcard(Req r) {
        JSONObject g = store.find("giftcards", "IDGiftcard", r.p("IDGiftcard"));
        JSONArray out = new JSONArray();
        JSONArray ops = g == null ? new JSONArray() : g.optJSONArray(r.p("tipo").equals("coupon") ? "_opsCoupon" : "_ops");
        for (int i = 0; i < ops.length(); i++) {
            JSONObject op = pub(ops.optJSONObject(i));
            JSONObject u = store.find("users", "IDPerson", op.optString("IDPerson"));
            Store.put(op, "Nominativo", u == null ? "" : (u.optString("Name") + " " + u.optString("Surname")).trim());
            out.put(op);
        }
        return out;
    }

    // ---------------------------------------------------------------- table booking

    /** The next days the venue is open: giorno as shown ("sabato 12/07"), dataValore as sent back. */
    private Object getGiorniPrenotabili(Req r) {
        JSONArray out = new JSONArray();
        Calendar c = Calendar.getInstance();
        Locale loc = r.lang().equals("ITA") ? Locale.ITALIAN : Locale.ENGLISH;
        for (int i = 0; i < Integer.parseInt(store.setting("giorniPrenotabili")); i++) {
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
            if (open(day)) {
                out.put(obj("giorno", new SimpleDateFormat("EEEE dd/MM", loc).format(c.getTime()), "dataValore", day));
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    /**
     * The booking slots of a day with the room's free tables for the party (Tavoli left out when none
     * is free); with IDTempoConsegna, just that slot, Tavoli possibly empty.
     */
    private Object checkDispTavoli(Req r) {
        JSONArray out = new JSONArray();
        String slot = r.p("IDTempoConsegna");
        for (JSONObject f : store.rows("fascePrenotazione", "IDTempoConsegna", slot.equals("") ? null : slot)) {
            JSONArray free = freeTables(r.p("Giorno"), r.p("IDSala"), f.optString("IDTempoConsegna"), posti(r.p("Posti")));
            JSONObject o = obj("Tempo", f.optString("Tempo"), "IDTempoConsegna", f.optString("IDTempoConsegna"));
            if (free.length() > 0 || !slot.equals("")) {
                Store.put(o, "Tavoli", free);
            }
            out.put(o);
        }
        return out;
    }

    private JSONArray freeTables(String day, String sala, String slot, int posti) {
        JSONArray out = new JSONArray();
        for (JSONObject t : store.rows("tavoli", "IDSala", sala.equals("") ? null : sala)) {
            if (t.optInt("MinPosti") <= posti && posti <= t.optInt("MaxPosti") && !booked(day, slot, t.optString("IDTavolo"))) {
                out.put(pub(t));
            }
        }
        return out;
    }

    private boolean booked(String day, String slot, String tavolo) {
        for (JSONObject b : store.rows("prenotazioni", "IDTavolo", tavolo)) {
            if (b.optString("DataPrenotazione").equals(day) && b.optString("IDTempoConsegna").equals(slot) && !b.optString("StatoPrenotazione").equals("Annullata")) {
                return true;
            }
        }
        return false;
    }

    /** A party size as sent (the app may send a table's Descrizione here): its first number, else 1. */
    private static int posti(String s) {
        String digits = s.replaceAll("^\\D*(\\d+).*$", "$1");
        return digits.matches("\\d+") ? Integer.parseInt(digits) : 1;
    }

    /** Takes the table (or, with none given, the first one free for the party) for that day and slot. */
    private Object insertPrenotazione(Req r) {
        String day = r.p("DataPrenotazione");
        String slot = r.p("IDTempoConsegna");
        JSONObject f = store.find("fascePrenotazione", "IDTempoConsegna", slot);
        String tavolo = r.p("IDTavolo");
        if (tavolo.equals("") && f != null) {
            JSONArray free = freeTables(day, r.p("IDSala"), slot, posti(r.p("PostiPrenotati")));
            tavolo = free.length() > 0 ? free.optJSONObject(0).optString("IDTavolo") : "";
        }
        if (f == null || !day.matches("\\d{4}-\\d{2}-\\d{2}") || store.find("tavoli", "IDTavolo", tavolo) == null || booked(day, slot, tavolo)) {
            return arr(obj("res", "KO"));
        }
        JSONObject b = obj("IDPrenotazione", store.newId(), "IDTavolo", tavolo, "TempoConsegna", f.optString("Tempo"),
                "DataPrenotazioneIT", day.substring(8) + "/" + day.substring(5, 7) + "/" + day.substring(0, 4), "StatoPrenotazione", "Confermata");
        for (String key : new String[]{"IDSala", "IDTempoConsegna", "DataPrenotazione", "NominativoUtente", "TelefonoUtente", "EmailUtente", "IDPerson", "Note", "PostiPrenotati"}) {
            Store.put(b, key, r.p(key));
        }
        store.bookings().put(b);
        return arr(obj("res", "OK", "IDPrenotazione", b.optString("IDPrenotazione")));
    }

    // ---------------------------------------------------------------- helpers

    /** A user by token; a kiosk's scanned "token_IDLocation" finds the same user. */
    private JSONObject byToken(String token) {
        if (token.trim().equals("")) {
            return null;
        }
        JSONObject u = store.find("users", "Token", token.trim());
        return u != null || token.indexOf('_') < 0 ? u : store.find("users", "Token", token.substring(0, token.indexOf('_')));
    }

    /** Whether the venue opens on that day (yyyy-MM-dd), by the weekdays of giorni (1 = Monday). */
    private boolean open(String day) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(day));
            int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            return store.find("giorni", "GiornoSettimana", String.valueOf(weekday)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private JSONArray list(String table) {
        return pubAll(store.rows(table, "", null));
    }

    private static JSONArray pubAll(List<JSONObject> rows) {
        JSONArray out = new JSONArray();
        for (JSONObject o : rows) {
            out.put(pub(o));
        }
        return out;
    }

    /** A copy without the store's own keys (those starting with "_"). */
    private static JSONObject pub(JSONObject o) {
        JSONObject out = new JSONObject();
        for (Iterator<String> k = o.keys(); k.hasNext(); ) {
            String key = k.next();
            if (!key.startsWith("_")) {
                Store.put(out, key, o.opt(key));
            }
        }
        return out;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            Store.put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        for (Object item : items) {
            a.put(item);
        }
        return a;
    }

    private static JSONArray status(boolean ok) {
        return arr(obj("status", ok ? "OK" : "KO"));
    }

    private static JSONArray ko(String why) {
        return arr(obj("res", "KO|" + why, "data", ""));
    }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<String>();
        for (String part : s.split(",")) {
            if (!part.trim().equals("")) {
                out.add(part.trim());
            }
        }
        return out;
    }

    /** A number as the app sends it ("12,5", "7.0", " 3"), 0 when it is none. */
    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    private static String today() {
        return now("yyyy-MM-dd");
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
