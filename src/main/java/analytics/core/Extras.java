/*
 * Marker interface with no methods.
 */
package analytics.core;

public interface Extras {}
