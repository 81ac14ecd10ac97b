/*
 * Records a message's receiver id and send date, built directly or from the current row of a
 * database cursor.
 */
package garteto.data;

import android.database.Cursor;

public class SentMessage {
	public String receiverId;
	public long dateSent;
	
	public SentMessage(){
		
	}
	
	public SentMessage(String receiverId, long dateSent){
		this.receiverId = receiverId;
		this.dateSent = dateSent;
	}
	
	public SentMessage(Cursor cursor){
		// Reads the current cursor row, so the cursor must already be positioned on a row.
		receiverId = cursor.getString(cursor.getColumnIndex("receiver_id"));
		dateSent = cursor.getLong(cursor.getColumnIndex("date_sent"));
	}
	
}
