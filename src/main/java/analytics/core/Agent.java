/*
 * Holds static agent state and checks whether the device SDK is new enough. eventBus is an
 * EventHandler that moves session events to the main handler, where EventRunnable may call the
 * static listener's onReady.
 */
package analytics.core;

import agent.core.events.AgentLog;
import agent.core.events.CommonUtils;
import agent.core.events.ResultListener;
import agent.core.events.SessionEvent;

import java.util.ArrayList;
import java.util.Locale;

public final class Agent
{

	public static final ResultListener<SessionEvent> eventBus = new EventHandler();

	static
	{
		new ArrayList<>();
	}

	public static String reportUrl = null;
	public static String agentKey = null;
	/**
	 * EventRunnable reads this field when a mapped session event arrives; while it is null,
	 * onReady is skipped.
	 */
	public static Listener listener;
	public static Config config = null;

	/**
	 * Logs and returns false when CommonUtils reports the device below SDK 16; otherwise it
	 * returns true.
	 */
	public static boolean isSupportedSdk()
	{
		if(!CommonUtils.isSdkAtLeast(16))
		{
			AgentLog.log(6, "OooOo", String.format(Locale.getDefault(), "Device SDK Version older than %d", new Object[] {
				Integer.valueOf(16)
			}));
			return false;
		} else
		{
			return true;
		}
	}

	public static synchronized void reset()
	{}

}
