package garteto.game;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBilling;
import com.calnoria.android.game.monstergame.MonsterGame;

/**
 * Buys the coin, feather and food packs of the player's config through in-app billing, as
 * activity request 5. MainActivity hands the answer to handleResult: a paid pack is credited by
 * ResourceRewardManager (type 16, 17 or 18, by the pack's index) and dialog 15 confirms it; any
 * other answer credits nothing, and dialog 16 says the purchase failed.
 */
public class PaymentManager implements MonsterGame.ResultHandler
{
    private int rewardType;
    private int packIndex = -1;

    public void purchase(final String sku, final int rewardType, final int packIndex) {
        this.rewardType = rewardType;
        this.packIndex = packIndex;
        InAppBilling.purchase(MonsterGame.getInstance().activity, sku, 5);
    }

    @Override
    public void handleResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK && this.packIndex >= 0) {
            ResourceRewardManager.getInstance().applyChange(this.rewardType, Integer.valueOf(this.packIndex), false);
            MonsterGame.getInstance().activity.showDialog(15);
        }
        else {
            MonsterGame.getInstance().activity.showDialog(16);
        }
        this.packIndex = -1;
    }

    /** Nothing runs between purchases, so there is nothing to pause. */
    @Override
    public void pause() {
    }

    /** An answer after this credits nothing. */
    @Override
    public void dispose() {
        this.packIndex = -1;
    }
}
