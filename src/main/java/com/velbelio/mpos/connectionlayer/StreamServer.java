package com.velbelio.mpos.connectionlayer;

import android.os.Handler;

import com.velbelio.mpos.common.Buffer;

import util.LogStringBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Base for a single stream connection: a reader thread fills inputBuffer and events go to the
 * recipient through a Handler.
 */
public abstract class StreamServer 
{		
	// classes
	
	private final class InputStreamReader2 extends Thread
	{
		@Override
		public final void run()
		{		  
		  streamReaderLoop();
		};
	}
	
	// enums
	
	public enum StreamServerStatus {STREAM_SERVER_DISCONNECTED, STREAM_SERVER_CONNECTING, STREAM_SERVER_CONNECTED};

	// Attributes

	private StreamServerStatus       streamServerStatus;
	private InputStreamReader2       inputStreamReader;
	protected InputStream            inputStream;
	protected OutputStream           outputStream;
	private Buffer                   inputBuffer;
	private Object                   recipientObject;
	
	// annotation types
	
	protected Class<? extends Annotation>
	                                 dataReceivedAnnotationType;
	protected Class<? extends Annotation>
	                                 connectionDroppedAnnotationType;
	
	// reference to the thread of the recipient object to execute events
	// for the recipient object on recipient's thread
	
	private Handler                  recipientThreadHandler;

	// logging

	private Logger                   logger;

	/**
	 * Runnable to be called to inform the recipient object that 
	 * data has been received.
	 * The call is posted through recipientThreadHandler so that it
	 * runs on the recipient's thread.
	 * 
	 * @see Handler
	 */

	private Runnable                 doNotifyDataReceivedEventToRecipientThread;

	
	/**
	 * Runnable to be called to inform the recipient object that connection
	 * has been dropped.
	 * The call is posted through recipientThreadHandler so that it
	 * runs on the recipient's thread.
	 * 
	 * @see Handler
	 */
	
	private Runnable                 doConnectionDroppedEventToRecipientThread;
	
	/**
	 * Classes implementing StreamServer class must provide 
	 * an implementation for these methods according to the
	 * physical medium used to communicate with POS
	 */
	
	protected abstract boolean openConnection();
	/**
	 * Called from the base constructor, before the subclass's field initialisers run, so it must
	 * set only the two annotation fields.
	 */
	protected abstract void    initializeAnnotations();
	protected abstract void    closeConnection();
	
	// methods
	
	public StreamServer()
	{
		logger = new Logger("ConnectionLayer: StreamServer");

		inputBuffer                = new Buffer();
		streamServerStatus         = StreamServerStatus.STREAM_SERVER_DISCONNECTED;
		
		doNotifyDataReceivedEventToRecipientThread = new Runnable()
		{
			@Override
			public final void run()
			{		 
			  notifyEventToRecipient(dataReceivedAnnotationType);
			};
		};

		doConnectionDroppedEventToRecipientThread = new Runnable()
		{
			@Override
			public final void run()
			{
			  notifyEventToRecipient(connectionDroppedAnnotationType);
			};
		};

		// Must come after the Runnables are built, and it sets the annotation types those
		// Runnables pass on.
		initializeAnnotations();
	}
		
	private void closeStreamReader()
	{
		
		logger.logInfo("closing StreamReader...");
		
		try
		{
		 if(inputStream != null)
		   inputStream.close();
		}
		catch(IOException ex1) {ex1.printStackTrace(); logger.logError("close error: inputStream: caught exception: " + ex1.getMessage());}
		
		try
		{
		 if(outputStream != null)
		   outputStream.close();
		}
		catch(IOException ex2) {ex2.printStackTrace(); logger.logError("close error: outputStream: caught exception: " + ex2.getMessage());}
		
		logger.logInfo("StreamReader closed");
	}
	
	/**
	 * Used only to signal recipient object that data has been received
	 * or that streaming connection has been dropped
	 *  
	 * @param annotationType type to be passed to the method findMethodWithAnnotation
	 * (needed to identify recipient object method to be called that is tagged with
	 * this annotation)
	 * 
	 * @see Utility#findMethodWithAnnotation    
	 */
	
	private void notifyEventToRecipient(final Class<? extends Annotation> annotationType)
	{
	  // The recipient method is looked up on every event and invoked with no arguments.
	  Method recipientMethod = Utility.findMethodWithAnnotation(annotationType, recipientObject);
	  
	  if(recipientMethod != null)
	  {
		// recipientObject is dereferenced here, so it must be non-null whenever a method was
		// found.
		logger.logInfo(TextUtil.appendClassName(annotationType, LogStringBuilder.create("notify "), " event to the method ").append(recipientObject.getClass().getName()).append(".").append(recipientMethod.getName()).toString());
	  
		try
		{
		  recipientMethod.invoke(recipientObject);
		}
		catch (Exception ex) {logger.logError(TextUtil.appendClassName(annotationType, LogStringBuilder.create("failed "), " notify: ").append(ex.getMessage()).toString());}
	  }
	  else
		logger.logError(LogStringBuilder.create("annotation ").append(annotationType.getName()).append(" not found").toString());
	}
	
	
	/**
	 * Always reads from the start of the buffer, then deletes the bytes consumed; a negative
	 * length reads everything available.
	 */
	private synchronized byte[] readFromInputBuffer(int dataBlockLength)
	{
 	  byte[] result;

	  // Synchronized together with appendToInputBuffer, so a read never interleaves with an append
	  // from the reader thread.
	  inputBuffer.setDataBlockPointer(0);
	  
	  if(dataBlockLength < 0 )
	    result = inputBuffer.readDataBlock();
	  else
	    result = inputBuffer.readDataBlock(dataBlockLength);
	  
	  inputBuffer.deleteBefore();

	  return result;
	}
		
