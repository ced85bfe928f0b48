package app.account;

import android.app.Application;

/** The running process's Application, for code that has no context of its own. */
public final class ContextUtils {
    public static Application getContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
