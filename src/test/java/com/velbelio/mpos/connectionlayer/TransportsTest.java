/*
 * Connects the layer to a PaxTerminal over Bluetooth, USB and a serial port in turn, and checks
 * that one 2300 payment goes through on each. For every test, setUp opens a single TCP socket to
 * the terminal, and each transport joins its device end to that socket. Bluetooth wires the
 * Robolectric socket's streams to it, USB uses a shadow whose bulk transfers read and write it,
 * and the serial port is a Unix domain socket whose accepted end is pumped both ways. tearDown
 * shuts the layer down before it stops the terminal and closes the socket.
 */
package com.velbelio.mpos.connectionlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.ParcelUuid;
import android.os.Parcelable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Collections;
import java.util.UUID;

import standin.PaxTerminal;

/**
 * The terminal over the other links: Bluetooth (Robolectric's Bluetooth socket as the device's
 * end), PAX USB and PAX serial port (through the PAX SDK replacement). Each end is joined to the
 * terminal stand-in by a TCP link, and the test pays through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TransportsTest.ShadowTerminalUsbConnection.class)
public class TransportsTest {
    /**
     * The standard Bluetooth Serial Port Profile UUID, used both as the device's advertised
     * service and as the RFCOMM record the socket is created for.
     */
    private static final String SERIAL_PORT_PROFILE = "00001101-0000-1000-8000-00805F9B34FB";

    /**
     * Holds the Unix socket file that serves as the serial port; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PaxTerminal terminal;
    /**
     * The one TCP connection to the terminal that whichever transport is under test writes into
     * and reads from.
     */
    private Socket link;
    private PosTestActivity activity;

    /** The USB device's end: bulk OUT transfers go to the terminal's link, bulk IN ones read from it. */
    @Implements(UsbDeviceConnection.class)
    public static class ShadowTerminalUsbConnection extends ShadowUsbDeviceConnection {
        /**
         * Static, because Robolectric creates the shadow instance itself; paymentOverUsb sets it
         * before the device is attached.
         */
        static Socket link;

        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // Direction comes from the endpoint address, so 0x02 is OUT and 0x81 is IN.
            try {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    link.getOutputStream().write(buffer, 0, length);
                    return length;
                }
                InputStream in = link.getInputStream();
                // Reads only what is already buffered, capped at the requested length, so an IN
                // transfer never blocks; when nothing is waiting it returns -1, as a failed
                // transfer does.
                return in.available() > 0 ? in.read(buffer, 0, Math.min(length, in.available())) : -1;
            } catch (IOException e) {
                // A closed link shows up as a failed transfer.
                return -1;
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        // The terminal's port is read back with getPort when the link is opened.
        terminal = PaxTerminal.start(0);
        link = new Socket(InetAddress.getLoopbackAddress(), terminal.getPort());
        // The layer is only started here; each test connects it over its own transport.
        activity = PosTestActivity.startLayer();
    }

    @After
    public void tearDown() throws IOException {
        ConnectionLayer.getInstance().shutdown();
        terminal.stop();
        link.close();
    }

    /** Copies until the source ends, on a thread of its own. */
    private static void pump(ReadableByteChannel from, WritableByteChannel to) {
        Thread pump = new Thread(() -> {
            ByteBuffer buffer = ByteBuffer.allocate(16384);
            try {
                // read returns -1 at end of stream, which ends the loop; a closed channel ends it
                // through the exception instead.
                while (from.read(buffer) >= 0) {
                    buffer.flip();
                    // A channel write may take only part of the buffer, so it is repeated until
                    // the buffer is drained.
                    while (buffer.hasRemaining()) {
                        to.write(buffer);
                    }
                    buffer.clear();
                }
            } catch (IOException closed) {
                // link closed
            }
        });
        // Daemon, so a pump still blocked in read does not keep the JVM alive after the test.
        pump.setDaemon(true);
        pump.start();
    }

    private void connectAndPay(PaxD200DeviceIdentifier pos) {
        // Connect waits until the layer reports the terminal as operative, so the payment starts
        // on a ready link.
        activity.connect(pos);
        ConnectionLayer layer = ConnectionLayer.getInstance();
        layer.payment(layer.getTerminalId(), 2300, "LINK", false);
        PaymentResult result = activity.await(PaymentResult.class);
        assertEquals(TransactionResultCode.RESULT_TRANSACTION_PERFORMED, result.getTransactionResult());
        assertEquals(2300, result.getAmount());
    }

    @Test
    public void paymentOverBluetooth() throws Exception {
        payOverBluetooth(true);
    }

    @Test
    public void paymentOverBluetoothToATerminalWhoseServiceUuidsAreNotCached() throws Exception {
        payOverBluetooth(false);
    }

    /** Pays through a paired terminal, with or without its service UUIDs cached by the phone. */
    private void payOverBluetooth(boolean uuidsCached) throws IOException {
        // Granted so that the layer's Bluetooth calls on the device are permitted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        // The device name matches the terminal's POS id.
        shadowOf(device).setName("MPAY-1850001234");
        // With uuidsCached false, the device reports no service UUIDs, and the layer still has to
        // reach the serial profile.
        if (uuidsCached) {
            shadowOf(device).setUuids(new ParcelUuid[] {ParcelUuid.fromString(SERIAL_PORT_PROFILE)});
        }
        // Bonded, so the layer finds the terminal among the paired devices.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString(SERIAL_PORT_PROFILE));
        OutputStream toTerminal = link.getOutputStream();
        // Bytes the layer writes on the socket go to the terminal's link; only the array write
        // overload is forwarded.
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(byte[] data, int offset, int length) throws IOException {
                toTerminal.write(data, offset, length);
            }
        });
        // The terminal's replies are pumped into the socket's input feeder, so the layer reads
        // them from the Bluetooth socket.
        pump(Channels.newChannel(link.getInputStream()), Channels.newChannel(shadowOf(socket).getInputStreamFeeder()));
        PaxD200DeviceIdentifier pos = new PaxD200DeviceIdentifier(activity);
        // A MAC address selects the Bluetooth transport.
        pos.setMacAddress(device.getAddress());
        connectAndPay(pos);
    }

    @Test
    public void paymentOverUsb() {
        // The shadow's static link must be set before the layer opens the USB device.
        ShadowTerminalUsbConnection.link = link;
        // Interface class 0xFF is the USB vendor-specific class.
        UsbInterface usbInterface = new UsbInterface(0, 0, "PAX", 0xFF, 0, 0);
        // Two bulk endpoints: 0x81, with bit 7 set, is IN (device to host), and 0x02 is OUT.
        usbInterface.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "PAX", 0, 50);
        configuration.setInterfaces(new Parcelable[] {usbInterface});
        // The serial number given to the builder and the one the reader returns are the same.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x0001, 0, 0, 0, "PAX", "D200", "1.0",
                new UsbConfiguration[] {configuration}, "1850001234", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1850001234";
                    }
                });
        UsbManager usb = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        // Registered with permission already granted, so opening the device needs no user prompt.
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        PaxD200DeviceIdentifier pos = new PaxD200DeviceIdentifier(activity);
        // For USB, only the transport type is set, with no address.
        pos.setCommDeviceType(CommDeviceType.USB);
        connectAndPay(pos);
    }

    @Test
    public void paymentOverSerialPort() throws Exception {
        String port = folder.getRoot().toPath().resolve("ttyPos1").toString();
        ServerSocketChannel line = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        line.bind(UnixDomainSocketAddress.of(port));
        // accept blocks until the layer opens the port, which happens on the test thread inside
        // connectAndPay, so it runs on its own thread and then pumps both directions.
        Thread plug = new Thread(() -> {
            try {
                SocketChannel end = line.accept();
                pump(end, Channels.newChannel(link.getOutputStream()));
                pump(Channels.newChannel(link.getInputStream()), end);
            } catch (IOException closed) {
                // no device plugged
            }
        });
        // Daemon, so if nothing ever connects, the blocked accept cannot keep the JVM alive.
        plug.setDaemon(true);
        plug.start();
        PaxD200DeviceIdentifier pos = new PaxD200DeviceIdentifier(activity);
        pos.setCommDeviceType(CommDeviceType.SERIAL);
        // The device name is the path of the Unix socket.
        pos.setDeviceName(port);
        connectAndPay(pos);
        // Closed after the payment has completed.
        line.close();
    }
}
