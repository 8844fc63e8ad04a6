/*
 * Provides the serial-port transport for the stream server. openConnection uses the PAX GL comm
 * helper to create a port on the configured device at 115200 baud, 8 data bits, no parity and 1
 * stop bit, then connects it and records a ConnectionErrorCode. streamReaderLoop replaces the base
 * class's stream reading: it polls the port, appends bytes to the inherited input buffer and posts
 * a data-received event. A CommException ends the loop and reports a dropped connection.
 */
package com.velbelio.mpos.connectionlayer;

import android.content.Context;

import com.pax.gl.commhelper.ICommSerialPort;
import com.pax.gl.commhelper.exception.CommException;
import com.pax.gl.commhelper.impl.PaxGLComm;

public class SerialCom extends StreamServer implements ICommDevice 
{	
	// Attributes

	private static String     serialDevice = "/dev/ttyPos1";
	/**
	 * Stays null until openConnection reaches the port-creation result.
	 */
	private ConnectionErrorCode  connectionErrorCode = null;
	private Logger               logger = new Logger("ConnectionLayer: USB");
	private Context context;
	
	private ICommSerialPort serialPort;
	
	public SerialCom(Context context, String device) {
		this.context = context;
		
		if(device != null)
			serialDevice = device;
	}
	
	@Override
	public void closeConnection() 
	{
		try 
		{
			serialPort.disconnect();
		} 
		catch (CommException e) 
		{			
			e.printStackTrace();
		}
	}
	
	public ConnectionErrorCode getConnectionErrorCode() {return connectionErrorCode;}

	@Override
	public void initializeAnnotations()
	{
		// Events are delivered to the recipient's methods that carry these USB annotation types.
		dataReceivedAnnotationType       = UsbDataReceived.class;
		connectionDroppedAnnotationType  = UsbConnectionDropped.class;
	}
	
	@Override
	public boolean openConnection() {
		boolean connected = false;
		
		try {
			serialPort = PaxGLComm.getInstance(context).createSerialPort(serialDevice, "115200,8,n,1");
		} catch (Exception e) {
			logger.logError("Caught EXCEPTION on:  PaxGLComm.getInstance(context).createUsbHost() !!!");
			// When creation throws, this returns false and leaves connectionErrorCode unchanged.
			return connected;
		}
		
		if(serialPort != null) {
			try {
				serialPort.connect();
				connected = true;
				connectionErrorCode = ConnectionErrorCode.SUCCESS;
			} catch (CommException e) {
				logger.logInfo("UsbCom: serialPort.connect(" + serialDevice + ") failed: " + e.getMessage());
				connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_DEVICE_NOT_FOUND;
			}
		} else {
			logger.logInfo("UsbCom: createSerialPort(" + serialDevice + ") failed");
			connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_DEVICE_NOT_FOUND;
		}
		
		return connected;
	}

	@Override
	public void send(byte[] byteArray)
	{
		if(byteArray == null) return;

		try {
			// Locks on the port so a send cannot overlap the reader thread's receive call.
			synchronized (serialPort) {
				serialPort.send(byteArray);
			}
		}
		catch (CommException e)
		{
			e.printStackTrace();
			logger.logError("send error: caught exception: " + e.getMessage());
		}
	}

	public void setDevice(String device) {
		serialDevice = device;
	}

	protected void streamReaderLoop()
	{
		byte[] buf;
		
		logger.logInfo("start streamReaderLoop");
		serialPort.setRecvTimeout(500);

		while(true) {
			try {
				synchronized (serialPort) {
					buf = serialPort.recvNonBlocking();
				}
				if(buf != null && buf.length > 0) {
					logger.logInfo("usb streamReaderLoop: received " + buf.length + " bytes");

					appendToInputBuffer(buf, buf.length);
					onDataReceived();
					// Skips the sleep, so more pending bytes are read at once.
					continue;
				}

				try {
					// Sleeps 100 ms only when nothing arrived. An interrupt is ignored, so only a
					// CommException stops the loop.
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			} catch (CommException e) {
				e.printStackTrace();
				break;
			}
		}
		
		// Drops unread bytes first. onConnectionDropped then posts the drop event and closes the
		// server, unless the server is already disconnected.
		resetInputBuffer();
		onConnectionDropped();
		logger.logInfo("end streamReaderLoop");
	}
}
