// Stand-in for the legacy Facebook SDK class com.facebook.android.Util: JSON parsing of a Graph
// API response, where an "error" object becomes a FacebookError.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.getJSONObject("error");
			throw new FacebookError(error.optString("message"), error.optString("type"), 0);
		}
		return json;
	}
}
