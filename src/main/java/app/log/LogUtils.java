/*
 * Final class with no members.
 */
package app.log;

public final class LogUtils {
}
