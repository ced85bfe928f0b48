/*
 * Receives session events and posts each one, wrapped in an EventRunnable, to AgentCore's main
 * handler. The handling therefore runs later on that handler, not on the thread that dispatched
 * the event.
 */
package analytics.core;

import agent.core.events.AgentCore;
import agent.core.events.AgentEvent;
import agent.core.events.ResultListener;
import agent.core.events.SessionEvent;

public final class EventHandler
	implements ResultListener
{

	@Override
	public final void onResult(AgentEvent event)
	{
		SessionEvent e = (SessionEvent)event;
		AgentCore agentCore = AgentCore.instance;
		Runnable r = new EventRunnable(this, e);
		agentCore.mainHandler.post(r);
	}
}
