/*
 * Applies changes to coins, feathers, food and experience for the player and shows them on the
 * HUD. A lazily created singleton keeps running totals of some changes. applyChange works out
 * per-resource deltas from a numeric type and a value whose kind depends on that type, adds them
 * to the player, and raises the level once when experience reaches the current threshold. It then
 * either animates floating labels whose callbacks update the HUD and save, or updates the HUD and
 * saves at once. The shorter overloads use the stage centre as the source point and always save.
 */
package garteto.game;

import com.calnoria.monstergame.R;
import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.stage.GameStage;
import garteto.breeding.HelpIconActor;
import garteto.data.CageConfig;
import garteto.data.ConstructionItem;
import garteto.data.FarmItem;
import garteto.data.GameConfig;
import garteto.data.Goal;
import garteto.data.Parrot;
import garteto.data.ParrotFeeding;
import garteto.data.PlayerData;
import garteto.data.WorldFood;
import garteto.grid.RewardLabel;
import garteto.util.GameConstants;

public class ResourceRewardManager implements GameConstants
{
    /**
     * Created on first getInstance call, with no synchronisation.
     */
    private static ResourceRewardManager instance;
    /**
     * Running totals of applied changes. Types 8, 9, 16, 17 and 18 change only the player and do
     * not add to these.
     */
    public int exp;
    public int coins;
    public int feathers;
    public int food;
    
    private ResourceRewardManager() {
        this.exp = 0;
        this.coins = 0;
        this.feathers = 0;
        this.food = 0;
    }
    
    public static ResourceRewardManager getInstance() {
        if (ResourceRewardManager.instance == null) {
            ResourceRewardManager.instance = new ResourceRewardManager();
        }
        return ResourceRewardManager.instance;
    }
    
