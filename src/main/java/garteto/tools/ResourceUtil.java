package garteto.tools;

import android.content.Context;

/**
 * Looks up resources by name.
 */
public class ResourceUtil {
    /** The id of the string resource with that name, or 0 when there is none. */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
