/*
 * Process-wide font holder created lazily through double-checked locking. It can replace the
 * platform's static Typeface.MONOSPACE through reflection, so code that reads that field
 * afterwards gets the given typeface.
 */
package app.account;

import android.graphics.Typeface;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FontManager {
    public static Typeface defaultTypeface = Typeface.DEFAULT;
    /**
     * volatile makes the fully constructed instance visible to threads that skip the synchronized
     * block.
     */
    public static volatile FontManager instance;

    public Map<String, SoftReference<Typeface>> typefaceCache = new HashMap();

    public void setMonospaceTypeface(Typeface typeface) {
        try {
            Field field = Typeface.class.getDeclaredField("MONOSPACE");
            field.setAccessible(true);
            // The field is static, so the target object is null. Reflection failures are only
            // printed, leaving MONOSPACE unchanged.
            field.set(null, typeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException accessError) {
            accessError.printStackTrace();
        }
    }

    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }
}
