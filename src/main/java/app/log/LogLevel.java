/*
 * Log verbosity levels, declared alphabetically, so ordinal order is not severity order.
 */
package app.log;

public enum LogLevel {
    ALL,
    DEBUG,
    ERROR,
    FATAL,
    INFO,
    OFF,
    TRACE,
    WARN,
}
