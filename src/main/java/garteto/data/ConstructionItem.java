/*
 * Represents a placed construction on the map, built from a server JSON row or from a local
 * database cursor row. Both constructors read the row id, the source item, the packed position,
 * the remove date and the speed-up flag. They then set the type to the map kind and unpack the
 * position. applyDetails fills in the catalogue data and derives remainingSeconds from the claim
 * time and the elapsed time the constructor computed; isFinished compares those same two values.
 */
package garteto.data;

import android.database.Cursor;

import garteto.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstructionItem extends FarmItem
{
    public int buyPrice;
    public int claimTimeSeconds;
    /**
     * Seconds since removeDate, as reported by TextUtils.secondsSince; stays 0 when the date is
     * empty or NULL.
     */
    public int elapsedSeconds;
    public int expGain;
    public String packName;
    public String positionString;
    public String worldType;
    public int rowId;
    public String removeDate;
    public int remainingSeconds;
    public int sourceItemId;
    public int speedUp;
    public int targetX;
    public int targetY;
    public int typeCode;
    
    public ConstructionItem(final JSONObject jsonObject) {
        this.removeDate = "";
        this.remainingSeconds = 0;
        try {
            this.rowId = jsonObject.getInt("id");
            this.sourceItemId = jsonObject.getInt("item_id");
            this.positionString = jsonObject.getString("position");
            this.removeDate = jsonObject.getString("remove_date");
            // An empty remove_date skips the elapsed-time step. A missing key throws and is caught
            // below, leaving the later fields unset.
            if (!this.removeDate.equals("")) {
                this.elapsedSeconds = TextUtils.secondsSince(this.removeDate);
            }
            this.speedUp = jsonObject.getInt("speed_up");
            this.type = FarmItem.mapType;
            this.parsePosition();
        }
        catch (final JSONException ex) {
            ex.printStackTrace();
        }
    }
    
    public ConstructionItem(final Cursor cursor) {
        this.removeDate = "";
        this.remainingSeconds = 0;
        this.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
        this.sourceItemId = cursor.getInt(cursor.getColumnIndex("item_id"));
        this.positionString = cursor.getString(cursor.getColumnIndex("position"));
        // A NULL remove_date column keeps removeDate as "" and elapsedSeconds as 0.
        if (!cursor.isNull(cursor.getColumnIndex("remove_date"))) {
            this.removeDate = cursor.getString(cursor.getColumnIndex("remove_date"));
            this.elapsedSeconds = TextUtils.secondsSince(this.removeDate);
        }
        this.speedUp = cursor.getInt(cursor.getColumnIndex("speed_up"));
        this.type = FarmItem.mapType;
        this.parsePosition();
    }
    
    public void applyDetails(final JSONObject jsonObject) {
        try {
            this.packName = jsonObject.getString("pack_name");
            this.widthInTiles = jsonObject.getInt("width_in_tiles");
            this.heightInTiles = jsonObject.getInt("height_in_tiles");
            this.buyPrice = jsonObject.getInt("price");
            this.expGain = jsonObject.getInt("exp");
            this.targetX = jsonObject.getInt("point1X");
            this.targetY = jsonObject.getInt("point1Y");
            this.claimTimeSeconds = jsonObject.getInt("claim_time_in_seconds");
            this.typeCode = jsonObject.getInt("type");
            this.worldType = jsonObject.getString("world_type");
            // Example: a claim time of 3600 with 1000 elapsed gives 2600; an elapsed time past the
            // claim time gives a negative value.
            this.remainingSeconds = this.claimTimeSeconds - this.elapsedSeconds;
        }
        catch (final JSONException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Takes the value after ':' in each of the first three comma-separated parts and ignores the
     * labels. Example: "a:0,b:12,c:4" gives mirrored true (any value but "1"), posX 12 and posY 4.
     * Too few parts, a part without ':' or a non-number throws, and the JSON constructor catches
     * only JSONException.
     */
    private void parsePosition() {
        final String[] split = this.positionString.split(",");
        final String[] mirrorPart = split[0].split(":");
        this.mirrored = !mirrorPart[1].equals("1");
        final String[] xPart = split[1].split(":");
        this.posX = Integer.parseInt(xPart[1]);
        final String[] yPart = split[2].split(":");
        this.posY = Integer.parseInt(yPart[1]);
    }
    
    /**
     * claimTimeSeconds is 0 until applyDetails runs, so before that any non-negative elapsed time
     * counts as finished; a speed-up flag of 1 finishes it at once.
     */
    public boolean isFinished() {
        return this.elapsedSeconds >= this.claimTimeSeconds || this.speedUp == 1;
    }
}
