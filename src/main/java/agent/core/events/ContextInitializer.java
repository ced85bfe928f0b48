/*
 * Declares one callback that receives an Android Context for initialization.
 */
package agent.core.events;

import android.content.Context;

public interface ContextInitializer {
    void initialize(Context context);
}
