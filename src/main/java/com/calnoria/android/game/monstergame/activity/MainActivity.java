/*
 * Hosts the libGDX game inside an Android activity and ties it to platform services and dialog
 * screens. onCreate fills the static GameSettings and PreferencesManager state, builds MonsterGame
 * and starts the Google sign-in helper; the lifecycle callbacks then save game state, forward
 * start and stop to the trackers, and restart or tear down the game. Dialogs are opened by integer
 * id through showDialogWithParams, which stores a Bundle in dialogParams before the platform's
 * onCreateDialog and onPrepareDialog read it. Sign-in runs from signInOrResolve through
 * onConnectionFailed, onActivityResult and onPeopleLoaded to registerPlayer. Facebook linking goes
 * from connectToFacebook through request code 2 in onActivityResult.
 */
package com.calnoria.android.game.monstergame.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ContextWrapper;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.facebook.AppEventsLogger;
import com.facebook.android.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.example.gams.basegameutils.GameHelper;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.toppanel.TopPanelDialog;
import com.socialin.android.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import garteto.server.ServerApi;
import garteto.database.GameDatabase;
import garteto.game.GameState;
import garteto.game.PreferencesManager;
import garteto.game.ShopManager;
import garteto.game.TapjoyManager;
import garteto.breeding.LevelNode;
import garteto.gamescreen.LoadingScreen;
import garteto.stage.GameStage;
import garteto.breeding2.CrossTypeDialog;
import garteto.ui.CreatureInfoDialog;
import garteto.breeding2.SellItemDialog;
import garteto.breeding2.FacebookConnectDialog;
import garteto.ui.GameAlertDialog;
import garteto.breeding2.UpdateDialog;
import garteto.breeding2.GiftReward;
import garteto.breeding2.SpeedUpHintView;
import garteto.breeding2.ItemHintScreen;
import garteto.breeding2.HatchDialog;
import garteto.breeding2.QuitDialog;
import garteto.breeding2.CreatureDialog2;
import garteto.breeding2.CameraDialog;
import garteto.breeding2.LoadingDialog;
import garteto.util.AnalyticsTracker;
import garteto.util.FontCache;
import garteto.util.GameConstants;
import garteto.util.GameSettings;
import garteto.util.TextUtils;

