// Stand-in for the kiosk's own receipt printer (a device, which can't be had): an 80 mm ESC/POS
// printer on the kiosk's USB port (printer class, one bulk OUT endpoint), as
// Carrello/LastStepCartActivity.stampaKiosk and stampaKioskTallons reach it through Android's
// UsbManager. collega(context) attaches it to the device; it is also a Robolectric shadow of
// UsbDeviceConnection (tests name it in @Config(shadows = ...)) that keeps what the kiosk sends to
// it: stampati() gives the text of each ticket printed (a paper cut ends one), ESC/POS commands
// left out.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Implements(UsbDeviceConnection.class)
public class KioskUsbPrinter extends ShadowUsbDeviceConnection {
    private static final ByteArrayOutputStream ricevuto = new ByteArrayOutputStream();

    /** Plugs the printer into the kiosk's USB port, with the app allowed to use it. */
    public static void collega(Context context) {
        synchronized (ricevuto) {
            ricevuto.reset();
        }
        UsbInterface stampante = new UsbInterface(0, 0, "Printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        stampante.setEndpoints(new Parcelable[] {new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
        UsbConfiguration configurazione = new UsbConfiguration(1, "Printer", 0, 50);
        configurazione.setInterfaces(new Parcelable[] {stampante});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/003", 0x0dd4, 0x0205, 0, 0, 0, "Kiosk", "Printer 80mm", "1.0",
                new UsbConfiguration[] {configurazione}, "KP0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "KP0001";
                    }
                });
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
    }

    /** The text of each ticket printed, oldest first. */
    public static List<String> stampati() {
        byte[] tutto;
        synchronized (ricevuto) {
            tutto = ricevuto.toByteArray();
        }
        List<String> biglietti = new ArrayList<String>();
        int inizio = 0;
        for (int i = 0; i + 1 < tutto.length; i++) {
            if (tutto[i] == 0x1D && tutto[i + 1] == 'V') {
                int fine = i + (i + 2 < tutto.length && tutto[i + 2] >= 65 ? 4 : 3);
                try {
                    biglietti.add(NetworkPrinter.testo(new ByteArrayInputStream(tutto, inizio, fine - inizio)));
                } catch (IOException e) {
                    throw new IllegalStateException(e); // a byte array is read without I/O
                }
                inizio = fine;
                i = fine - 1;
            }
        }
        return biglietti;
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        // An IN endpoint gives -1 here, unlike Android, where bulkTransfer reads the device's data
        // into buffer. The timeout is ignored, and every OUT transfer is recorded and reports all
        // length bytes sent.
        if (endpoint.getDirection() != UsbConstants.USB_DIR_OUT) {
            return -1;
        }
        synchronized (ricevuto) {
            ricevuto.write(buffer, 0, length);
        }
        return length;
    }
}
