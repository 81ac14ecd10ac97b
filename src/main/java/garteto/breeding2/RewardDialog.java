package garteto.breeding2;

import android.content.Context;

import com.calnoria.monstergame.R;

import garteto.game.GameState;

/**
 * The food shop: lists the food packages of the player's config.
 */
public class RewardDialog extends ItemTable {

	public RewardDialog(Context context, int theme) {
		super(context, theme, R.string.food_, GameState.getInstance().player.config.foodPackages,
				GameState.getInstance().player.config.foodSkus, 18);
	}
}
