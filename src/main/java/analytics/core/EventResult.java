/*
 * Outcome codes for logging an event: failed, recorded, a limit exceeded, delayed, or analytics
 * disabled.
 */
package analytics.core;

public enum EventResult
{
	kFlurryEventFailed, kFlurryEventRecorded, kFlurryEventUniqueCountExceeded, kFlurryEventParamsCountExceeded, 
	kFlurryEventLogCountExceeded, kFlurryEventLoggingDelayed, kFlurryEventAnalyticsDisabled;

}
