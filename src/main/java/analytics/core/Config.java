/*
 * Abstract class with no members; Agent keeps a static Config that is null until assigned.
 */
package analytics.core;

public abstract class Config {}
