// Stand-in for the device's geocoding service (what Android's Geocoder asks on a phone, which the
// tests' host can't reach): a Robolectric shadow of android.location.Geocoder, for tests that name it
// in @Config(shadows = ...). It knows the addresses a test gives it with add() and finds them by name
// as the phone would: getFromLocationName answers, in the order they were added, the addresses whose
// address line holds every word of the text asked (any case, punctuation aside); getFromLocation, a
// position's address, answers the known address nearest to it.
package standin;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class DeviceGeocoder {
    private static final List<Address> known = new ArrayList<>();

    /** Adds an address the device knows, e.g. ("Via Roma", "1", "47042", "Cesenatico", 44.2, 12.39). */
    public static Address add(String via, String civico, String cap, String citta, double lat, double lon) {
        Address a = new Address(Locale.ITALY);
        a.setThoroughfare(via);
        a.setSubThoroughfare(civico);
        a.setPostalCode(cap);
        a.setLocality(citta);
        a.setCountryName("Italia");
        a.setAddressLine(0, via + (civico == null ? "" : " " + civico) + ", " + cap + " " + citta + ", Italia");
        a.setLatitude(lat);
        a.setLongitude(lon);
        known.add(a);
        return a;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        // A null locationName fails here with NullPointerException, unlike Android's Geocoder,
        // which throws IllegalArgumentException.
        List<String> cercate = parole(locationName);
        List<Address> found = new ArrayList<>();
        for (Address a : known) {
            if (found.size() < maxResults && !cercate.isEmpty() && parole(a.getAddressLine(0)).containsAll(cercate)) {
                found.add(a);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lon, int maxResults) {
        Address nearest = null;
        for (Address a : known) {
            if (nearest == null || distanza(a, lat, lon) < distanza(nearest, lat, lon)) {
                nearest = a;
            }
        }
        List<Address> found = new ArrayList<>();
        if (nearest != null && maxResults > 0) {
            found.add(nearest);
        }
        return found;
    }

    private static double distanza(Address a, double lat, double lon) {
        return Math.hypot(a.getLatitude() - lat, (a.getLongitude() - lon) * Math.cos(Math.toRadians(lat)));
    }

    private static List<String> parole(String text) {
        List<String> words = new ArrayList<>(Arrays.asList(text.toLowerCase(Locale.ITALY).split("[^\\p{L}\\p{N}]+")));
        words.remove("");
        return words;
    }

    @Resetter
    public static void reset() {
        known.clear();
    }
}