    // The type selects how value is read; the resulting deltas go to the player and are shown on the HUD
    public void applyChange(final int type, final Object value, final boolean showText, final float srcX, final float srcY, final boolean save) {
        // All four deltas start at 0, so an unknown type changes nothing on the player.
        final PlayerData player = GameState.getInstance().player;
        final GameConfig config = player.config;
        int deltaCoins = 0;
        int deltaFeathers = 0;
        int deltaExp = 0;
        int deltaFood = 0;
        final String coinString = MonsterGame.getInstance().context.getResources().getString(R.string.coin);
        final String featherString = MonsterGame.getInstance().context.getResources().getString(R.string.feather);
        final String expString = MonsterGame.getInstance().context.getResources().getString(R.string.exp_);
        final String foodString = MonsterGame.getInstance().context.getResources().getString(R.string.food_);
        switch (type) {
            // Type 1 uses the help icon's collected amount truncated to int, then calls its
            // onShown.
            case 1: {
                deltaCoins = (int)((HelpIconActor)value).data.collectedAmount;
                ((HelpIconActor)value).onShown();
                this.coins += deltaCoins;
                break;
            }
            case 2: {
                deltaFood = ((WorldFood)value).foodAmount;
                deltaExp = ((WorldFood)value).exp;
                this.food += deltaFood;
                this.exp += deltaExp;
                break;
            }
            case 3: {
                // Feeding subtracts unitFeed: a unitFeed of 3 gives a food delta of -3.
                deltaFood = -((ParrotFeeding)value).unitFeed;
                this.food += deltaFood;
                break;
            }
            case 4: {
                // A cage state change costs both money and feathers at once.
                deltaCoins = -((CageConfig)value).stateChangeMoney;
                deltaFeathers = -((CageConfig)value).stateChangeFeather;
                this.coins += deltaCoins;
                this.feathers += deltaFeathers;
                break;
            }
            case 5: {
                deltaCoins = -((ConstructionItem)value).buyPrice;
                this.coins += deltaCoins;
                break;
            }
            case 6: {
                // Types 6, 10, 11, 12, 19 and 20 expect value to be an Integer. Any other object
                // fails with ClassCastException, and null fails on unboxing.
                deltaExp = (int)value;
                this.exp += deltaExp;
                break;
            }
            case 7: {
                deltaExp = ((FarmItem)value).stateChangeExp;
                this.exp += deltaExp;
                break;
            }
            case 8: {
                // Selling pays feathers when the feather price is non-zero, otherwise coins, never
                // both. For example, a feather price of 0 and a coin price of 50 give +50 coins.
                if (((Parrot)value).sellPriceFeather == 0) {
                    deltaCoins = ((Parrot)value).sellPriceCoins;
                    break;
                }
                deltaFeathers = ((Parrot)value).sellPriceFeather;
                break;
            }
            case 9: {
                if (((FarmItem)value).sellPriceFeather == 0) {
                    deltaCoins = ((FarmItem)value).sellPriceCoins;
                    break;
                }
                deltaFeathers = ((FarmItem)value).sellPriceFeather;
                break;
            }
            case 10: {
                // Type 10 spends feathers: value is negated, so passing 20 removes 20.
                deltaFeathers = -(int)value;
                this.feathers += deltaFeathers;
                break;
            }
            case 11: {
                deltaFeathers = (int)value;
                this.feathers += deltaFeathers;
                break;
            }
            case 12: {
                deltaCoins = (int)value;
                this.coins += deltaCoins;
                break;
            }
            case 13: {
                final Goal g = (Goal)value;
                deltaCoins = g.reward.coin;
                deltaExp = g.reward.exp;
                deltaFeathers = g.reward.feather;
                deltaFood = g.reward.food;
                this.coins += deltaCoins;
                this.exp += deltaExp;
                this.feathers += deltaFeathers;
                this.food += deltaFood;
                break;
            }
            case 14: {
                // A gift name other than "coin", "feather" or "food" gives no change.
                final String name = (String)value;
                if (!name.equals("coin")) {
                    if (name.equals("feather")) {
                        deltaFeathers = GameState.getInstance().player.config.giftFeather;
                        this.feathers += GameState.getInstance().player.config.giftFeather;
                        break;
                    }
                    if (name.equals("food")) {
                        deltaFood = GameState.getInstance().player.config.giftFood;
                        this.food += GameState.getInstance().player.config.giftFood;
                        break;
                    }
                    break;
                }
                else {
                    deltaCoins = GameState.getInstance().player.config.giftCoin;
                    this.coins += GameState.getInstance().player.config.giftCoin;
                    break;
                }
            }
            case 15: {
                deltaFeathers = -GameState.getInstance().player.config.giftClaimFeather;
                this.feathers += deltaFeathers;
                break;
            }
            case 16: {
                // Purchase types 16 to 18 read column 0 of the package row indexed by value's
                // string form. A non-numeric string, or an index outside the table, throws.
                final String index = value.toString();
                deltaCoins = GameState.getInstance().player.config.coinPackages[Integer.parseInt(index)][0];
                break;
            }
            case 17: {
                final String index = value.toString();
                deltaFeathers = GameState.getInstance().player.config.featherPackages[Integer.parseInt(index)][0];
                break;
            }
            case 18: {
                final String index = value.toString();
                deltaFood = GameState.getInstance().player.config.foodPackages[Integer.parseInt(index)][0];
                break;
            }
            case 19: {
                deltaFood = (int)value;
                this.food += deltaFood;
                break;
            }
            case 20: {
                deltaCoins = (int)value;
                this.coins += deltaCoins;
                break;
            }
        }
        // Deltas are added as they are, negative ones included; the player's totals are not
        // clamped here.
        player.money += deltaCoins;
        player.feather += deltaFeathers;
        player.experience += (long)deltaExp;
        player.food += deltaFood;
        // The totals are captured now, so label callbacks later show these values rather than what
        // the player holds when the animation ends.
        int coinValue = player.money;
        int featherValue = player.feather;
        long expValue = player.experience;
        int foodValue = player.food;
        // At most one level is gained per call. Example: thresholds [0, 100, 250], level 1 and
        // experience 260 give level 2 only, with bar bounds 100 to 250.
        if (player.experience >= config.levelingThresholds[player.level]) {
            player.incrementLevel();
            // The level change needs the top panel and coin prices refreshed on the UI thread.
            MonsterGame.getInstance().activity.runOnUiThread(new RefreshTopPanelTask(this, player));
        }
        // player.level must be at least 1 here, because the lower bound reads index level - 1.
        int level = player.level;
        int maxExp = config.levelingThresholds[player.level];
        int minExp = config.levelingThresholds[player.level - 1];
        // With showText and all deltas zero, no label is created, so the HUD is not touched and
        // nothing is saved.
        if (showText) {
            String fontName = "white";
            RewardLabel label = null;
            // The experience label flies to the level slider, and its callback updates the level
            // bar.
            if (deltaExp != 0) {
                String expTextString;
                if (deltaExp > 0) {
                    expTextString = "+" + deltaExp + " " + expString;
                }
                else {
                    expTextString = String.valueOf(deltaExp) + " " + expString;
                }
                label = new RewardLabel("", GameStage.instance.uiSkin, "mouse-30", "blue");
                GameStage.instance.addActor(label);
                label.showReward(srcX, srcY, GameStage.instance.getSliderCenterX(), GameStage.instance.getSliderCenterY(), expTextString, new ExpFloatTextCallback(this, expValue, maxExp, minExp, level));
                fontName = "blue";
            }
            // Only one resource label is made. When several resources change, food wins over
            // feathers and feathers over coins, because each later block overwrites the text and
            // target. Example: a goal of 10 coins and 5 food applies both but shows only "+5 food"
            // flying to the food counter.
            if (deltaCoins != 0 || deltaFeathers != 0 || deltaFood != 0) {
                String resourceText = null;
                float dstX = 0.0f;
                float dstY = 0.0f;
                if (deltaCoins != 0) {
                    if (deltaCoins > 0) {
                        resourceText = "+" + deltaCoins + " " + coinString;
                    }
                    else {
                        resourceText = String.valueOf(deltaCoins) + " " + coinString;
                    }
                    dstX = GameStage.instance.getCoinCenterX();
                    dstY = GameStage.instance.getCoinCenterY();
                    fontName = "gold";
                }
                if (deltaFeathers != 0) {
                    if (deltaFeathers > 0) {
                        resourceText = "+" + deltaFeathers + " " + featherString;
                    }
                    else {
                        resourceText = String.valueOf(deltaFeathers) + " " + featherString;
                    }
                    dstX = GameStage.instance.getColumnCenterX();
                    dstY = GameStage.instance.getColumnCenterY();
                    fontName = "white";
                }
                if (deltaFood != 0) {
                    if (deltaFood > 0) {
                        resourceText = "+" + deltaFood + " " + foodString;
                    }
                    else {
                        resourceText = String.valueOf(deltaFood) + " " + foodString;
                    }
                    dstX = GameStage.instance.getFoodCenterX();
                    dstY = GameStage.instance.getFoodCenterY();
                    fontName = "lightBrown";
                }
                // Shift the second label so it does not overlap the experience label
                float offsetX = 0.0f;
                float offsetY = 0.0f;
                if (label != null) {
                    offsetX = 30.0f;
                    offsetY = -20.0f;
                }
                final RewardLabel resourceLabel = new RewardLabel("", GameStage.instance.uiSkin, "mouse-30", fontName);
                GameStage.instance.addActor(resourceLabel);
                // Only this callback writes the coin, feather and food texts and saves. A text
                // change of experience alone never reaches the save call from this method.
                resourceLabel.showReward(srcX + offsetX, srcY + offsetY, dstX, dstY, resourceText, new ResourceFloatTextCallback(this, coinValue, featherValue, foodValue, save));
            }
        }
        else {
            // Without text, the counters and level bar are updated immediately and the game state
            // is saved with the given flag.
            GameStage.instance.setCoinText(coinValue);
            GameStage.instance.setColumnText(featherValue);
            GameStage.instance.updateLevelBar(expValue, maxExp, minExp, level);
            GameStage.instance.setFoodText(foodValue);
            PreferencesManager.getInstance().saveGameState(save, true, true, true);
        }
    }
    
    /**
     * Passes null as value, so it suits only types that do not read value, such as 15; types like
     * 14 or 16 would throw on null.
     */
    public void applyChange(final int type, final boolean showText) {
        this.applyChange(type, null, showText, GameStage.instance.getWidth() * 0.5f, GameStage.instance.getHeight() * 0.5f, true);
    }
    
    /**
     * Uses the stage centre as the source point and always saves.
     */
    public void applyChange(final int type, final Object value, final boolean showText) {
        this.applyChange(type, value, showText, GameStage.instance.getWidth() * 0.5f, GameStage.instance.getHeight() * 0.5f, true);
    }

    /**
     * Forwards a cage config; type 4 reads its state-change money and feathers.
     */
    public void applyLevelChange(final int type, final CageConfig config, final boolean showText) {
        this.applyChange(type, config, showText);
    }
}
