package garteto.breeding2;

import android.content.Context;

import com.calnoria.monstergame.R;

import garteto.game.GameState;

/**
 * The feather shop: lists the feather packages of the player's config.
 */
public class InfoDialog extends ItemTable {

	public InfoDialog(Context context, int theme) {
		super(context, theme, R.string.feathers, GameState.getInstance().player.config.featherPackages,
				GameState.getInstance().player.config.featherSkus, 17);
	}
}
