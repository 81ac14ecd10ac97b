package garteto.common;

import garteto.util.TextUtils;

/**
 * The text of an error for the error dialogs: its stack trace.
 */
public class ErrorFormatter {
    public static String describe(Throwable t) {
        return TextUtils.getStackTrace(t);
    }
}
