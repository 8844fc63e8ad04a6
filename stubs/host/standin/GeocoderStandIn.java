// Stand-in for the device's geocoding service behind android.location.Geocoder, which Robolectric
// does not provide: its own shadow keeps one answer per Geocoder object and leaves the name lookup
// the app uses unanswered, while the app makes a new Geocoder for every lookup. This is a small
// gazetteer instead: the test adds the addresses the device knows (add); a name lookup finds those
// whose address line holds every word asked (none for no words), a position lookup the nearest
// one. Applied with @Config(shadows = GeocoderStandIn.class); emptied after each test.
package standin;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderStandIn {
    private static final List<Address> known = new ArrayList<Address>();

    /** Makes an address known: "via civico, cap citta" at lat, lon. */
    public static void add(String via, String civico, String cap, String citta, double lat, double lon) {
        Address a = new Address(Locale.ITALY);
        a.setThoroughfare(via);
        a.setSubThoroughfare(civico);
        a.setPostalCode(cap);
        a.setLocality(citta);
        a.setAddressLine(0, via + " " + civico + ", " + cap + " " + citta);
        a.setLatitude(lat);
        a.setLongitude(lon);
        known.add(a);
    }

    @Resetter
    public static void reset() {
        known.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected void getFromLocationName(String name, int max, double lowerLeftLat, double lowerLeftLon,
            double upperRightLat, double upperRightLon, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<Address>();
        for (Address a : known) {
            if (found.size() < max && !words(name).isEmpty() && words(a.getAddressLine(0)).containsAll(words(name))) {
                found.add(a);
            }
        }
        listener.onGeocode(found);
    }

    @Implementation
    protected void getFromLocation(double lat, double lon, int max, Geocoder.GeocodeListener listener) {
        Address nearest = null;
        for (Address a : known) {
            if (nearest == null || distance(a, lat, lon) < distance(nearest, lat, lon)) {
                nearest = a;
            }
        }
        List<Address> found = new ArrayList<Address>();
        if (nearest != null && max > 0) {
            found.add(nearest);
        }
        listener.onGeocode(found);
    }

    private static List<String> words(String s) {
        List<String> out = new ArrayList<String>();
        for (String w : s.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) {
                out.add(w);
            }
        }
        return out;
    }

    private static double distance(Address a, double lat, double lon) {
        return Math.hypot(a.getLatitude() - lat, (a.getLongitude() - lon) * Math.cos(Math.toRadians(lat)));
    }
}
