package garteto.server;

import android.content.Context;

/**
 * Posts a handled-exception report, as ServerApi.reportError does.
 */
public class ErrorReporter {
	public static void report(String message, Context context)
	{
		ServerApi.reportError(message, context);
	}
}
