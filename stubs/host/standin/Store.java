// Stand-in for the app's server AppServices.php, which can't be had: the small data store behind it.
// It holds the tables of seed.json as org.json arrays and objects; AppServer's handlers read and
// change them, and tests read and change them too (every method locks the store).
package standin;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {

    private final JSONObject db;
    private int nextId = 5000;

    public Store(JSONObject seed) {
        db = seed;
    }

    /** Loads the classpath resource standin/seed.json, else the file stubs/host/standin/seed.json. */
    public static Store load() {
        try {
            InputStream in = Store.class.getClassLoader().getResourceAsStream("standin/seed.json");
            byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/host/standin/seed.json"));
            if (in != null) {
                in.close();
            }
            return new Store(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not found or not valid", e);
        }
    }

    /** The live table: ordini, prenotazioni, users, pietanze, coupons, giftcards, posta, ... */
    public synchronized JSONArray table(String name) {
        if (!db.has(name)) {
            put(db, name, new JSONArray());
        }
        return db.optJSONArray(name);
    }

    public synchronized JSONObject find(String table, String key, String value) {
        List<JSONObject> r = rows(table, key, value);
        return r.isEmpty() ? null : r.get(0);
    }

    /** Rows whose key equals value; a null value matches every row. */
    public synchronized List<JSONObject> rows(String table, String key, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject o = t.optJSONObject(i);
            if (o != null && (value == null || value.equals(o.optString(key)))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The venue answered by getLocation (modules, languages, colours, delivery points, ...). */
    public synchronized JSONObject location() {
        return db.optJSONObject("location");
    }

    public synchronized JSONObject object(String name) {
        return db.optJSONObject(name);
    }

    public synchronized String setting(String name) {
        return db.optString(name);
    }

    public synchronized void setSetting(String name, String value) {
        put(db, name, value);
    }

    public synchronized boolean hasModule(String code) {
        return indexOfModule(code) >= 0;
    }

    public synchronized void setModule(String code, boolean on) {
        JSONArray m = location().optJSONArray("Moduli");
        int i = indexOfModule(code);
        if (on && i < 0) {
            JSONObject mod = new JSONObject();
            put(mod, "IDModulo", newId());
            put(mod, "Name", code);
            m.put(mod);
        } else if (!on && i >= 0) {
            m.remove(i);
        }
    }

    private int indexOfModule(String code) {
        JSONArray m = location().optJSONArray("Moduli");
        for (int i = 0; i < m.length(); i++) {
            if (m.optJSONObject(i).optString("Name").equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /** A user by e-mail (any case), username or token. */
    public synchronized JSONObject user(String emailOrToken) {
        JSONArray t = table("users");
        for (int i = 0; i < t.length(); i++) {
            JSONObject u = t.optJSONObject(i);
            if (!emailOrToken.equals("") && (u.optString("Email").equalsIgnoreCase(emailOrToken)
                    || u.optString("Username").equals(emailOrToken) || u.optString("Token").equals(emailOrToken))) {
                return u;
            }
        }
        return null;
    }

    public synchronized void setCoins(String emailOrToken, int coins) {
        put(user(emailOrToken), "TotCoins", coins);
    }

    /** The label text in a language of the venue (its index in Lingue); the first language otherwise. */
    public synchronized String label(String key, String lang) {
        JSONArray v = db.optJSONObject("labels").optJSONArray(key);
        if (v == null) {
            return key;
        }
        JSONArray lingue = location().optJSONArray("Lingue");
        for (int i = 0; i < lingue.length(); i++) {
            if (lingue.optJSONObject(i).optString("Sigla").equalsIgnoreCase(lang) && i < v.length()) {
                return v.optString(i);
            }
        }
        return v.optString(0);
    }

    public synchronized void setLabel(String key, String... values) {
        put(db.optJSONObject("labels"), key, new JSONArray(java.util.Arrays.asList(values)));
    }

    public synchronized JSONArray orders() {
        return table("ordini");
    }

    public synchronized JSONArray bookings() {
        return table("prenotazioni");
    }

    /** What the server "sent": SMS codes ({tipo:"SMS", token, otp}) and password e-mails. */
    public synchronized JSONArray outbox() {
        return table("posta");
    }

    /** The last SMS code sent for a token, or "". */
    public synchronized String otp(String token) {
        List<JSONObject> sms = rows("posta", "token", token);
        return sms.isEmpty() ? "" : sms.get(sms.size() - 1).optString("otp");
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** JSONObject.put without the checked JSONException of Android's org.json. */
    public static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
