/*
 * Loads a saved PersistedState from a file. It checks a fixed identifier and then a version number
 * at the start of the file, and hands the rest of the stream to PersistedState's deserializer.
 */
package agent.core.events;

import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public final class AgentFileReader
{

	public static PersistedState readFile(File aFile)
	{
		PersistedState persistedState = null;
		// A null or missing file returns null without opening any stream.
		if(aFile == null || !aFile.exists())
		{
			return null;
		}
		PersistedState.StateDeserializer stateDeserializer = new PersistedState.StateDeserializer();
		FileInputStream fileStream = null;
		DataInputStream dataStream = null;
		try
		{
			fileStream = new FileInputStream(aFile);
			dataStream = new DataInputStream(fileStream);
			// The file starts with an identifier followed by the format version
			if(dataStream.readUnsignedShort() != 46586)
			{
				return null;
			}
			int version = dataStream.readUnsignedShort();
			// Only version 2 is read. Any other version returns null, and the finally block still
			// closes both streams.
			if(version != 2)
			{
				"Unknown agent file version: ".concat(String.valueOf(version));
				return null;
			}
			persistedState = (PersistedState)stateDeserializer.read(dataStream);
		}
		catch(Exception exception)
		{
			Log.getStackTraceString(exception);
		}
		finally
		{
			CommonUtils.closeQuietly(dataStream);
			CommonUtils.closeQuietly(fileStream);
		}
		// An exception while opening or reading leaves persistedState null, so callers get null
		// for any failure.
		return persistedState;
	}

}
