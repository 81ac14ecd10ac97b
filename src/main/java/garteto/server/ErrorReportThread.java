/*
 * Background thread that posts one handled-exception report to a crash-report endpoint as a UTF-8
 * form. The form carries the app version and package, device model, Android release, the given
 * stack trace, the user id, and play time in minutes. It runs only when start() is called. Every
 * failure is printed and swallowed, so the caller never learns whether the report arrived.
 */
package garteto.server;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import garteto.game.PreferencesManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;

class ErrorReportThread extends Thread {
	private final String stackTrace;
	private final Context context;
	
	ErrorReportThread(Context context, String stackTrace)
	{
		this.context = context;
		this.stackTrace = stackTrace;
	}
	
	@Override
	public void run() {
		try {
			
			// Milliseconds since the last-in timestamp kept by PreferencesManager; it is turned
			// into minutes below.
			long playTime = System.currentTimeMillis() - PreferencesManager.getInstance().getLastIn();
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Routes requests through the system default ProxySelector so the device's proxy
			// settings apply.
			httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
			
			// Supplies versionName and packageName; NameNotFoundException is caught below.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			
			HttpPost post = new HttpPost("http://crashreports.example/exception_handler/exception.php");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			nameValuePairs.add( new BasicNameValuePair("SECURITY_TOKEN", "YOUR_SECURITY_TOKEN"));
			// The suffix, together with handled=1, marks this as a handled exception rather than a
			// crash.
			nameValuePairs.add( new BasicNameValuePair("APPLICATION_VERSION", info.versionName+"_handledexceptions") );
			nameValuePairs.add( new BasicNameValuePair("APPLICATION_PACKAGE", info.packageName));
			nameValuePairs.add( new BasicNameValuePair("PHONE_MODEL", android.os.Build.MODEL) );
			nameValuePairs.add( new BasicNameValuePair("ANDROID_VERSION", android.os.Build.VERSION.RELEASE) );
			nameValuePairs.add( new BasicNameValuePair("APPLICATION_STACKTRACE", stackTrace) );
			// Float division gives fractional minutes: 90000 ms / 60000 = 1.5.
			nameValuePairs.add( new BasicNameValuePair("ADDITIONAL_DATA", "user_id:" + ServerApi.userId + ", play_time_minutes:" + playTime/(1000.f*60.f)));
			nameValuePairs.add( new BasicNameValuePair("handled", "1"));
			
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			
			// The response body is discarded, then the connection is released.
			try {
				HttpResponse response = httpClient.execute(post);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					entity.consumeContent();
				}
			} finally {
				// In a finally block so connections are released even when execute throws.
				httpClient.getConnectionManager().shutdown();
			}
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
