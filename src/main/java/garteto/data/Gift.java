/*
 * Parses one gift from JSON: its ids, type, claim and expiry times, sender and message, with id
 * mirroring giftId. Any exception silently ends parsing. The fields after the failing key keep
 * their defaults: "" for message and senderName, and 0 or null for the rest.
 */
package garteto.data;

import org.json.JSONObject;

public class Gift
{
    public String message;
    public String senderId;
    public String senderName;
    public String type;
    public int claimTime;
    public int expireTime;
    public int giftId;
    public int goodId;
    /** giftId under the name the sync reads; received is 0 until the gift was taken. */
    public int id;
    public int received;

    public Gift(JSONObject json) {
        message = "";
        senderName = "";

        try {
            this.giftId = json.getInt("id");
            this.goodId = json.getInt("good_id");
            this.id = this.giftId;
            this.received = json.optInt("received", 0);
            this.type = json.getString("type");
            this.claimTime = json.getInt("claim_time");
            this.expireTime = json.getInt("expire_time");
            this.senderId = json.getString("sender_id");
            this.message = json.optString("message", "");
            if (this.message == null) {
                this.message = "";
            }
            // sender_name is read last, so when it is absent every other field is set and
            // senderName stays "".
            if (json.getString("sender_name") != null) {
                this.senderName = json.getString("sender_name");
            }
        }
        catch (final Exception ex) {}
    }
}
