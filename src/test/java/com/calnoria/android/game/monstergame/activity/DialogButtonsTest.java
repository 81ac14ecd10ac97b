/*
 * Shows each alert by id, clicks its right button and checks that the alert closed, then checks
 * that dialog 5's right button finishes the activity.
 */
package com.calnoria.android.game.monstergame.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import com.calnoria.monstergame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import garteto.serverstub.GameServer;

/** The OK buttons of the activity's alerts: most close their dialog, the no-network one closes the game. */
@RunWith(RobolectricTestRunner.class)
public class DialogButtonsTest {

	@Test
	public void okClosesTheAlertOrTheGame() throws Exception {
		GameServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Filled before any showDialog, since each dialog is built on its first show.
		activity.dialogParams = new Bundle();
		activity.dialogParams.putString("dialog_message", "no habitat");
		for (int id : new int[] { 15, 16, 19, 21, 22 }) {
			activity.showDialog(id);
			// The latest dialog Robolectric recorded is the one just shown.
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(R.id.btn_right).performClick();
			assertFalse("dialog " + id, dialog.isShowing());
		}
		// Checked first, so that finishing afterwards can only come from dialog 5's button.
		assertFalse(activity.isFinishing());
		activity.showDialog(5);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		assertTrue(activity.isFinishing());
	}
}
