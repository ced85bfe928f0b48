package analytics.core;

import agent.core.events.SessionEvent;

public final class EventTypeMap
{

	// Maps a session event kind to its case in EventRunnable
	public static final int ordinals[];

	static 
	{
		ordinals = new int[((SessionEvent.EventKind) null).getValues().length];
		try
		{
			// Only index 4 maps to case 1; every other kind stays 0 and takes the default branch.
			ordinals[4] = 1;
		}
		catch(NoSuchFieldError e)
		{}
	}
}
