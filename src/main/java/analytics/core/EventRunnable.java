/*
 * Runs on the main handler for one session event and calls Agent.listener.onReady when that event
 * maps to case 1.
 */
package analytics.core;

import agent.core.events.SessionEvent;

public final class EventRunnable
	implements Runnable
{

	public final SessionEvent event;

	public EventRunnable(EventHandler eventhandler, SessionEvent sessionevent)
	{
		event = sessionevent;
	}

	@Override
	public final void run()
	{
		// eventCount minus one indexes EventTypeMap.ordinals, so eventCount must be at least 1.
		// Only index 4 is set, so eventCount 5 reaches onReady.
		switch(EventTypeMap.ordinals[event.eventCount - 1])
		{
		case 1:
			Listener currentListener = Agent.listener;
			if(currentListener != null)
			{
				currentListener.onReady();
			}
			break;

		default:
			break;
		}
	}
}
