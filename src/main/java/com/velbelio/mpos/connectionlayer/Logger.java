/*
 * Wraps android.util.Log with one threshold shared by every instance. A message is printed only
 * when its level value is at least the threshold: with WARNING (4), info (3) is dropped while
 * warning and error print. NONE (6) drops everything and the default TRACE prints every level.
 */
package com.velbelio.mpos.connectionlayer;

import android.util.Log;

public class Logger {
  private String logTag;
  
  /**
   * Static, so setLoggerLevel affects every Logger at once.
   */
  private static LogLevel loggerLevel = LogLevel.LOGGER_LEVEL_TRACE;
  
  public Logger(String tag)
  {
    this.logTag = tag;
  }
  
  /**
   * Returns true when the message should be dropped, that is when the threshold is strictly above
   * the message level.
   */
  private boolean checkLevel(LogLevel level)
  {
    return (loggerLevel.getLevelValue()>level.getLevelValue());
  }

  public static void setLoggerLevel(LogLevel logLevel)
  {
    loggerLevel = logLevel;
  }
  
  public void logDebug(String message)
  {
    if (checkLevel(LogLevel.LOGGER_LEVEL_DEBUG))
      return;
    Log.d(this.logTag, message);
  }
  
  public void logError(String message)
  {
    if (checkLevel(LogLevel.LOGGER_LEVEL_ERROR))
      return;
    Log.e(this.logTag, message);
  }

  public void logInfo(String message) 
  {
    if (checkLevel(LogLevel.LOGGER_LEVEL_INFO))
      return;
    Log.i(this.logTag, message);
  }

  public void logWarning(String message)
  {
    if (checkLevel(LogLevel.LOGGER_LEVEL_WARNING))
      return;
    Log.w(this.logTag, message);
  }
}
