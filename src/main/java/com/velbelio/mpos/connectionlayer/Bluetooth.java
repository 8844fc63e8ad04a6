/*
 * Opens a serial RFCOMM link to an already-paired Bluetooth device and hands its streams to the
 * StreamServer base class. A caller sets a MAC prefix or a name prefix, then calls openConnection.
 * openConnection checks the adapter, whether it is enabled and, on API 31 and above, the
 * BLUETOOTH_CONNECT permission, then searches the bonded devices. On success the socket's input
 * and output streams go into the inherited fields; on failure a ConnectionErrorCode is recorded
 * and false is returned. closeConnection later closes the same socket.
 */
package com.velbelio.mpos.connectionlayer;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

public class Bluetooth
	extends StreamServer
	implements ICommDevice
{
  /**
   * Created by openConnection and closed by closeConnection; it stays null until a matching device
   * has been found.
   */
  private BluetoothSocket bluetoothSocket;

  /**
   * Empty by default, so a name search with no name set matches the first bonded device whose name
   * is not null, because every string starts with "".
   */
  private String deviceName = "";

  /**
   * When not empty this takes precedence over deviceName in openConnection.
   */
  private String macAddress = null;

  private Logger logger = new Logger("ConnectionLayer: Bluetooth");

  /**
   * Null until openConnection has run once; after that it holds the outcome of the latest attempt.
   */
  private ConnectionErrorCode connectionErrorCode = null;

  private final Context context;

  boolean connected = false;

  boolean discovered = false;

  private byte[] gattBuffer = null;

  private int gattBufferIndex = 0;

  public Bluetooth(Context context)
  {
    this.context = context;
  }

  /**
   * Returns the first bonded device whose address starts with the given text, so "00:11:22"
   * matches "00:11:22:33:44:55". It returns null when the permission check fails, when the bonded
   * set is null or when nothing matches; among several matches, the set's iteration order decides.
   */
  private BluetoothDevice findBluetoothAdapterByAddress(String macAddress)
  {
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (android.os.Build.VERSION.SDK_INT >= 31
        && ActivityCompat.checkSelfPermission(context,
                                              Manifest.permission.BLUETOOTH_CONNECT)
            != PackageManager.PERMISSION_GRANTED)
    {
      logger.logWarning("Can't find bluetooth adapter (by address) because BLUETOOTH_CONNECT permission is NOT granted");
    }
    else
    {
      Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
      if (pairedDevices == null)
      {
        return null;
      }
      for (BluetoothDevice bt : pairedDevices)
      {
        logger.logInfo("name=" + bt.getName() + " " + "MAC=" + bt.getAddress());
        if (bt.getAddress().startsWith(macAddress))
        {
          return bt;
        }
      }
    }
    return null;
  }

  /**
   * Same search as by address but on the device name; bonded devices with a null name are skipped
   * instead of compared.
   */
  private BluetoothDevice findBluetoothAdapterByName(String deviceName)
  {
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (android.os.Build.VERSION.SDK_INT >= 31
        && ActivityCompat.checkSelfPermission(context,
                                              Manifest.permission.BLUETOOTH_CONNECT)
            != PackageManager.PERMISSION_GRANTED)
    {
      logger.logWarning("Can't find bluetooth adapter (by name) because BLUETOOTH_CONNECT permission is NOT granted");
    }
    else
    {
      Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
      if (pairedDevices == null)
      {
        return null;
      }
      for (BluetoothDevice bt : pairedDevices)
      {
        logger.logInfo("name=" + bt.getName() + " " + "MAC=" + bt.getAddress());
        if (bt.getName() != null && bt.getName().startsWith(deviceName))
        {
          return bt;
        }
      }
    }
    return null;
  }


  /**
   * Close errors are logged, not thrown, and the socket reference is kept, so a later call acts on
   * the same socket again.
   */
  @Override
  public void closeConnection()
  {
    try
    {
      if (bluetoothSocket != null)
      {
        bluetoothSocket.close();
      }
      else
      {
        logger.logError("closeConnection(): bluetoothSocket.close() NOT called because bluetoothSocket obj is NULL");
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      logger.logError("close error: caught exception: " + e.getMessage());
    }
  }

  @Override
  public ConnectionErrorCode getConnectionErrorCode()
  {
    return connectionErrorCode;
  }

  @Override
  public void initializeAnnotations()
  {
    // Stores the Bluetooth-specific annotation classes in the fields inherited from StreamServer.
    dataReceivedAnnotationType = BluetoothDataReceived.class;
    connectionDroppedAnnotationType = BluetoothConnectionDropped.class;
  }

  /**
   * Checks run in a fixed order and the first failure sets the code: no adapter or a disabled
   * adapter gives CONNECTION_ERROR_INTERFACE_NOT_ENABLED, and a missing permission gives
   * CONNECTION_ERROR_PERMISSION_NOT_GRANTED. No matching bonded device gives
   * CONNECTION_ERROR_DEVICE_NOT_PAIRED. A SecurityException from connect gives
   * CONNECTION_ERROR_FAILED, and an IOException from socket creation, connect or stream access
   * gives CONNECTION_ERROR_SERVICE_NOT_FOUND.
   */
  @Override
  public boolean openConnection()
  {
    final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (mBluetoothAdapter == null)
    {
      logger.logWarning("device does not support Bluetooth");
      connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_INTERFACE_NOT_ENABLED;
      return false;
    }

    if (!mBluetoothAdapter.isEnabled())
    {
      logger.logWarning("Bluetooth is not enabled");
      connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_INTERFACE_NOT_ENABLED;
      return false;
    }
    // Below API 31 no runtime permission check is made here.
    if (android.os.Build.VERSION.SDK_INT >= 31
        && ActivityCompat.checkSelfPermission(context,
                                              Manifest.permission.BLUETOOTH_CONNECT)
            != PackageManager.PERMISSION_GRANTED)
    {
      logger.logWarning("BLUETOOTH_CONNECT permission is NOT granted");
      connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_PERMISSION_NOT_GRANTED;
      return false;
    }

    logger.logInfo("Bluetooth is enabled");

    BluetoothDevice bluetoothAdapter;
    // TextUtils.isEmpty treats null and "" alike, so with the default null address the name search
    // is used.
    if (!TextUtils.isEmpty(macAddress))
    {
      bluetoothAdapter = findBluetoothAdapterByAddress(macAddress);
    }
    else
    {
      bluetoothAdapter = findBluetoothAdapterByName(deviceName);
    }

    if (bluetoothAdapter == null)
    {
      logger.logWarning("Bluetooth device " + deviceName + " not found");
      connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_DEVICE_NOT_PAIRED;
      return false;
    }
    logger.logInfo("Found bluetooth device " + bluetoothAdapter.getName());

    try
    {
      // The device's advertised service UUIDs are only logged; the socket below uses a fixed UUID
      // whatever they are.
      ParcelUuid uuids[] = bluetoothAdapter.getUuids();
      if (uuids != null)
      {
        for (ParcelUuid mParcelUuid : uuids)
        {
          logger.logInfo(mParcelUuid.getUuid().toString());
        }
      }

      bluetoothSocket = bluetoothAdapter.createRfcommSocketToServiceRecord(UUID.fromString(
          "00001101-0000-1000-8000-00805F9B34FB"));
      try
      {
        // connect blocks until the link is up or fails; an I/O failure here lands in the outer
        // catch as SERVICE_NOT_FOUND.
        bluetoothSocket.connect();
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
        logger.logError("bluetooth open connection error: caught exception: " + e.getMessage());
        connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_FAILED;
        return false;
      }
      logger.logInfo("Bluetooth connection established");
      // The streams are fetched only after connect has returned, so a failed connect never
      // replaces the inherited stream fields.
      outputStream = bluetoothSocket.getOutputStream();
      inputStream = bluetoothSocket.getInputStream();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      logger.logError("bluetooth open connection error: caught exception: " + e.getMessage());
      connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_SERVICE_NOT_FOUND;
      return false;
    }
    connectionErrorCode = ConnectionErrorCode.SUCCESS;
    return true;
  }

  /**
   * A non-empty address here makes openConnection ignore the device name.
   */
  public void setDeviceAddress(String macAddress)
  {
    this.macAddress = macAddress;
  }

  public void setDeviceName(String deviceName)
  {
    this.deviceName = deviceName;
  }
}
