package com.oasisfeng.condom;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for Condom's CondomContext (com.oasisfeng.condom, not on Maven Central): the context an
 * SDK is handed; here a plain wrapper of the base context, with no restrictions applied.
 */
public class CondomContext extends ContextWrapper {
    public final String tag;

    public CondomContext(Context base, String tag) {
        super(base);
        this.tag = tag;
    }

    public static CondomContext wrap(Context base, String tag) {
        return new CondomContext(base, tag);
    }
}
