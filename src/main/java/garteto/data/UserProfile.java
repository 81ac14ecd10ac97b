/*
 * Holds a player's identity, experience, level and cages. The JSON constructor accepts two shapes:
 * one keyed by first_name that also carries uid, last_name and pic_square, and one with user_id
 * and name plus an empty last name. loadCages builds the cage list, after which findCage or
 * getCage look a cage up by id.
 */
package garteto.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.socialin.android.Logger;

public class UserProfile
{
    public ArrayList cages;
    public long experience;
    public boolean ready;
    
    public UserProfile()
    {
        this.ready = false;
    }
    
    public UserProfile(final JSONObject json) {
        this.ready = false;
        try {
            // A JSONException is logged and leaves the fields after the failing key at their
            // defaults.
            if (json.has("first_name")) {
                this.userId = json.getString("uid");
                this.name = json.getString("first_name");
                this.lastName = json.getString("last_name");
                this.picSquare = json.getString("pic_square");
            }
            else {
                this.userId = json.getString("user_id");
                this.name = json.getString("name");
                this.lastName = "";
            }
            this.experience = json.getLong("experience");
            this.level = json.getInt("level");
        }
        catch (JSONException ex) {
            Logger.log("", ex);
        }
    }
    
    /**
     * Replaces any earlier list and passes each cage its index. The whole object then goes to the
     * first cage's loadDetails, so an empty cages array throws IndexOutOfBoundsException.
     */
    public void loadCages(final JSONObject jsonObject) throws JSONException {
        this.cages = new ArrayList();
        final JSONArray jsonArray = jsonObject.getJSONArray("cages");
        for (int i = 0; i < jsonArray.length(); ++i) {
            this.cages.add(new Cage(jsonArray.getJSONObject(i), i));
        }
        ((Cage) this.cages.get(0)).loadDetails(jsonObject);
    }
    
    /**
     * Needs loadCages to have run, since cages is null before that. Returns the first cage whose
     * cageId equals s, or null.
     */
    public Cage findCage(final String s) {
        for (int i = 0; i < this.cages.size(); ++i) {
            final Cage nextEntry = (Cage) this.cages.get(i);
            if (s.equals(nextEntry.cageId)) {
                return nextEntry;
            }
        }
        return null;
    }
    
    public Cage getCage(final String id) {
        return this.findCage(id);
    }
    
    public int level;
    public String lastName;
    public String name;
    public String picSquare;
    public String userId;
}
