/*
 * Handles %{name} placeholders: one check tests whether a value is exactly the placeholder for a
 * key, and the other returns a placeholder found inside a string, or null.
 */
package agent.core.events;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceholderMatcher {

    public final Pattern placeholderPattern = Pattern.compile(".*?(%\\{\\w+\\}).*?");

    public static boolean matchesPlaceholder(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return value.equals("%{" + key + "}");
    }

    public final String extractPlaceholder(String value) {
        Matcher matcher = placeholderPattern.matcher(value);
        // The lazy prefix makes the first placeholder win, so "a %{x} %{y}" yields "%{x}"; "%{}"
        // does not match because \w+ needs a character.
        if (matcher.matches()) {
            return matcher.group(1);
        }
        return null;
    }
}