	/** 
	 * Waits for the termination of the inputStreamReader
	 * to be sure that it will not
	 * call back the recipient after the
	 * recipient's object has been released
	 */

	private void waitForInputStreamReaderTermination()
	{
		if(inputStreamReader != null)
		{
			logger.logInfo("waitForInputStreamReaderTermination: start waiting for InputStreamReader termination...");
			
			try
			{
				// Blocks the caller until the previous reader thread has finished delivering its
				// last events.
				inputStreamReader.join();
				
				logger.logInfo("waitForInputStreamReaderTermination: InputStreamReader terminated");
			} 
			catch (InterruptedException ex)
			{
				ex.printStackTrace();
				logger.logError("waitForInputStreamReaderTermination: caught exception: " + ex.getMessage());
			}
		}
		else
			logger.logInfo("waitForInputStreamReaderTermination: no previoulsy started InputStreamReader");
	}
	
	
	protected synchronized void appendToInputBuffer(byte[] dataBlock, int dataBlockLength)
	{
	  inputBuffer.appendDataBlock(dataBlock, dataBlockLength);
	}
	
	public synchronized void close()
	{
		
		logger.logInfo("closing connection...");
		
		// Close is idempotent: a second call only logs a warning.
		if(streamServerStatus == StreamServerStatus.STREAM_SERVER_DISCONNECTED)
		{
			logger.logWarning("connection already close");
			return;
		}
		
		// Marked disconnected before closing, so the drop that the reader then reports is not
		// notified a second time.
		streamServerStatus = StreamServerStatus.STREAM_SERVER_DISCONNECTED;
				
		closeStreamReader();
		closeConnection();
	}

	public StreamServerStatus getStreamServerStatus() {return streamServerStatus;}
	
	
	protected synchronized void onConnectionDropped()
	{
		// A drop seen after an explicit close is only logged and not passed to the recipient.
		if(streamServerStatus != StreamServerStatus.STREAM_SERVER_DISCONNECTED)
		{
			logger.logInfo("connection dropped detected: try closing stream server");
			// connection drops on Wlan are not notified to the recipient
			if(this instanceof Wlan)
			{
				logger.logInfo("ignoring GT connection drop");
			}
			else
			{
				recipientThreadHandler.post(doConnectionDroppedEventToRecipientThread);
			}

			// close() is synchronized on this same object, so calling it here while the lock is
			// held is allowed.
			close();
		}
		else
			logger.logInfo("stream server alreay closed: connection dropped not notified");
	}
	
	
	protected void onDataReceived()
	{
	  // Execute the event callback on the recipient thread
	  // to simulate an asynchronous call
		
	  recipientThreadHandler.post(doNotifyDataReceivedEventToRecipientThread);
	}
	
	/**
	 * 
	 * @param recipientObj Reference to the object recipient of
	 * data received asynchronous notification events
	 *  
	 * @return true if the connection has been opened
	 */


	public boolean open(Object recipientObj)
	{
		waitForInputStreamReaderTermination();
		
		synchronized(this)
		{
			recipientObject        = recipientObj;
			// The Handler binds to the calling thread's Looper, so open must run on a thread that has
			// one.
			recipientThreadHandler = new Handler();

			boolean successfullOpen   = false;
			streamServerStatus        = StreamServerStatus.STREAM_SERVER_CONNECTING;

			successfullOpen = openConnection();

			if(successfullOpen)
			{
			  streamServerStatus = StreamServerStatus.STREAM_SERVER_CONNECTED;
			  
			  // A new reader thread is started only after a successful open.
			  inputStreamReader  = new InputStreamReader2(); 
			  inputStreamReader.start();
			}
			else
			  streamServerStatus = StreamServerStatus.STREAM_SERVER_DISCONNECTED;

			return successfullOpen;
		}
	}

	
	// read all available bytes from input buffer
	
	public byte[] read()
	{
 	  return readFromInputBuffer(-1);
	}

	// read dataBlockLength bytes from the input buffer

	public byte[] read(final int dataBlockLength)
	{
 	  return readFromInputBuffer(dataBlockLength);
	}
	
	protected void resetInputBuffer()
	{
		logger.logInfo(">>>  resetInputBuffer()");
		
	  inputBuffer.clear();
	}
	
	
	public void send(byte[] byteArray)
	{
		try
		{
		  if(outputStream != null)
		    outputStream.write(byteArray);
		  else
			logger.logError("send(byte [] byteArray): outputStream.write(byteArray) NOT called because outputStream obj is NULL");
		}
		catch(IOException ex) {logger.logError("send error: caught exception: " + ex.getMessage());}
	}
	
	
	protected void streamReaderLoop()
	{
		byte[] dataBlock;
		int    readBytes;
		
		logger.logInfo("start streamReaderLoop");

		while(true)
		{
			try 
			{
				// A new 16384-byte array is made for each read; only readBytes of it are appended
				// to the buffer.
				dataBlock = new byte[16384];   // 16k buffer
				
				readBytes = inputStream.read(dataBlock);
				
				// -1 means the peer closed the stream, which is handled as a dropped connection.
				if(readBytes == -1)
				{
					// end of stream reached
					break;
				}
				else
				{
				  appendToInputBuffer(dataBlock, readBytes);
				
					logger.logInfo("streamReaderLoop: received " + readBytes + " bytes");
					onDataReceived();
				}
			}
			catch (IOException e) 
			{
				logger.logWarning("read: " + e.getMessage());
				break;
			}
		}
		
		// Pending unread bytes are thrown away before the drop is reported.
		resetInputBuffer();
		onConnectionDropped();
		logger.logInfo("end streamReaderLoop");
	}
	
}
