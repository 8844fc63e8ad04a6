/*
 * Log levels whose values rise with severity, from TRACE at 1 to NONE at 6; Logger compares these
 * values to filter messages.
 */
package com.velbelio.mpos.connectionlayer;

public enum LogLevel {
  LOGGER_LEVEL_TRACE(1),
  LOGGER_LEVEL_DEBUG(2),
  LOGGER_LEVEL_INFO(3),
  LOGGER_LEVEL_WARNING(4),
  LOGGER_LEVEL_ERROR(5),
  LOGGER_LEVEL_NONE(6);
  
  private final int levelValue;
  
  LogLevel(int levelValue) {
    this.levelValue = levelValue;
  }
  
  /**
   * Values 1 to 5 map to their levels; 6 and any other value, such as 0 or 7, give
   * LOGGER_LEVEL_NONE.
   */
  static public LogLevel getLogLevel(int value)
  {
    LogLevel logLevel = LOGGER_LEVEL_NONE;
    switch(value)
    {
      case 1:
        logLevel = LOGGER_LEVEL_TRACE;
        break;
      case 2:
        logLevel = LOGGER_LEVEL_DEBUG;
        break;
      case 3:
        logLevel = LOGGER_LEVEL_INFO;
        break;
      case 4:
        logLevel = LOGGER_LEVEL_WARNING;
        break;
      case 5:
        logLevel = LOGGER_LEVEL_ERROR;
        break;
        // default is none
    }
    return logLevel;
  }

  public int getLevelValue() {
    return levelValue;
  }
}
