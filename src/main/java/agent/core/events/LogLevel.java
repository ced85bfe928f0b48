/*
 * Eight log level constants, declared in alphabetical order, so their ordinals follow name order.
 */
package agent.core.events;

public enum LogLevel {
	ALL, DEBUG, ERROR, FATAL, INFO, OFF, TRACE, WARN;
}
