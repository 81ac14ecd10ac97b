/*
 * Shortens strings longer than max to their first max-1 characters followed by suffix; truncate
 * only delegates.
 */
package garteto.util;

public class StringUtils {
    public static String truncateWithSuffix(String str, int max, String suffix) {
        if (str.length() > max) {
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            // Keeps max-1 characters, e.g. "abcdefgh" with max 5 and ".." gives "abcd..".
            sb.delete(max - 1, sb.length());
            return sb.append(suffix).toString();
        }
        return str;
    }

    public static String truncate(String str, int max, String suffix) {
        return truncateWithSuffix(str, max, suffix);
    }
}
