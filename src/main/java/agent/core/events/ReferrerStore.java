/*
 * Locates a referrer file in the app's private files directory and reads its contents at most once
 * into referrer. AgentCore.instance must be set before construction.
 */
package agent.core.events;

import android.content.Context;

import java.io.File;

public class ReferrerStore {
	private static final String referrerFileName = ".flurryinstallreceiver.";

	public final File referrerFile;

	public String referrer;
	public boolean fetched;
	
	public ReferrerStore() {
		Context context = AgentCore.instance.appContext;

		referrerFile = context.getFileStreamPath(referrerFileName);
		String description = "Referrer file name if it exists:  " + referrerFile;
	}

	public final void load() {
		// fetched is set before the read, so a null read is never retried and referrer stays null.
		if (fetched) {
			return;
		}
		fetched = true;
		
		referrerFile.getAbsolutePath();
		String result = FileHelper.readFileToString(referrerFile);
		AgentLog.log(3, "o0OO0oO0", "Referrer file contents: " + result);
		if (result != null) {
			referrer = result;
		}
	}
}
