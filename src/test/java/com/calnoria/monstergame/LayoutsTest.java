/*
 * Inflates each dialog and list-item layout under the app's transparent theme. It checks that
 * every view id the dialog code looks up is present and is an instance of the class the code casts
 * it to. A layout edit that drops or retypes such a view then fails here, with the id's name. One
 * test runs every layout through the varargs helper check, which takes alternating id and Class
 * arguments. The helper returns the inflated root, so a few extra assertions can inspect that
 * root.
 */
package com.calnoria.monstergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.calnoria.android.view.flingview.FarmContractItem;
import com.calnoria.android.view.flingview.FlingerView;
import com.google.android.gms.common.SignInButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each dialog layout inflates and holds the views its dialog looks up, of the class it casts them to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void dialogLayoutsHoldTheViewsTheirCodeFinds() {
		// Where the code only sets listeners or visibility, the expected class is just View, and
		// any view type passes; narrower classes are named only where a cast needs them.
		check(R.layout.ad_dialog_fullscreen, R.id.btn_close, View.class, R.id.img, ImageView.class);
		// The arguments must alternate id then class. With an odd count, check would read one past
		// the end of the array. A swapped pair fails the Integer or Class cast inside check.
		check(R.layout.bird_buy_dialog, R.id.btnBuy, Button.class, R.id.choose_gender, TextView.class, R.id.btnRefresh, View.class,
				R.id.radioBtnMale, RadioButton.class, R.id.radioBtnFemale, RadioButton.class, R.id.descriptionLabel, TextView.class,
				R.id.earnRateDesc, TextView.class, R.id.habitatLabel, TextView.class, R.id.geneContainer, LinearLayout.class,
				R.id.imgBird, ImageView.class, R.id.txtFieldName, EditText.class, R.id.img_money, View.class, R.id.txt_price, TextView.class,
				R.id.txt_bird_name, TextView.class, R.id.creatureDescription, TextView.class, R.id.earnRateTime, TextView.class,
				R.id.habitatType, TextView.class, R.id.gender, TextView.class, R.id.btnSkip, View.class);
		check(R.layout.camera_dialog, R.id.btn_photo_save, View.class, R.id.btn_photo_cancel, View.class, R.id.photo, ImageView.class);
		check(R.layout.change_name_dialog, R.id.txt_title, TextView.class, R.id.txt_name, EditText.class, R.id.btnOk, Button.class,
				R.id.btnCancel, View.class);
		// The root is kept for the two assertions below, on the tabs' parent and on the breed
		// button's background.
		View breeding = check(R.layout.cross_type_breeding, R.id.btn_close, Button.class, R.id.radio_group, RadioGroup.class,
				R.id.radioBtn_cats, RadioButton.class, R.id.radioBtn_logs, RadioButton.class, R.id.breed_lab_beta_text, TextView.class,
				R.id.breed_lab_txt, TextView.class, R.id.cross_breed_description, TextView.class, R.id.breed_btn_layout, Button.class,
				R.id.petMaleEmptyText, TextView.class, R.id.petFemaleEmptyText, TextView.class,
				R.id.petMaleEmptyTextLayout, RelativeLayout.class, R.id.petFemaleEmptyTextLayout, RelativeLayout.class,
				R.id.loadingText, TextView.class, R.id.breedCreatureHintOne, TextView.class, R.id.breedCreatureHintSecond, TextView.class,
				R.id.catFemaleListView, ListView.class, R.id.catMaleListView, ListView.class, R.id.dogMaleListView, ListView.class,
				R.id.breedLogListView, ListView.class, R.id.petsListViewContainer, View.class, R.id.logsListViewContainer, View.class,
				R.id.bottomContainer, RelativeLayout.class);
		// The dialog gives both tabs RadioGroup.LayoutParams, and dims the breed button's background.
		assertTrue(breeding.findViewById(R.id.radioBtn_logs).getParent() instanceof RadioGroup);
		// A null background would leave the dialog nothing to dim.
		assertNotNull(breeding.findViewById(R.id.breed_btn_layout).getBackground());
		check(R.layout.facebook_dialog, R.id.fb_connect_title, TextView.class, R.id.fb_connect_text, TextView.class,
				R.id.fb_connect_close, View.class, R.id.google_sign_in_btn, SignInButton.class);
		check(R.layout.farm_contract_dialog, R.id.farmContractListView, ListView.class, R.id.treatsTxt, TextView.class,
				R.id.btnCancel, TextView.class, R.id.bottomContainer, RelativeLayout.class);
		// check returns the inflated root, so this asserts that the item layout's root itself is
		// the custom FarmContractItem class.
		assertTrue(check(R.layout.farm_contract_item, R.id.farmItemName, TextView.class, R.id.farmItemfoodAmount, TextView.class,
				R.id.farmItemPrice, TextView.class, R.id.farmItemClaimPeriod, TextView.class, R.id.farm_contract_item_bg, View.class)
				instanceof FarmContractItem);
		check(R.layout.item_dialog, R.id.txt_name, TextView.class, R.id.txt_coins, TextView.class, R.id.txt_exp, TextView.class,
				R.id.btn_switch, View.class, R.id.layout_sell, View.class, R.id.btn_close, View.class, R.id.sell_layout, RelativeLayout.class);
		check(R.layout.loading_dialog, R.id.loadingText, TextView.class);
		check(R.layout.mission_item, R.id.txt_goal_title, TextView.class, R.id.txt_goal_value, TextView.class, R.id.btn_more, View.class,
				R.id.bg_layout, View.class, R.id.btn_claim, Button.class, R.id.icon, ImageView.class);
		// Kept so the flipper's page count can be checked below.
		View missions = check(R.layout.missions_dialog, R.id.btn_close, View.class, R.id.flipper, ViewFlipper.class,
				R.id.list_view_missions, ListView.class, R.id.goals_txt, TextView.class, R.id.txt_description, TextView.class,
				R.id.txt_hint, TextView.class, R.id.txt_coin, TextView.class, R.id.txt_exp, TextView.class, R.id.txt_food, TextView.class,
				R.id.txt_item, TextView.class, R.id.txt_feather, TextView.class, R.id.txt_bird_unlock, TextView.class,
				R.id.txt_item_unlock, TextView.class, R.id.txt_value, TextView.class, R.id.btn_back, Button.class,
				R.id.layout_coin, View.class, R.id.layout_feather, View.class, R.id.layout_exp, View.class, R.id.layout_food, View.class,
				R.id.layout_item, View.class, R.id.layout_item_unlock, View.class, R.id.layout_bird_unlock, View.class,
				R.id.img_requirment, ImageView.class);
		// Page 0 is the list, page 1 the goal's details.
		assertEquals(2, ((ViewFlipper) missions.findViewById(R.id.flipper)).getChildCount());
		check(R.layout.racing_dialog, R.id.btn_close, Button.class, R.id.select_creature, Button.class, R.id.geneType, TextView.class,
				R.id.chooseTxt, TextView.class, R.id.creaturesListView, ListView.class);
		check(R.layout.server_error_dialog, R.id.txt_title, TextView.class, R.id.server_error_title, TextView.class,
				R.id.btn_quit, Button.class, R.id.btn_retry, Button.class);
		// btn_quit also appears in server_error_dialog. Each layout is inflated and searched on
		// its own, so a shared id name does not clash.
		check(R.layout.share_dialog, R.id.btn_cancel, Button.class, R.id.btn_quit, Button.class, R.id.exitTxt, TextView.class);
		// FlingerView is a custom class, so this check also needs the layout to name a class that
		// inflates at all.
		check(R.layout.shop_dialog_tab_content_fragment, R.id.radio_group, RadioGroup.class, R.id.radioBtn_temp, RadioButton.class,
				R.id.radioBtn_cats, RadioButton.class, R.id.radioBtn_habitat, RadioButton.class, R.id.radioBtn_food, RadioButton.class,
				R.id.radioBtn_decorations, RadioButton.class, R.id.radioBtn_temples, RadioButton.class, R.id.flinger, FlingerView.class,
				R.id.shop_text, TextView.class, R.id.btn_close, Button.class, R.id.txt_top_bar_coin, TextView.class,
				R.id.txt_top_bar_feather, TextView.class, R.id.top_bar_coin_layout, View.class, R.id.top_bar_feather_layout, View.class,
				R.id.btn_earn_feathers, View.class, R.id.btn_earn_feathers_amazon, View.class, R.id.bottomContainer, RelativeLayout.class);
		check(R.layout.top_panel_dialog, R.id.toggleBtn_music, ToggleButton.class, R.id.toggleBtn_sound, ToggleButton.class,
				R.id.toggleBtn_notification, ToggleButton.class, R.id.txt_music, TextView.class, R.id.txt_sound, TextView.class,
				R.id.settingsTitle, TextView.class, R.id.txt_notification, TextView.class, R.id.btnSkip, Button.class);
		check(R.layout.update_dialog, R.id.btn_close, View.class, R.id.btn_update, Button.class, R.id.txt_app_update, TextView.class,
				R.id.txt_title, TextView.class);
		check(R.layout.dialog2, R.id.txt_title, TextView.class, R.id.txt_message, TextView.class, R.id.warningText, TextView.class,
				R.id.icon, ImageView.class, R.id.btn_left, Button.class, R.id.btn_right, Button.class);
		check(R.layout.list_dialog, R.id.txt_title, TextView.class, R.id.list_container, LinearLayout.class, R.id.btn_close, Button.class);
	}

	/** Inflates the layout and checks each id, class pair; returns the root. */
	private static View check(int layout, Object... idsAndClasses) {
		// The theme wrapper gives inflation the attributes of Theme_Transparent. With a null
		// parent, the root gets no layout params from a parent.
		View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Transparent))
				.inflate(layout, null);
		// Steps two at a time: even indexes hold ids, odd indexes hold their classes.
		for (int i = 0; i < idsAndClasses.length; i += 2) {
			// The resource name labels both assertions, so a failure names the id rather than a
			// raw integer.
			String name = RuntimeEnvironment.getApplication().getResources().getResourceName((Integer) idsAndClasses[i]);
			View view = root.findViewById((Integer) idsAndClasses[i]);
			// Fails with the id's name if findViewById finds nothing in the inflated tree.
			assertNotNull(name, view);
			// isInstance accepts subclasses, so a Button passes a TextView or View entry. The
			// message shows the class that was actually inflated.
			assertTrue(name + " is " + view.getClass().getName(), ((Class<?>) idsAndClasses[i + 1]).isInstance(view));
		}
		// Returned so callers can make checks that are specific to one layout.
		return root;
	}
}
