/*
 * Provides a USB host link to a terminal through the PaxGLComm library and plugs it into
 * StreamServer as a stream source. openConnection creates the USB host, connects to the first peer
 * device reported as a PAX device, and drains any pending input. streamReaderLoop then polls for
 * bytes, appends them to the inherited input buffer and signals that data was received. When a
 * receive fails, it stops and signals that the connection dropped. Receives and sends all lock on
 * the same manager object, so they never run at the same time.
 */
package com.velbelio.mpos.connectionlayer;

import android.content.Context;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.ICommUsbHost;
import com.pax.gl.commhelper.exception.CommException;
import com.pax.gl.commhelper.impl.GLCommDebug;
import com.pax.gl.commhelper.impl.PaxGLComm;

import java.util.ArrayList;

public class UsbCom extends StreamServer implements ICommDevice {

    private Logger logger = new Logger("ConnectionLayer: USB");
    private Context context;
    /**
     * Null until openConnection creates it. send and streamReaderLoop lock on it, so they need a
     * successful open first.
     */
    private ICommUsbHost manager;
    /**
     * Null until the first openConnection call; getConnectionErrorCode returns it.
     */
    private ConnectionErrorCode connectionErrorCode;

    public UsbCom(Context context)	{
    	
        this.context = context;
    	
    }
	

    @Override
    public void initializeAnnotations() {
    	
        this.dataReceivedAnnotationType = UsbDataReceived.class;
        this.connectionDroppedAnnotationType = UsbConnectionDropped.class;
        
    }
    

    @Override
    public ConnectionErrorCode getConnectionErrorCode() {
    	
        return this.connectionErrorCode;
        
    }
    
    
    @Override
    public boolean openConnection() {

        logger.logInfo(">>>  openConnection()");
        // Preset to failed so that any early return below leaves a failure code; only a successful
        // connect sets SUCCESS.
        connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_FAILED;
        
        try {
        	
            manager = PaxGLComm.getInstance(context).createUsbHost();
        }
        catch (Exception e) {
            logger.logError("Caught EXCEPTION on:  PaxGLComm.getInstance(context).createUsbHost() !!!");
            return false;
        }

        // Turns off the comm library's debug output for all later calls.
        GLCommDebug.setDebugLevel(GLCommDebug.EDebugLevel.DEBUG_LEVEL_NONE);
        
        ArrayList<ICommUsbHost.IUsbDeviceInfo> devLst = manager.getPeerDevice();
        
        for (int i = 0; i < devLst.size(); i++){
        	
        	ICommUsbHost.IUsbDeviceInfo di = devLst.get(i);
            
        	logger.logInfo("name=" + di.getDevice().getDeviceName() + 
        							" vid=" + di.getDevice().getVendorId() + 
        							" pid=" + di.getDevice().getProductId());
            
        	// Only the first device flagged as PAX is used; the method returns before later
        	// devices are examined, and non-PAX devices are only logged.
        	if (di.isPaxDevice()){
                manager.setUsbDevice(di.getDevice(), null, 0);
                
                try {
                    manager.connect();
                    connectionErrorCode = ConnectionErrorCode.SUCCESS;
                }
                catch (CommException e) {
                    logger.logError( e.getMessage());
                    return false;
                }
            
                logger.logInfo("resetInputBuffer calling manager.recvNonBlocking()");
                // Reads and discards whatever the device has queued, so the reader loop starts
                // with fresh data. A failure here is logged, but the open still returns true.
                try{
                    synchronized(manager){
                        manager.recvNonBlocking();                                                                      
                    }
                }
                catch(CommException e) {
                    logger.logError("Caught CommException in manager.recvNonBlocking() of streamReaderLoop!!!");
                    e.printStackTrace();                    
                }
            
                return true;
            }
        }
        
        // Reached when the device list is empty or holds no PAX device.
        connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_DEVICE_NOT_FOUND;
        return false;
    }

    
    @Override
    public void closeConnection() {
        logger.logInfo(">>>  closeConnection()");
        
        // Does nothing unless a host exists and reports CONNECTED, so calling close before open,
        // or a second time, has no effect.
        if (null != manager && IComm.EConnectStatus.CONNECTED == manager.getConnectStatus()){            
            // Cancels any pending receive before disconnecting; a disconnect failure is only
            // printed.
            manager.cancelRecv();
                    
            try {
                manager.disconnect();
            }
            catch (CommException e) {
                e.printStackTrace();
            }
        }
    }

    
    @Override
    protected void streamReaderLoop() {
    	
        logger.logInfo(">>>  streamReaderLoop()");
        
        byte[] rd;
        manager.setRecvTimeout(500);
    	int rxLen;
        
    	// Runs until a receive throws CommException; the break in that catch is the only way out
    	// of the loop.
    	for (;;) {   
    		try {
    			synchronized(manager) {
                                rd = manager.recvNonBlocking();
                                
                            }
    		}
    		catch(CommException e){
    			logger.logError("Caught CommException in manager.recvNonBlocking() of streamReaderLoop!!!");
    			e.printStackTrace();
    			break;
    		}
                
    		// A null or empty result means nothing arrived, so the loop sleeps 100 ms instead of
    		// polling nonstop. An interrupt during the sleep is logged and polling continues.
    		if (rd != null && rd.length > 0) {
    			rxLen = rd.length;
                        logger.logInfo("usb streamReaderLoop: received " + rxLen + " bytes");
                        appendToInputBuffer(rd, rxLen);
    			onDataReceived();    			
    		}
    		else {
                    try {
                            Thread.sleep(100);                      
                    } catch (InterruptedException e) {
                            logger.logError("Caught InterruptedException in Thread.sleep(100) of streamReaderLoop!!!");
                            e.printStackTrace();
                    }
    	    }
        }
    		
        // Clears buffered bytes before reporting the drop, so no partial data from this connection
        // is left behind.
        resetInputBuffer();
        onConnectionDropped();
        logger.logInfo("end streamReaderLoop");
    }
    	

    @Override
    public void send(byte [] byteArray) {
    	
        logger.logInfo(">>>  send(byte[] byteArray)");
        
        // A null array is ignored without any log.
        if (byteArray == null) return;
        
        // Send errors are logged and swallowed, so the caller gets no sign that the bytes were not
        // sent.
        try {
            synchronized(manager){
                manager.send(byteArray);
            }
		}
		catch (CommException e) {
			e.printStackTrace();
			logger.logError("send error: caught exception: " + e.getMessage());
		}
    
    }

}
