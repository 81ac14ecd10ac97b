/*
 * Click handler for the sound toggle that flips the sound preference through PreferencesManager.
 */
package com.calnoria.android.game.monstergame.toppanel;

import android.view.View;

import garteto.game.PreferencesManager;

class SoundToggleListener implements View.OnClickListener {
	final TopPanelDialog dialog;
	SoundToggleListener(TopPanelDialog dialog) {
		this.dialog = dialog;}
	@Override
	public void onClick(View v) {
		
		PreferencesManager.getInstance().toggleSound();

	}
}
