package com.calnoria.android.game.monstergame;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.calnoria.android.game.monstergame.activity.MainActivity;
import com.calnoria.android.game.monstergame.toppanel.TopPanelDialog;
import com.calnoria.android.game.monstergame.view.TutorialArrow;

import java.util.ArrayList;
import java.util.HashMap;

import garteto.data.PlayerData;
import garteto.data.SpriteRegistry;
import garteto.game.AdManager;
import garteto.game.AssetRegistry;
import garteto.game.GameState;
import garteto.game.PaymentManager;
import garteto.game.PreferencesManager;
import garteto.game.SoundManager;
import garteto.gamescreen.CageScreen;
import garteto.gamescreen.GameScreen;
import garteto.gamescreen.LoadingScreen;
import garteto.stage.GameStage;
import garteto.tween.TweenManager;
import garteto.util.Updatable;

/**
 * The libGDX game that MainActivity hosts. It shows LoadingScreen, then the farm (GameScreen), and
 * CageScreen for a race. Work posted to the game thread runs before the next frame; work posted to
 * the UI thread goes through the activity. Timers are ticked every frame.
 */
public class MonsterGame extends Game implements LoadingScreen.Callback {

	private static MonsterGame instance;

	public MainActivity activity;
	public MainActivity gameActivity;
	public MainActivity helper;
	public MainActivity screenManager;
	public Context context;
	public Resources resources;

	public TweenManager tweenManager;
	public TweenManager animationManager;
	public TweenManager tweens;
	public TweenManager completionCallback;

	public TopPanelDialog topPanel;
	public SpriteRegistry levelInfo;
	public Bitmap photo;
	public ResultHandler resultHandler;
	public final Controller controller = new Controller();
	public boolean pendingLoad;
	public boolean ready;
	private boolean busy;
	private boolean initialized;

	private final ArrayList<Updatable> timers = new ArrayList<Updatable>();
	private final HashMap<String, Updatable> keyedTimers = new HashMap<String, Updatable>();
	private final HashMap<ViewGroup, TutorialArrow> arrows = new HashMap<ViewGroup, TutorialArrow>();

	/**
	 * Handles the result of activity request 5 and follows the activity's pause and destroy.
	 */
	public interface ResultHandler {
		void handleResult(int requestCode, int resultCode, Intent data);

		void pause();

		void dispose();
	}

	/**
	 * Reaches the current session.
	 */
	public static class Controller {
		public GameState getSession() {
			return GameState.getSession();
		}
	}

	public MonsterGame(MainActivity activity) {
		instance = this;
		this.activity = activity;
		this.gameActivity = activity;
		this.helper = activity;
		this.screenManager = activity;
		this.context = activity;
		this.resources = activity.getResources();
		this.resultHandler = new PaymentManager();
	}

	public static MonsterGame getInstance() {
		return instance;
	}

	public static MonsterGame getGame() {
		return instance;
	}

	public static MonsterGame get() {
		return instance;
	}

	@Override
	public void create() {
		tweenManager = animationManager = tweens = completionCallback = new TweenManager();
		AssetRegistry.getInstance().getFont();
		SoundManager.getInstance();
		showLoading();
		setReady(true);
	}

	private void showLoading() {
		LoadingScreen loading = new LoadingScreen();
		loading.setListener(this);
		setScreen(loading);
	}

	/**
	 * LoadingScreen calls this on every frame once the cage is loaded; only the first call
	 * switches to the farm.
	 */
	@Override
	public void onComplete() {
		if (getScreen() instanceof LoadingScreen) {
			changeScreen(new GameScreen());
		}
	}

	private void changeScreen(Screen next) {
		Screen old = getScreen();
		setScreen(next);
		if (old != null && !(old instanceof GameScreen)) {
			old.dispose();
		}
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		for (Updatable timer : new ArrayList<Updatable>(timers)) {
			timer.update(delta);
		}
		tweenManager.update(delta);
		super.render();
	}

	// ready / busy

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	// screens

	/**
	 * Back to LoadingScreen, which logs in and loads a fresh game state; the old farm's timers go.
	 */
	public void restart() {
		runOnGameThread(new Runnable() {
			@Override
			public void run() {
				GameState.clear();
				timers.clear();
				keyedTimers.clear();
				Screen old = getScreen();
				showLoading();
				if (old != null) {
					old.dispose();
				}
			}
		});
	}

	public void startGame() {
		restart();
	}

	/**
	 * 2 is the farm, 3 a race. The farm, once back, closes the wait dialog shown on the way.
	 */
	public void setScreen(final int screen) {
		runOnGameThread(new Runnable() {
			@Override
			public void run() {
				if (screen == 3) {
					changeScreen(new CageScreen());
				} else if (screen == 2) {
					changeScreen(GameScreen.instance != null ? GameScreen.instance : new GameScreen());
					hideProgress();
				}
			}
		});
	}

	public void showScreen(int screen) {
		setScreen(screen);
	}

	public void changeState(int screen) {
		setScreen(screen);
	}

	public void showMainScreen() {
		setScreen(2);
	}

	public void display(Runnable loader) {
		runOnGameThread(loader);
	}

	// refresh

