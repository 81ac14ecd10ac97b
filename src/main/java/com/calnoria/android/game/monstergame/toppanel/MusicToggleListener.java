/*
 * Click handler for the music toggle that flips the music preference through PreferencesManager,
 * handing it the current GameScreen's music object.
 */
package com.calnoria.android.game.monstergame.toppanel;

import android.view.View;

import garteto.gamescreen.GameScreen;
import garteto.game.PreferencesManager;

class MusicToggleListener implements View.OnClickListener {
	final TopPanelDialog dialog;
	MusicToggleListener(TopPanelDialog topPanelDialog) {
		this.dialog = topPanelDialog;
		
	}
	@Override
	public void onClick(View v) {
		// GameScreen.instance must already be set when the toggle is clicked.
		PreferencesManager.getInstance().toggleMusic(GameScreen.instance.music);		
	}
	
}
