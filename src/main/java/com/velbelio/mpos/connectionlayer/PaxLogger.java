/*
 * Wraps one shared java.util.logging logger named ConnectionLayer so that each instance prefixes
 * its messages with its own tag. The LogLevel and any file handler are static, so setLoggerLevel
 * and setLogFile affect every instance at once. Each log method first filters by LogLevel values,
 * then passes the message at a fixed java.util.logging level that the logger's own level filters
 * again.
 */
package com.velbelio.mpos.connectionlayer;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.SimpleFormatter;

public class PaxLogger {
	private static FileHandler logFileHandler;
	/**
	 * Only this field is set at load time; the underlying logger's level stays at its default
	 * until setLoggerLevel is called.
	 */
	private static LogLevel loggerLevel = LogLevel.LOGGER_LEVEL_DEBUG;	
	
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger( "ConnectionLayer" );
	private static SimpleFormatter simpleFormatter;
	
	private String logTag;
	
	/**
	 * Returns true to suppress: a message is dropped when the configured level's value is greater
	 * than the message level's value.
	 */
	private boolean checkLevel(LogLevel messageLoggerLevel) {
		if((loggerLevel.getLevelValue() > messageLoggerLevel.getLevelValue()))
			return true; 
		else return false; 
									
	}
	
	public PaxLogger(String logTag) {
		this.logTag = logTag;
	}
	
	/**
	 * 
	 * @param outputFile : file 예) POSConnection.log 
	 * @return true: FileHandler 생성 성공, false: 실패
	 *         
	 */
	public static boolean setLogFile(String outputFile)
    {
		boolean blnResult = true;
		
		// Null or empty names return false without touching the handlers; each successful call
		// adds another handler and keeps the earlier ones.
		if ((outputFile != null) && (outputFile.length() > 0))
		{	
			try {				
				logFileHandler = new FileHandler(outputFile);										
				logFileHandler.setFormatter(new SimpleFormatter());
			}catch (IOException e) {
				logger.log(Level.SEVERE, e.getMessage());
				return false;
			} catch (SecurityException e) {
				logger.log(Level.SEVERE, e.getMessage());
				return false;
			}
			
			logger.addHandler(logFileHandler);
			
			return blnResult;
		}
		return false;
    }
	
	public static LogLevel getLoggerLevel() {
		return loggerLevel;
	}

	public static void setLoggerLevel(LogLevel loggerLevel) {
		// Any LogLevel constant without a case below keeps this Level.INFO.
		Level lvl=Level.INFO;
		PaxLogger.loggerLevel = loggerLevel;
        
		switch (PaxLogger.loggerLevel){
			case LOGGER_LEVEL_TRACE:
				lvl=Level.FINEST;
				break;
			case LOGGER_LEVEL_DEBUG:
				lvl=Level.FINER;
				break;
			case LOGGER_LEVEL_INFO:
				lvl=Level.FINE;
				break;
			case LOGGER_LEVEL_WARNING:
				lvl=Level.WARNING;
				break;
			case LOGGER_LEVEL_ERROR:
				lvl=Level.SEVERE;
				break;
			case LOGGER_LEVEL_NONE:
				lvl=Level.OFF;
				break;	
		}
		logger.setLevel(lvl);
	}
	
	public void logDebug(String message){
		if(checkLevel(LogLevel.LOGGER_LEVEL_DEBUG)) return;
		logger.log(Level.FINER,logTag+": "+message);
	}
	
	public void logError(String message){
		if(checkLevel(LogLevel.LOGGER_LEVEL_ERROR)) return;
		logger.log(Level.SEVERE,logTag+": "+message);
	}
	
	public void logInfo(String message){
		if(checkLevel(LogLevel.LOGGER_LEVEL_INFO)) return;
		logger.log(Level.INFO,logTag+": "+message);
	}
	
	public void logWarning(String message){
		if(checkLevel(LogLevel.LOGGER_LEVEL_WARNING)) return;		
		logger.log(Level.WARNING,logTag+": "+message);
	}
}
