// Stand-in for the crash-report library's com.firegnom.rat.ExceptionActivity: the screen shown
// after a crash. It tells of the crash and offers to send the report; sendReport is where a
// subclass hands the report on. install() makes uncaught exceptions open the screen.
//
// The subclass's hooks: a() true sends the report at once without asking; b() is the title,
// c() the message, d() the send button's text and e() the close button's text (null: defaults).
package com.firegnom.rat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class ExceptionActivity extends Activity {
	public static final String EXTRA_STACKTRACE = "stacktrace";

	private String report;
	private TextView status;

	public abstract boolean a();

	public abstract String b();

	public abstract String c();

	public abstract String d();

	public abstract String e();

	/**
	 * Uncaught exceptions then start the given screen with the stack trace, and the previous
	 * handler still runs.
	 */
	public static void install(Context context, final Class<? extends ExceptionActivity> screen) {
		final Context app = context.getApplicationContext();
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				try {
					StringWriter trace = new StringWriter();
					ex.printStackTrace(new PrintWriter(trace));
					Intent intent = new Intent(app, screen);
					intent.putExtra(EXTRA_STACKTRACE, trace.toString());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					app.startActivity(intent);
				} finally {
					if (previous != null) {
						previous.uncaughtException(thread, ex);
					}
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		report = getIntent().getStringExtra(EXTRA_STACKTRACE);
		setTitle(or(b(), "Crash"));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(this);
		message.setText(or(c(), "Sorry, the game has stopped because of an error. You can send us a report of it."));
		layout.addView(message);
		status = new TextView(this);
		layout.addView(status);
		Button send = new Button(this);
		send.setText(or(d(), "Send report"));
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
				v.setEnabled(false);
			}
		});
		layout.addView(send);
		Button close = new Button(this);
		close.setText(or(e(), "Close"));
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(close);
		setContentView(layout);
		if (a()) {
			send();
			send.setEnabled(false);
		}
	}

	private void send() {
		sendReport(report == null ? "" : report);
		status.setText("Report sent.");
	}

	/** Hands the report on; by default it only goes to the log. */
	protected void sendReport(String stackTrace) {
		android.util.Log.e("ExceptionActivity", stackTrace);
	}

	private static String or(String value, String fallback) {
		return value != null ? value : fallback;
	}
}
