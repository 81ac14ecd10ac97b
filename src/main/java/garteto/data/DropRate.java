/*
 * Holds one drop-rate row: the level range it covers, plus an amount and a probability for each of
 * feathers, coins and experience. A missing or non-integer key stops parsing there. The stack
 * trace is printed, and that field and all after it stay 0.
 */
package garteto.data;

import org.json.JSONException;
import org.json.JSONObject;

public class DropRate
{
    public int coinAmount;
    public int coinProb;
    public int dropId;
    public int expAmount;
    public int expProb;
    public int featherAmount;
    public int featherProb;
    public int maxLevel;
    public int minLevel;
    
    public DropRate(final JSONObject jsonObject) {
        try {
            this.dropId = jsonObject.getInt("id");
            this.minLevel = jsonObject.getInt("min_level");
            this.maxLevel = jsonObject.getInt("max_level");
            this.featherAmount = jsonObject.getInt("feather_amount");
            this.featherProb = jsonObject.getInt("feather_prob");
            this.coinAmount = jsonObject.getInt("coin_amount");
            this.coinProb = jsonObject.getInt("coin_prob");
            this.expAmount = jsonObject.getInt("exp_amount");
            this.expProb = jsonObject.getInt("exp_prob");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