@SuppressWarnings("deprecation")
public class MainActivity extends AndroidApplication implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, PlusClient.OnPeopleLoadedListener,
		GameConstants {

	protected static final String TAG = null;

	/**
	 * onCreate replaces this default with the configVersion string resource, and gplusEnabled is
	 * set only when that value is "2".
	 */
	public static String configVersion = "2";

	public static int pendingState = -1;

	MonsterGame game;

	/**
	 * Shared hand-off for dialog arguments: showDialogWithParams sets it just before showDialog,
	 * and onCreateDialog and onPrepareDialog read it for ids 4, 6, 19, 20, 21 and 25. It keeps the
	 * last Bundle until the next call.
	 */
	public Bundle dialogParams;

	/**
	 * Read by onPrepareDialog for id 23; while it or its reward is null, that dialog is dismissed.
	 */
	public GiftReward giftReward;

	public ProgressDialog signInDialog;

	/**
	 * Last failed Google connection, kept so signInOrResolve can offer the recovery dialog; a
	 * successful resolution result (request 9000) clears it.
	 */
	public ConnectionResult connectionResult;

	/**
	 * Filled by onPeopleLoaded from the first loaded person; registerPlayer does nothing while
	 * personId is still null.
	 */
	public String personId;

	public String personName;

	public int personGender;

	public GameHelper gameHelper;

	/**
	 * Called with code 1 when a Facebook login result arrives but no game session exists.
	 */
	ResultListener resultListener;

	private Dialog menuDialog;

	/**
	 * Created lazily by showPanel and then reused, so getContentView needs showPanel to have run
	 * first.
	 */
	private ShopDialog dialogPanel;

	private Typeface typeface;

	private Handler uiHandler;

	GameAlertDialog rewardDialog = null;
	GameAlertDialog spareDialog = null;

	/**
	 * Raw list with no typed element.
	 */
	private ArrayList pendingItems = new ArrayList();

	private PlusOneButton plusOneButton = null;

	private boolean signInRequested = false;
	public boolean gplusEnabled = false;

	private boolean servicesAvailable = false;

	/**
	 * Passed unchanged to the GameHelper constructor in onCreate.
	 */
	protected int clientFlags = 3;

	/**
	 * Wall-clock time of the last onPause; 0 means the activity has not been paused yet, and
	 * restartAfterSleep skips the check in that case.
	 */
	private long pauseTime = 0;

	/**
	 * Run by showPanel when the top panel exists, before the shop panel opens.
	 */
	private Runnable pendingTask = new HideLoadingRunnable(this);

	public LoadingDialog waitDialog = null;

	public Dialog currentDialog;

	public android.view.View loadingView;

	/**
	 * Builds all global state before the game starts rendering. A failure to open the database is
	 * only printed, so startup continues without it. initialize must come before the screen-size
	 * and Google helper steps, and the game is then marked not ready until something else calls
	 * setReady.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		configVersion = this.getResources().getString(R.string.configVersion);

		typeface = FontCache.getPossumFont(this);

		PreferencesManager.getInstance().init(this);
		// Records when this launch began.
		PreferencesManager.getInstance().setLastIn(System.currentTimeMillis());

		new AnalyticsTracker(this);

		// Consumes any install-campaign values stored before this launch.
		setReferralParameters2();

		try {
			GameDatabase.getInstance().open(this.getApplicationContext());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// First-launch branch: the flag is cleared right away, and the catch clears it too, so a
		// bad referrer cannot make the branch run again on the next launch.
		try {
			if (PreferencesManager.getInstance().isFirstTime()) {
				GameState.firstLaunch = true;

				PreferencesManager.getInstance().setFirstTime(false);

				final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// An empty string means no referrer was stored; otherwise user_id is taken from
				// the parsed parameters, and a null parse result leaves GameSettings.userId as it
				// was.
				final String referrer = sharedPrefs.getString("referrer", "");
				if (!referrer.equals("")) {
					HashMap<String, String> uriParameters = TextUtils.parseReferrer(referrer);
					if (uriParameters != null) {
						GameSettings.userId = uriParameters.get("user_id");
					}
				}
			}
		} catch (Exception ex) {
			PreferencesManager.getInstance().setFirstTime(false);
		}

		TapjoyManager.getInstance().init(this);

		// A stored value of 2 selects the "low" token with sound off; any other value, including
		// the default 1, selects "high" with sound on.
		GameSettings.sessionCount = PreferencesManager.getInstance().getAnimQuality(1);

		if (GameSettings.sessionCount == 2) {
			GameSettings.userToken = "low";
			GameSettings.soundEnabled = false;
		} else {
			GameSettings.userToken = "high";
			GameSettings.soundEnabled = true;
		}

		uiHandler = new Handler();

		game = new MonsterGame(this);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		config.useAccelerometer = false;
		config.useCompass = false;
		config.useWakelock = true;

		initialize(game, config);

		// Both helpers return two-element arrays that are copied into the shared GameSettings
		// buffers.
		int[] screenSize = TextUtils.getScreenSize(this);
		int[] touchSize = TextUtils.getTouchSize(this);
		GameSettings.screenBuffer[0] = screenSize[0];
		GameSettings.screenBuffer[1] = screenSize[1];

		GameSettings.touchBuffer[0] = touchSize[0];
		GameSettings.touchBuffer[1] = touchSize[1];

		// Width 320 turns on debugMode and the 320x480 graphics folder, and width 480 picks the
		// 480x800 folder; any other width keeps the existing GameSettings values.
		if (GameSettings.screenBuffer[0] == 320) {
			GameSettings.debugMode = true;
			GameSettings.referrer = "low";
			GameSettings.locale = "gfx/res_320_480/";
		} else if (GameSettings.screenBuffer[0] == 480) {
			GameSettings.referrer = "medium";
			GameSettings.locale = "gfx/res_480_800/";
		}

		Logger.log("width: " + GameSettings.screenBuffer[1] + " height: " + GameSettings.screenBuffer[0]);

		game.setReady(false);

		// Google services run only on Froyo or later, and only for config version "2"; every later
		// Google call checks gplusEnabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && configVersion.equals("2")) {
			gplusEnabled = true;
		}

		// Only its isShowing state is read, by onConnectionFailed to decide whether to start a
		// resolution; onPeopleLoaded dismisses it.
		signInDialog = new ProgressDialog(this);
		signInDialog.setMessage("Signing in...");

		gameHelper = new GameHelper(this, clientFlags);
		if (gplusEnabled) {
			gameHelper.enableDebugLog(true);
			// Debug logging and setup run only when Google services are enabled; the helper is
			// still constructed either way, so signInOrResolve and signOut find a non-null
			// gameHelper.
			gameHelper.setup(new GameHelperSetupListener(this));
		}
	}

	/**
	 * libGDX 1.x roots External files in the app's own folder; the game's External paths start at
	 * the storage root, where ResourceLoader saves its downloads.
	 */
	@Override
	protected AndroidFiles createFiles() {
		return new DefaultAndroidFiles(getAssets(), this, true) {
			@Override
			protected String initExternalFilesPath(ContextWrapper contextWrapper) {
				// The trailing slash lets the game's External relative paths be joined directly
				// onto the storage root.
				return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
			}
		};
	}

	/**
	 * Each stored campaign value is applied once and then cleared, so a later launch does not
	 * report it again. An empty string means nothing is stored. The referrer goes to the analytics
	 * campaign, and source, medium and content go to static ServerApi fields.
	 */
	public void setReferralParameters2() {
		Log.d("custom_receiver", "in setReferralParameters(): ");

		if (!PreferencesManager.getInstance().getUtmReferrer().equals("")) {
			EasyTracker easyTracker = EasyTracker.getTracker();
			easyTracker.setCampaign(PreferencesManager.getInstance().getUtmReferrer());

			PreferencesManager.getInstance().setUtmReferrer("");
		}

		if (!PreferencesManager.getInstance().getUtmSource().equals("")) {
			Log.d("custom_receiver", "in main activity utm source: " + PreferencesManager.getInstance().getUtmSource());
			ServerApi.utmSource = PreferencesManager.getInstance().getUtmSource();

			PreferencesManager.getInstance().setUtmSource("");
		}

		if (!PreferencesManager.getInstance().getUtmMedium().equals("")) {
			Log.d("custom_receiver", "in main activity utm medium: " + PreferencesManager.getInstance().getUtmMedium());
			ServerApi.utmMedium = PreferencesManager.getInstance().getUtmMedium();

			PreferencesManager.getInstance().setUtmMedium("");
		}

		if (!PreferencesManager.getInstance().getUtmContent().equals("")) {
			Log.d("custom_receiver", "in main activity utm content: " + PreferencesManager.getInstance().getUtmContent());
			ServerApi.utmContent = PreferencesManager.getInstance().getUtmContent();

			PreferencesManager.getInstance().setUtmContent("");
		}
	}

	public Handler getHandler() {
		return uiHandler;
	}

	public ShopDialog getDialogPanel() {
		return dialogPanel;
	}

	public ShopDialog getCurrentScreen() {
		return dialogPanel;
	}

	/**
	 * selectLevel runs on every call, but the panel is shown, refreshed and counted as a view only
	 * when it is not already showing; a second call while it is open just changes the selected
	 * level.
	 */
	public void showPanel(LevelNode node) {
		GameState.getSession().selectLevel(node);

		if (dialogPanel == null || !dialogPanel.isShowing()) {
			if (dialogPanel == null) {
				dialogPanel = new ShopDialog(this);
			}

			if (TopPanelDialog.instance != null) {
				pendingTask.run();
			}

			this.dialogPanel.show();
			this.dialogPanel.refreshView();

			AnalyticsTracker.trackShopView();
		}
	}

	public void showShop(LevelNode node) {
		showPanel(node);
	}

	/**
	 * Throws if showPanel has never created the panel.
	 */
	public android.view.View getContentView() {
		return dialogPanel.getWindow().getDecorView();
	}

	/**
	 * Refreshes the shop panel when it is showing; the other refresh names come here.
	 */
	public void refreshView() {
		if (dialogPanel != null && dialogPanel.isShowing()) {
			dialogPanel.refreshView();
		}
	}

	public void refreshUi() {
		refreshView();
	}

	public void refresh(String status) {
		setStatus(status);
		refreshView();
	}

	/**
	 * A status shows the top panel's loading indicator; an empty one hides it.
	 */
	public void setStatus(String status) {
		if (TopPanelDialog.instance != null) {
			// status must not be null, because equals is called on it.
			TopPanelDialog.instance.setLoadingVisible(!status.equals(""));
		}
	}

	/**
	 * Empty override without a super call, so neither the activity nor its views write anything
	 * into the saved state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * With no game instance the activity finishes, but the rest of onResume still runs. Otherwise
	 * the game is pointed back at this activity, because the game reaches the activity through its
	 * activity field.
	 */
	@Override
	protected void onResume() {

		Log.d("my", "MainActivity onResume");

		if (MonsterGame.getGame() == null) {
			this.finish();
		} else {
			MonsterGame.getGame().activity = this;
		}

		super.onResume();

		if (this.plusOneButton != null) {
			this.plusOneButton.initialize("https://market.android.com/details?id=com.calnoria.monstergame", 0);
		}
		AppEventsLogger.activateApp(this, getResources().getString(R.string.facebook_app_id));
		// Runs on every resume; the first resume has pauseTime 0 and is skipped.
		restartAfterSleep();

		if (gplusEnabled) {
			// Rechecked on each resume, so the user sees the Google Play services error dialog
			// again until the problem is resolved.
			checkGooglePlayServices();
		}
	}

	// restarts the game when it was paused for more than 60 seconds
	private void restartAfterSleep() {
		Log.d("my", "restartGameAfterSleep onPauseTime=" + pauseTime);
		if (pauseTime != 0) {
			long offlineTime = System.currentTimeMillis() - pauseTime;
			Log.d("my", "offline time = " + offlineTime);
			// offlineTime / 1000 is integer division, so ceil has no effect: 61500 ms gives 61 and
			// restarts, while 60999 ms gives 60 and does not.
			if (Math.ceil(offlineTime / 1000) > 60) {
				MonsterGame.getGame().restart();
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * The pause time is stored before the save so restartAfterSleep can measure the gap on the
	 * next resume.
	 */
	@Override
	protected void onPause() {
		Log.d("my", "MainActivity-onPause");

		pauseTime = System.currentTimeMillis();

		PreferencesManager.getInstance().saveGameState(true, true, true, true);

		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (gplusEnabled) {
			Log.d("my", "onStart connect");
			gameHelper.onStart(this);
		}
		EasyTracker.getInstance().activityStart(this);
		TapjoyManager.getInstance().onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (gplusEnabled) {
			gameHelper.onStop();
			Log.d("my", "onStop");
		}
		EasyTracker.getInstance().activityStop(this);
		TapjoyManager.getInstance().onStop();
	}

	/**
	 * Closes the database, saves state once more, disposes the game's result handler and signs out
	 * of Google. After super.onDestroy it kills its own process, so every static field starts
	 * fresh on the next launch.
	 */
	@Override
	protected void onDestroy() {
		Logger.log("MainActivity-onDestroy");

		try {
			GameDatabase.getInstance().close2();
		} catch (Exception ex) {
		}

		PreferencesManager.getInstance().saveGameState(true, true, true, true);
		if (game != null && game.resultHandler != null) {
			game.resultHandler.pause();
			game.resultHandler.dispose();
		}

		if (gplusEnabled) {
			gameHelper.signOut();
		}

		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * The platform calls this once per id and caches the dialog, so per-show content belongs in
	 * onPrepareDialog. Ids 3, 14 and 24 and any other id not listed fall through to the default.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		GameAlertDialog alert;
		switch (id) {

			case 1:
				dialog = new CameraDialog(this, com.calnoria.monstergame.R.style.Theme_Transparent);
				break;
			case 2:
				dialog = new GameAlertDialog(this);
				break;
			case 4:
				dialog = new SellItemDialog(this);
				break;
			// Not cancellable, so the OK button's listener is the only way out.
			case 5: {
				GameAlertDialog noNetworkAlert = new GameAlertDialog(this);
				noNetworkAlert.setCancelable(false);
				noNetworkAlert.setMessage(com.calnoria.monstergame.R.string.no_network);
				dialog = noNetworkAlert.setPositiveButton(com.calnoria.monstergame.R.string.ok, new CloseDialogClickListener(this));
				break;
			}
			case 6: {
				alert = new GameAlertDialog(this);
				dialog = alert;

				alert.setCancelable(false);

				// With no parameters, the dialog is created without a message and dismissed
				// shortly after being shown.
				if (dialogParams == null) {
					this.dismissDialogDelayed(6);
					break;
				}
				// Error codes map as 1 JSON, 2 client protocol, 3 I/O, 0 unknown and 4 lost
				// connection (also logged); any other code leaves the message empty.
				// onPrepareDialog has no case for id 6, so the message picked when the dialog is
				// first created stays on that dialog.
				final int messageCode = dialogParams.getInt("error");
				if (messageCode == 1) {
					alert.setMessage(com.calnoria.monstergame.R.string.error_json);
				} else if (messageCode == 2) {
					alert.setMessage(com.calnoria.monstergame.R.string.error_client_protocol);
				} else if (messageCode == 3) {
					alert.setMessage(com.calnoria.monstergame.R.string.error_io);
				} else if (messageCode == 0) {
					alert.setMessage(com.calnoria.monstergame.R.string.unknown_error);
				} else if (messageCode == 4) {
					Logger.logWithArgs("NetworkConnectivityListener", new Object[]{"ERROR_CODE_CONNECTION_LOST"});
					alert.setMessage(com.calnoria.monstergame.R.string.connection_error);
				}

				dialog = alert.setPositiveButton(com.calnoria.monstergame.R.string.ok, new ExitDialog6ClickListener(this));
				break;
			}
			case 7: // level up
				// A missing session restarts the game, but the dialog is still built, with level 0
				// in the text.
				if (GameState.getSession() == null || GameState.getSession().userData == null) {
					Log.d("my", "UserDataManager is null in DIALOG_LEVEL_UP");
					MonsterGame.getGame().restart();
				}

				alert = new GameAlertDialog(this);
				dialog = alert;
				alert.setTitle(com.calnoria.monstergame.R.string.levelup);
				alert.setMessage(this.getResources().getString(com.calnoria.monstergame.R.string.levelup_description,
						GameState.getSession() == null || GameState.getSession().userData == null ? 0
								: GameState.getSession().userData.level));
				alert.setIcon(com.calnoria.monstergame.R.drawable.level_up);
				alert.setPositiveButton(android.R.string.ok, new Dialog7ClickListener(this));
				break;

			case 8:
				alert = new GameAlertDialog(this);
				dialog = alert;
				alert.setMessage(R.string.loading);
				break;

			case 9:
				alert = new GameAlertDialog(this);
				dialog = alert;
				alert.setPositiveButton(com.calnoria.monstergame.R.string.ok, new Dismiss9StartClickListener(this))
						.setNegativeButton(com.calnoria.monstergame.R.string.postpone, new Dismiss9ClickListener(this))
						.setMessage(com.calnoria.monstergame.R.string.need_restart);
				break;

			case 10:
				dialog = new CreatureInfoDialog(this, com.calnoria.monstergame.R.style.Theme_Transparent);
				break;

			// If building QuitDialog throws, a plain alert dialog is returned instead.
			case 11:
				dialog = null;
				try {
					dialog = new QuitDialog(this, com.calnoria.monstergame.R.style.Theme_Transparent);
				} catch (Exception e) {
				}
				if (dialog == null) {
					dialog = new GameAlertDialog(this);
				}
				break;

			case 12:
				dialog = new FacebookConnectDialog(this, com.calnoria.monstergame.R.style.Theme_Transparent);
				break;

			case 13:
				dialog = new GameAlertDialog(this);
				break;

			// Cancelling with Back is disabled, but a cancel listener is still attached for other
			// cancel paths.
			case 15:
				alert = new GameAlertDialog(this);
				dialog = alert;
				alert.setMessage(com.calnoria.monstergame.R.string.buy_success).setCancelable(false);
				alert.setPositiveButton(com.calnoria.monstergame.R.string.ok, new DismissDialog15ClickListener(this));
				alert.setOnCancelListener(new DismissDialog15CancelListener(this));
				break;

			case 16:
				alert = new GameAlertDialog(this);
				dialog = alert;
				alert.setMessage(com.calnoria.monstergame.R.string.buy_fuilure)
						.setPositiveButton(com.calnoria.monstergame.R.string.ok, new DismissDialog16ClickListener(this));
				break;

			case 17:
				dialog = new UpdateDialog(this);
				break;

			case 18:
				alert = new GameAlertDialog(this);
				dialog = alert;
				alert.setCancelable(false);
				alert.setPositiveButton(com.calnoria.monstergame.R.string.ok, new Dismiss18StartClickListener(this))
						.setMessage(com.calnoria.monstergame.R.string.need_restart);
				break;

			// Ids 19, 20 and 21 restart the game when parameters are missing, then build the
			// dialog with an empty message or a null nest so creation does not fail.
			case 19:
				if (dialogParams == null) {
					Log.d("my", "dialogParams is null DIALOG_HAVENOT_HABITAT");
					MonsterGame.getGame().restart();
				}
				alert = new GameAlertDialog(this);
				dialog = alert;
				alert.setMessage(dialogParams == null ? "" : dialogParams.getString("dialog_message"));
				alert.setPositiveButton(com.calnoria.monstergame.R.string.ok, new DismissDialog19ClickListener(this));
				break;

			case 20:
				if (dialogParams == null) {
					Log.d("my", "dialogParams is null DIALOG_CROSS_TYPE_BREEDING");
					MonsterGame.getGame().restart();
				}
				dialog = new CrossTypeDialog(this, dialogParams == null ? null : dialogParams.getString("breeding_nest"));
				break;

			case 21:
				if (dialogParams == null) {
					Log.d("my", "dialogParams is null DIALOG_MOVE_CREATURE");
					MonsterGame.getGame().restart();
				}
				alert = new GameAlertDialog(this);
				dialog = alert;
				alert.setMessage(dialogParams == null ? "" : dialogParams.getString("dialog_message"));
				alert.setPositiveButton(com.calnoria.monstergame.R.string.ok, new DismissDialog21ClickListener(this));
				break;

			case 22:
				alert = new GameAlertDialog(this);
				dialog = alert;

				alert.setMessage(getString(com.calnoria.monstergame.R.string.can_not_sell_habitat));
				alert.setPositiveButton(com.calnoria.monstergame.R.string.ok, new DismissDialog22ClickListener(this));
				break;

			// Ids 23 and 25 both store their dialog in rewardDialog, and onPrepareDialog fills
			// that field rather than the dialog argument.
			case 23:
				this.rewardDialog = new GameAlertDialog(this);
				dialog = this.rewardDialog;
				break;

			case 25:
				rewardDialog = new GameAlertDialog(this);
				dialog = rewardDialog;
				break;

			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	public void showScreen(int dialogId, Bundle params) {
		showDialogWithParams(dialogId, params);
	}

	public void showMessageDialog(int dialogId, Bundle params) {
		showDialogWithParams(dialogId, params);
	}

	public void show(int dialogId, Bundle params) {
		showDialogWithParams(dialogId, params);
	}

	/**
	 * Nothing happens until GameStage.instance exists. dialogParams is assigned first because
	 * showDialog calls onCreateDialog and onPrepareDialog synchronously, and both read it.
	 */
	public void showDialogWithParams(int dialogId, Bundle params) {

		Log.d("my", "showDialog2");

		if (GameStage.instance != null) {
			dialogParams = params;
			showDialog(dialogId);
		}
	}

	/**
	 * Runs before every show of a cached dialog. When the state a dialog needs is missing, the
	 * dialog is scheduled for dismissal instead of being filled.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {

			case 1:
				if (GameState.getSession() == null || GameState.getSession().userData == null ||
						GameStage.instance == null || GameStage.instance.theme == null) {
					dismissDialogDelayed(1);
				} else {
					((CameraDialog) dialog).setPhoto(game.photo);
					// Cleared after being handed over so the same photo is not shown again.
					game.photo = null;
				}
				break;

			case 4:
				if (GameStage.instance == null || dialogParams == null) {
					dismissDialogDelayed(4);
				} else {
					((SellItemDialog) dialog).populate(GameStage.instance.findObjectById(
							dialogParams.getString("user.item.id")).item,
							dialogParams.getString("user.item.id"));
				}
				break;

			case 7:
				if (GameStage.instance == null || GameState.getSession() == null ||
						(GameState.getSession() != null && GameState.getSession().userData == null)) {
					dismissDialogDelayed(7);
				} else {
					((GameAlertDialog) dialog).setLevelText(GameState.getSession().userData.level + "");
					// Once the shop data has loaded, the bonuses gained between the previous level
					// and the new one are appended; for example, reaching level 5 describes the
					// bonuses from level 4 to level 5.
					if (ShopManager.loaded) {
						String describer = ShopManager.getInstance().describeAllBonuses(GameState.getSession().userData.level - 1,
								GameState.getSession().userData.level);

						((GameAlertDialog) dialog).setMessage(this.getResources().getString(
								com.calnoria.monstergame.R.string.levelup_description, GameState.getSession().userData.level) + describer);
					}
				}
				break;

			case 10:
				if (GameState.getSession() == null || GameState.getSession().userData == null ||
						GameStage.instance == null || GameStage.instance.theme == null) {
					dismissDialogDelayed(10);
				} else {
					// In mode index 2 with a race item, the dialog shows that item with false and
					// level -1; otherwise it shows the creature item with true and the player's
					// current level.
					if (2 == GameSettings.modeIndex && GameState.getSession().userData.race.item != null) {
						((CreatureInfoDialog) dialog).setup(GameState.getSession().userData.race.item, false, -1,
								GameStage.instance.theme.config, GameState.getSession().userData.rewards.items.size());
					} else {
						((CreatureInfoDialog) dialog).setup(GameState.getSession().userData.creatureItem, true,
								GameState.getSession().userData.level, GameStage.instance.theme.config,
								GameState.getSession().userData.rewards.items.size());
					}
					((CreatureInfoDialog) dialog).refresh();
				}
				break;

			case 11:
				if (GameState.getSession() == null || GameState.getSession().userData == null ||
						GameStage.instance == null || GameStage.instance.theme == null) {
					dismissDialogDelayed(11);
				}
				break;

			case 14:
				if (game == null) {
					dismissDialogDelayed(14);
				}
				break;

			case 17:
				if (game == null) {
					// Unlike the other ids, this dismisses at once instead of through the delayed
					// path.
					dismissDialog(17);
				}
				break;

			case 19:
				if (game == null || dialogParams == null) {
					dismissDialogDelayed(19);
					break;
				}
				((GameAlertDialog) dialog).setMessage(dialogParams.getString("dialog_message"));
				break;

			case 20:
				if (dialogParams == null) {
					dismissDialogDelayed(20);
					break;
				}
				((CrossTypeDialog) dialog).setSource(dialogParams.getString("breeding_nest"));
				break;

			case 21:
				if (game == null || dialogParams == null) {
					dismissDialogDelayed(21);
					break;
				}
				((GameAlertDialog) dialog).setMessage(dialogParams.getString("dialog_message"));
				break;

			case 22:
				if (game == null) {
					dismissDialogDelayed(22);
					break;
				}
				((GameAlertDialog) dialog).setMessage(getString(com.calnoria.monstergame.R.string.can_not_sell_habitat));
				break;

			case 23: {
				if (game == null || giftReward == null || giftReward.reward == null) {
					dismissDialogDelayed(23);
					break;
				}
				String str = "";
				// The type is matched ignoring case, and the amount comes from the session's
				// reward totals, not from giftReward. For a "Coin" type the text is that coin
				// count plus " coins", shown with the coin icon. An unknown type leaves the text
				// empty and keeps the previous icon.
				if (giftReward.reward.type.equalsIgnoreCase("coin")) {
					str = GameState.getSession().userData.rewards.coins + " coins";
					rewardDialog.setIcon(com.calnoria.monstergame.R.drawable.reward_coin_big);
				} else if (giftReward.reward.type.equalsIgnoreCase("feather")) {
					str = GameState.getSession().userData.rewards.feathers + " diamonds";
					rewardDialog.setIcon(com.calnoria.monstergame.R.drawable.reward_feather);
				} else if (giftReward.reward.type.equalsIgnoreCase("food")) {
					str = GameState.getSession().userData.rewards.food + " food";
					rewardDialog.setIcon(com.calnoria.monstergame.R.drawable.reward_food_big);
				}
				this.rewardDialog.setMessage(String.format(this.getResources().getString(com.calnoria.monstergame.R.string.gift_hatch_desc), str));
				this.rewardDialog.setNegativeButton(com.calnoria.monstergame.R.string.ok, new Dismiss23ClickListener(this));
				break;
			}

			case 25: {
				if (game == null || dialogParams == null) {
					dismissDialogDelayed(25);
					break;
				}
				String str = "";
				// reward_type must match exactly, and it selects which Bundle key supplies the
				// amount. For example, "feather_reward" with 30 under that key gives "30
				// diamonds", which is formatted together with racing_point.
				if (dialogParams.getString("reward_type").equals("coin_reward")) {
					str = dialogParams.getInt("coin_reward") + " coins";
					rewardDialog.setIcon(com.calnoria.monstergame.R.drawable.reward_coin_big);
				} else if (dialogParams.getString("reward_type").equals("feather_reward")) {
					str = dialogParams.getInt("feather_reward") + " diamonds";
					rewardDialog.setIcon(com.calnoria.monstergame.R.drawable.reward_feather);
				} else if (dialogParams.getString("reward_type").equals("food_reward")) {
					str = dialogParams.getInt("food_reward") + " food";
					rewardDialog.setIcon(com.calnoria.monstergame.R.drawable.reward_food_big);
				}
				this.rewardDialog.setMessage(String.format(this.getResources().getString(com.calnoria.monstergame.R.string.racing_reward_desc),
						dialogParams.getInt("racing_point"), str));
				this.rewardDialog.setNegativeButton(com.calnoria.monstergame.R.string.ok, new Dismiss25LoadClickListener(this));
				break;
			}

			default:
				break;
		}

		super.onPrepareDialog(id, dialog);
	}

	/**
	 * The platform shows the dialog right after onPrepareDialog returns, so an immediate dismiss
	 * would be undone. The dismissal is therefore posted 100 ms later on the handler inherited
	 * from AndroidApplication, and the request is also logged to the server.
	 */
	private void dismissDialogDelayed(final int dialogId) {
		ServerApi.logMessage("Call to MainActivity dismissDialogDelayed DIALOG_ID: " + dialogId, this);
		Log.d("my", "dismissDialogDelayed DIALOG_ID=" + dialogId);
		handler.postDelayed(new DismissDialogRunnable(this, dialogId), 100);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		Logger.logBuilder(new StringBuilder().append("MainActivity requestCode: ").append(requestCode).append("resultCode: ").append(resultCode));

		// Only successful results go through this switch; request 5 and the Google helper below
		// also receive failed results.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:

					Log.d("my", "onActivityForRes");

					if (plusOneButton != null) {
						Log.d("my", "mPlusOneButton is not null");
						this.plusOneButton.initialize("https://market.android.com/details?id=com.calnoria.monstergame", new PlusOneClickListener(this));
					}

					break;

				case 1:
					// Request 1 schedules the upload-success notice for 5 seconds later.
					handler.postDelayed(new ShowUploadSuccessRunnable(this), 5000);
					break;
				case 2: // facebook connect
					// Only a result that carries a new token links an account. When a session
					// exists, its user id is set before linkFacebook runs. The wait dialog is
					// shown in both branches.
					if (data != null && data.getBooleanExtra("newToken", false)) {
						String userId = data.getStringExtra("userId");
						String userName = data.getStringExtra("userName");
						String userProfileUrl = data.getStringExtra("userProfileUrl");
						String userEmail = data.getStringExtra("userEmail");
						data.getStringExtra("accessToken");

						if (GameState.getSession() != null) {
							GameState.getSession().userData.userId = userId;
							ServerApi.linkFacebook(userId, userName,
									userProfileUrl, userEmail, new UploadResponseCallback(this, userId));
						} else {
							if (resultListener != null) {
								resultListener.onResult(1);
							}
							dismissWaitDialog();
						}

						showWaitDialog("");
					}
					break;

				case 3:
				case 4:
					showDialog(15);
					break;
				// 9000 is the request code used by signInOrResolve and onConnectionFailed for
				// resolutions; after one succeeds, sign-in is restarted and marked as
				// user-requested so onPeopleLoaded registers the player.
				case 9000:
					gameHelper.beginUserInitiatedSignIn();
					Log.d("my", "REQUEST_CODE_RESOLVE_ERR onActivityResult");
					connectionResult = null;
					signInRequested = true;
					break;
				default:
					break;
			}
		}

		if (requestCode == 5) {
			MonsterGame.getGame().resultHandler.handleResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);

		if (gplusEnabled) {
			Logger.logWithArgs("gplus", new Object[]{"gplus is enabled and request code is " + requestCode});
			gameHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Back is handled as a priority chain: the loading-screen exit prompt first, then closing the
	 * open creature, item-hint, hatch or speed-up overlay, then the hint manager, and finally a
	 * server sync followed by hiding the top panel or opening the menu. result is true only in the
	 * last branch and when there is no stage.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (GameStage.instance != null) {

					if (MonsterGame.getGame().getScreen() instanceof LoadingScreen) {
						GameAlertDialog exitAlert = new GameAlertDialog(this);
						exitAlert.setYesButton("Yes", new ExitConfirmClickListener(this, exitAlert));
						exitAlert.show();
					} else if (CreatureDialog2.instance != null && CreatureDialog2.instance.isOpened()) {
						CreatureDialog2.instance.setOpened(false);
						CreatureDialog2.instance.animateOut();
					} else if (ItemHintScreen.instance != null && ItemHintScreen.instance.isShowing()) {
						ItemHintScreen.instance.setShowing(false);
						ItemHintScreen.instance.animateOut();
					} else if (HatchDialog.instance != null && HatchDialog.instance.animateIn()) {
						HatchDialog.instance.setVisible(false);
						HatchDialog.instance.animateOut();
					} else if (SpeedUpHintView.instance != null && SpeedUpHintView.instance.animateIn()) {
						SpeedUpHintView.instance.setActive(false);
						SpeedUpHintView.instance.animateOut();
					} else if (GameStage.instance.hintManager != null && GameStage.instance.hasReadyObjects()) {
						GameState.getSession().save();
						GameStage.instance.hintManager.close();
					} else if (GameStage.instance.hintManager != null && !GameStage.instance.hintManager.isOpen()) {
						// Mode index 1 closes the hint manager, mode index 2 steps back, and other
						// modes do nothing.
						if (GameSettings.modeIndex == 1) {
							GameStage.instance.hintManager.close();
						} else if (GameSettings.modeIndex == 2) {
							GameStage.instance.hintManager.goBack();
						}
					} else {
						GameStage.instance.syncWithServer();
						if (TopPanelDialog.instance != null && TopPanelDialog.instance.isShowing()) {
							MonsterGame.getGame().topPanel.setVisible(false);
						} else {
							showMenu();
						}
						result = true;
					}
				} else {
					showMenu();
					result = true;
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	/**
	 * Until the game is ready, only a notice is posted to the UI thread. Otherwise the login
	 * activity is started with request code 2, and its result is handled in onActivityResult.
	 */
	public void connectToFacebook() {
		if (!MonsterGame.getGame().isReady()) {
			MonsterGame.getGame().activity.runOnUiThread(new NotReadyRunnable(this));
		} else {
			Intent intent = new Intent(this, FacebookActivity.class);
			intent.putExtra("fbAppId", "YOUR_FACEBOOK_APP_ID");
			intent.putExtra("method", "fbConnect");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivityForResult(intent, 2);
		}
	}

	public void showMenu() {
		// Built on first use and reused afterwards.
		if (menuDialog == null) {
			menuDialog = TextUtils.createMenuDialog(this);
		}
		menuDialog.show();
	}

	/**
	 * Each call creates a new dialog and replaces the waitDialog reference, so only the latest one
	 * can be closed through dismissWaitDialog. It cannot be cancelled and key presses go to
	 * BackKeyListener.
	 */
	public void showWaitDialog(String msg) {
		waitDialog = new LoadingDialog(this);
		waitDialog.setCancelable(false);
		waitDialog.setOnKeyListener(new BackKeyListener(this));
		waitDialog.show();
	}

	/**
	 * true means the caller may be on another thread, so showing is posted to the UI thread; false
	 * shows the dialog directly.
	 */
	public void showWaitDialogSafe(final String msg, boolean shouldNotCalledInUi) {
		if (shouldNotCalledInUi) {
			this.runOnUiThread(new MessageRunnable(this, msg));
		} else {
			showWaitDialog(msg);
		}
	}

	public void showProgress(String msg) {
		showWaitDialog(msg);
	}

	public void showProgress(String msg, boolean shouldNotCalledInUi) {
		showWaitDialogSafe(msg, shouldNotCalledInUi);
	}

	public void showMessage(String msg, boolean shouldNotCalledInUi) {
		showWaitDialogSafe(msg, shouldNotCalledInUi);
	}

	public void showLoading(String msg) {
		showWaitDialog(msg);
	}

	public void showWaitMessage(String msg) {
		showWaitDialog(msg);
	}

	public void hideProgress() {
		dismissWaitDialog();
	}

	public void hideLoading() {
		dismissWaitDialog();
	}

	public void hideWaitMessage() {
		dismissWaitDialog();
	}

	/**
	 * Any exception is swallowed, including the one thrown when no wait dialog has been created
	 * yet, so this can be called without checking.
	 */
	public void dismissWaitDialog() {
		try {
			waitDialog.dismiss();
		} catch (Exception ex) {
		}
	}

	public void setPlusOneButton(PlusOneButton plusOneButton) {
		this.plusOneButton = plusOneButton;
	}

	/**
	 * Starts sign-in if the client is not connected. If an earlier failure is user-recoverable,
	 * the platform error dialog is also shown, and its result returns as request 9000.
	 */
	public void signInOrResolve() {
		if (!gameHelper.getApiClient().isConnected()) {
			gameHelper.beginUserInitiatedSignIn();
		}
		if (connectionResult != null && GooglePlayServicesUtil.isUserRecoverableError(connectionResult.getErrorCode())) {
			GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(),
					this, 9000).show();
		}
	}

	public void signOut() {
		gameHelper.signOut();
	}

	/**
	 * User-started sign-in: onPeopleLoaded then registers the player.
	 */
	public void startGoogleSignIn() {
		signInRequested = true;
		signInOrResolve();
	}

	/**
	 * Offered once on the farm: with Google+ on, signing in restores a saved game through
	 * registerPlayer.
	 */
	public void showRestoreDialog() {
		// The preference flag is set even when Google services are off.
		PreferencesManager.getInstance().setShowGooglePlusRestoreDialog(true);
		if (gplusEnabled) {
			startGoogleSignIn();
		}
	}

	public void postToGame(Runnable task) {
		game.runOnUiThread(task);
	}

	public boolean isActivityFinishing() {
		return isFinishing();
	}

	/**
	 * Asks the games API for the signed-in player as soon as the client connects.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d("my", "onConnected");
		Games.Players.loadPlayer(gameHelper.getApiClient(), "me");
	}

	@Override
	public void onDisconnected() {
		Log.d("my", "onDisconnected");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d("my", "onConnectionFailed:resultCode=" + result.getErrorCode());

		// The result is stored for signInOrResolve. A resolution starts right away only while the
		// sign-in progress dialog is showing, and a failure to send its intent is ignored.
		connectionResult = result;
		if (signInDialog.isShowing() && result.hasResolution()) {
			try {
				Log.d("my", "result.hasResolution");
				result.startResolutionForResult(this, 9000);
			} catch (IntentSender.SendIntentException e) {
			}
		}
	}

	public void checkGooglePlayServices() {
		int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(
				getApplicationContext());
		if (statusCode != ConnectionResult.SUCCESS) {
			servicesAvailable = false;
			Log.d("GameHelper", "mServicesAvailable = false");
			// The error dialog uses request code 1, and its result reaches onActivityResult.
			Dialog errorDialog =
					GooglePlayServicesUtil.getErrorDialog(statusCode, this, 1);
			if (errorDialog != null) {
				Log.d("GameHelper", "gpsDialog.show");
				errorDialog.show();
			}
		} else {
			Log.d("GameHelper", "mServicesAvailable = true");
			servicesAvailable = true;
		}
	}

	/**
	 * Only a successful load is used, and only the first person is read. The toast, dialog
	 * dismissal and registerPlayer run only when a game session exists and sign-in was requested
	 * by the user.
	 */
	@Override
	public void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken) {
		if (status.getErrorCode() == ConnectionResult.SUCCESS) {
			Person currentPerson = personBuffer.get(0);
			personId = currentPerson.getId();
			personName = currentPerson.getDisplayName();
			personGender = currentPerson.getGender();

			if (GameState.getSession() != null && signInRequested) {
				Toast.makeText(this, currentPerson.getDisplayName() + " is connected.", Toast.LENGTH_LONG).show();
				if (signInDialog != null) {
					signInDialog.dismiss();
				}
				registerPlayer();
			}

			personBuffer.close();
		}
	}

	/**
	 * Needs a game session, because the person id is written into its user data before
	 * linkGooglePlus sends the id, name and gender with RestoreStatusListener as the callback.
	 */
	public void registerPlayer() {
		if (personId != null) {
			GameState.getSession().userData.personId = personId;

			ServerApi.linkGooglePlus(personId, personName,
					personGender, new RestoreStatusListener(this));
		}
	}

	public boolean isPackageInstalled(String packagename) {
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and that
			// path returns false.
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packagename, 0);
			if (packageInfo != null) {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return installed;
	}

	public interface ResultListener {
		void onResult(int code);
	}
}