	public void refreshView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshView();
			}
		});
	}

	public void refreshScreen() {
		refreshView();
	}

	public void updateScreen() {
		refreshView();
	}

	public void requestRender() {
		Gdx.graphics.requestRendering();
	}

	public void refreshServer() {
		GameState.getInstance().reload();
	}

	// messages, errors and progress

	/**
	 * Shows message as a toast; code says what kind (0 notice, 3 error) and goes to the log.
	 */
	public void showMessage(final int code, final String message, boolean longToast) {
		Log.d("MonsterGame", "message " + code + ": " + message);
		final int duration = longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, duration).show();
			}
		});
	}

	public void showMessage(int code, String message) {
		showMessage(code, message, false);
	}

	public void showError(int code, String message, boolean longToast) {
		showMessage(code, message, longToast);
	}

	public void reportError(int code, String message, boolean longToast) {
		showMessage(code, message, longToast);
	}

	public void showDialog(int code, String message, boolean longToast) {
		showMessage(code, message, longToast);
	}

	public void showProgress() {
		activity.showWaitDialogSafe("", true);
	}

	public void hideProgress() {
		activity.dismissWaitDialog();
	}

	public void hideLoading() {
		hideProgress();
	}

	// game actions

	/**
	 * The level the server sets, shown on the HUD's level bar as a level change shows it.
	 */
	public void setLevel(int level) {
		PlayerData data = GameState.getInstance().userData;
		data.level = level;
		if (GameStage.instance != null) {
			GameStage.instance.updateLevelBar(data.experience, data.config.levelingThresholds[level], data.config.levelingThresholds[level - 1], level);
		}
	}

	/**
	 * Sound on or off as the settings panel switches it: the saved setting that SoundManager obeys.
	 */
	public void updateSound(boolean enabled) {
		if (PreferencesManager.getInstance().soundOn != enabled) {
			PreferencesManager.getInstance().toggleSound();
		}
	}

	/**
	 * A command the server sends: 1 shows the ad icon on the farm and opens the newest ad.
	 */
	public void sendCommand(final int command, Object argument) {
		runOnGameThread(new Runnable() {
			@Override
			public void run() {
				if (command == 1 && GameStage.instance != null) {
					GameStage.instance.setAdVisible(true);
					AdManager.getInstance().openNewestAd();
				}
			}
		});
	}

	public void performAction(int command, String argument) {
		sendCommand(command, argument);
	}

	public void playClickSound() {
		SoundManager.getInstance().playSoundEffect("menu_btn", false);
	}

	public void openLogin(boolean connect) {
		activity.connectToFacebook();
	}

	/**
	 * Whether FacebookActivity keeps a Facebook session (its preferences hold the token).
	 */
	public boolean isLoggedIn() {
		return context.getSharedPreferences("com.calnoria.android.game.monstergame.activity.FacebookActivity", Context.MODE_PRIVATE)
				.getString("access_token", null) != null;
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void onBirdAdded() {
		refreshView();
	}

	public void closeShop() {
		if (activity.getDialogPanel() != null) {
			activity.getDialogPanel().dismiss();
		}
	}

	// tutorial arrows

	public TutorialArrow showTutorialArrow(ViewGroup parent, int drawableId) {
		hideTutorialArrow(parent);
		TutorialArrow arrow = new TutorialArrow(parent, drawableId);
		arrows.put(parent, arrow);
		return arrow;
	}

	public void showHint(ViewGroup parent) {
		showTutorialArrow(parent, com.calnoria.monstergame.R.drawable.tut_arrow_flip);
	}

	public TutorialArrow createTutorialArrow(ViewGroup parent, int drawableId) {
		return showTutorialArrow(parent, drawableId);
	}

	public void hideTutorialArrow(ViewGroup parent) {
		TutorialArrow arrow = arrows.remove(parent);
		if (arrow != null) {
			arrow.remove();
		}
	}

	public void removeTutorialArrow(ViewGroup parent) {
		hideTutorialArrow(parent);
	}

	// posting: the game thread runs the task before the next frame, the UI thread through the activity

	public void runOnGameThread(Runnable task) {
		Gdx.app.postRunnable(task);
	}

	public void runOnUiThread(Runnable task) {
		activity.runOnUiThread(task);
	}

	public void post(Runnable task) {
		runOnGameThread(task);
	}

	public void postRunnable(Runnable task) {
		runOnGameThread(task);
	}

	public void postToGame(Runnable task) {
		runOnGameThread(task);
	}

	public void postToGameThread(Runnable task) {
		runOnGameThread(task);
	}

	public void queueGameTask(Runnable task) {
		runOnGameThread(task);
	}

	public void queueTask(Runnable task) {
		runOnGameThread(task);
	}

	public void queueCallback(Runnable task) {
		runOnGameThread(task);
	}

	public void queueRunnable(Runnable task) {
		runOnGameThread(task);
	}

	public void runLater(Runnable task) {
		runOnUiThread(task);
	}

	public void postLater(Runnable task) {
		runOnUiThread(task);
	}

	public void postToUi(Runnable task) {
		runOnUiThread(task);
	}

	public void queueUiTask(Runnable task) {
		runOnUiThread(task);
	}

	public void queueAction(Runnable task) {
		runOnUiThread(task);
	}

	public void runAction(Runnable task) {
		runOnUiThread(task);
	}

	public void runOnMainThread(Runnable task) {
		runOnUiThread(task);
	}

	public void runWithLoading(Runnable task) {
		runOnUiThread(task);
	}

	// timers, ticked from render()

	public void addTimer(Updatable timer) {
		if (!timers.contains(timer)) {
			timers.add(timer);
		}
	}

	public void removeTimer(Updatable timer) {
		timers.remove(timer);
	}

	public void addTrigger(Updatable timer) {
		addTimer(timer);
	}

	public void removeTrigger(Updatable timer) {
		removeTimer(timer);
	}

	public void addUpdatable(Updatable timer) {
		addTimer(timer);
	}

	public void removeUpdatable(Updatable timer) {
		removeTimer(timer);
	}

	/**
	 * A timer registered under a key replaces the one registered before under that key.
	 */
	public void registerTrigger(String key, Updatable timer) {
		removeTimer(keyedTimers.put(key, timer));
		addTimer(timer);
	}

	public void registerCallback(String key, Updatable timer) {
		registerTrigger(key, timer);
	}
}
