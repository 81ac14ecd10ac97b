/*
 * Uses an activity that is constructed but never created, calling onCreateDialog directly. Each
 * dialog must contain the given view, and the restart and error alerts must carry their expected
 * text and buttons.
 */
package com.calnoria.android.game.monstergame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnoria.monstergame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activity's managed dialogs, each built by onCreateDialog from its id and shown (20, the breeding dialog, in ShopDialogTest). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDialogsTest {

	@Test
	public void eachDialogIdOpensWithItsLayout() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		// These are the values the dialog builders are given: an error code, an alert message and
		// a breeding nest name. They are set before any onCreateDialog call.
		activity.dialogParams = new Bundle();
		activity.dialogParams.putInt("error", 3);
		activity.dialogParams.putString("dialog_message", "no habitat");
		activity.dialogParams.putString("breeding_nest", "nest");
		// Pairs of a dialog id and a view id that must be found in that dialog once it is shown.
		int[][] idAndView = { { 1, R.id.photo }, { 2, R.id.txt_message }, { 4, R.id.layout_sell }, { 5, R.id.btn_right },
				{ 6, R.id.txt_message }, { 8, R.id.txt_message }, { 9, R.id.btn_left }, { 10, R.id.list_container },
				{ 11, R.id.btn_quit }, { 12, R.id.google_sign_in_btn }, { 13, R.id.txt_message }, { 15, R.id.btn_right },
				{ 16, R.id.btn_right }, { 18, R.id.btn_right }, { 19, R.id.txt_message },
				{ 21, R.id.btn_right }, { 22, R.id.btn_right }, { 23, R.id.icon }, { 25, R.id.icon } };
		for (int[] pair : idAndView) {
			Dialog dialog = activity.onCreateDialog(pair[0]);
			dialog.show();
			assertTrue("dialog " + pair[0], dialog.isShowing());
			assertNotNull("dialog " + pair[0], dialog.findViewById(pair[1]));
			// Dismissed before the next id, so only one dialog is open at a time.
			dialog.dismiss();
		}
		// The alerts show the message and the buttons they were built with.
		Dialog restart = activity.onCreateDialog(9);
		assertEquals(activity.getString(R.string.need_restart), ((TextView) restart.findViewById(R.id.txt_message)).getText().toString());
		assertEquals(View.VISIBLE, restart.findViewById(R.id.btn_left).getVisibility());
		assertEquals(View.VISIBLE, restart.findViewById(R.id.btn_right).getVisibility());
		// With error code 3 in the bundle, dialog 6 shows the error_io text.
		Dialog error = activity.onCreateDialog(6);
		assertEquals(activity.getString(R.string.error_io), ((TextView) error.findViewById(R.id.txt_message)).getText().toString());
	}
}
