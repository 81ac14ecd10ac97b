/*
 * Holds one inbox message with its id, sender name and text, read from JSON.
 */
package garteto.data;

import org.json.JSONException;
import org.json.JSONObject;

public class InboxMessage {
	public int id;
	
	public String name;
	public String message;
	
	public InboxMessage(){}
	
	public InboxMessage(JSONObject json) throws JSONException{
		id = json.getInt("id");
		name = json.getString("name");
		message = json.getString("message");
	}
	
	/**
	 * Copies only the name and the message, so this object keeps its own id.
	 */
	public void copyFrom(InboxMessage other)
	{
		name = other.name;
		message = other.message;
	}
}
