/*
 * Provides a TCP socket link as a StreamServer stream source, connecting to a stored IP address
 * and port. openConnection connects with a millisecond timeout, hands the socket's streams to the
 * inherited inputStream and outputStream, and records a ConnectionErrorCode. closeConnection shuts
 * down and closes the socket, guarding each step on its own. The address and port need to be set
 * before openConnection.
 */
package com.velbelio.mpos.connectionlayer;

import com.velbelio.mpos.common.IpUtility;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class Wlan extends StreamServer {	
	
	public int getTcpPort() {
		return tcpPort;
	}

	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * Stores the address as returned by IpUtility.decimalizeIpAddress, so getIpAddress may return
	 * something different from the string passed in.
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = IpUtility.decimalizeIpAddress(ipAddress);
		logger.logInfo("setIpAddress: decimalized IP address: " + this.ipAddress);
	}

	/**
	 * In milliseconds, as passed to Socket.connect; zero or a negative value selects the default
	 * in openConnection.
	 */
	public void setConnectionTimeout(int timeout) {
		this.timeout = timeout;
	}

	private int tcpPort;
    private String ipAddress;
    private int    timeout;
	
	private Logger      logger = new Logger("ConnectionLayer: Wlan");
	private Socket      socket;
    /**
     * Null until openConnection runs; afterwards it holds SUCCESS, DEVICE_NOT_FOUND or FAILED.
     */
    protected ConnectionErrorCode connectionErrorCode = null;
    
  
    @Override
    protected boolean openConnection() {
		try {

		    // A non-positive timeout is replaced with 30000 ms and kept for later opens. The log
		    // uses integer division by 1000, so 30000 shows as 30 sec and 1500 would show as 1
		    // sec.
		    if (timeout <= 0) {
            	timeout = 30000;
		    	logger.logInfo("set value timeout for socket CB2 protocol: " + 
		    			(timeout / 1000) + " sec.");
            }
            if (timeout > 0){
            	logger.logInfo("connecting to ip: " + ipAddress + " port: " + tcpPort + 
            			" timeout: " + (timeout / 1000) + " sec.");
            	SocketAddress sck_addr = new InetSocketAddress(ipAddress, tcpPort);
            	socket = new Socket();
    		    socket.connect(sck_addr, timeout);
            }
            else{
                SocketAddress sck_addr = new InetSocketAddress(ipAddress, tcpPort);
                socket = new Socket();
                socket.connect(sck_addr);
            }

            logger.logInfo("Wlan connection established");
			
			// The inherited stream fields are set only after connect succeeds.
			inputStream  = socket.getInputStream();
			outputStream = socket.getOutputStream();

			connectionErrorCode = ConnectionErrorCode.SUCCESS;
			
		} catch (UnknownHostException e) {
			// UnknownHostException is a subclass of IOException, so it has to be caught first to
			// report DEVICE_NOT_FOUND rather than FAILED.
			e.printStackTrace();
			logger.logError("Wlan open connection error: caught exception: " + e.getMessage());
			connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_DEVICE_NOT_FOUND;
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			logger.logError("Wlan open connection error: caught exception: " + e.getMessage());
			connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_FAILED;
			return false;
		}	

		return true;
	}


    @Override
    protected void initializeAnnotations() {
    	
		dataReceivedAnnotationType = WlanDataReceived.class;
		connectionDroppedAnnotationType = WlanConnectionDropped.class;		
	}
	

    @Override
    protected void closeConnection() {
		
    	// Each shutdown and the close run in their own try block, so an exception in one step is
    	// logged and the next step still runs. socket must be non-null, which holds once
    	// openConnection has reached new Socket().
    	try{
    		if (!socket.isInputShutdown() && !socket.isClosed())
    			socket.shutdownInput();
    	} catch (IOException e) {
			e.printStackTrace();
			logger.logError("close error: shutdownInput: caught exception: " + e.getMessage());
    	}
    	
    	try {
    		if (!socket.isInputShutdown() && !socket.isClosed())
    			socket.shutdownOutput();
        }
        catch (IOException e) {
            e.printStackTrace();
            logger.logError("close error: shutdownOutput: caught exception: " + e.getMessage());
        }

    	try {
    		if (!socket.isClosed()){
    			logger.logInfo("close socket");
    			socket.close();
    		}
        }
        catch (IOException e) {
            e.printStackTrace();
            logger.logError("close error: close: caught exception: " + e.getMessage());
        }

    }
  
}
