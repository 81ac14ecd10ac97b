package garteto.server;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.calnoria.android.game.monstergame.MonsterGame;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garteto.breeding2.ServerErrorDialog;
import garteto.util.GameSettings;

/**
 * The game server's api. Every request posts its form fields to the api address, one after another on a
 * worker thread, and hands the parsed answer to its listener on that thread: onSuccess, or onError when the
 * answer carries an "error". A request that gets no answer shows one of the activity's failure dialogs
 * (showFailure). The client honours the JVM proxy settings.
 */
public class ServerApi {
	static final String API_URL = "http://app.example/monster/api.php?";
	
	/** The user whose data the next requests read (the player, or the friend being visited). */
	public static String userId;
	public static String sessionId;
	public static String sessionKey;
	public static String cageId;
	public static String playerId;
	public static String firstCageId;
	public static String utmSource;
	public static String utmMedium;
	public static String utmContent;
	
	// Plain http only: the answers and images all come from http addresses.
	private static final HttpClient client = HttpClientBuilder.create().useSystemProperties().setConnectionManager(new PoolingHttpClientConnectionManager(
			RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	private static RequestHandler lastRequest;
	private static ServerErrorDialog errorDialog;
	
	public interface ResponseListener
	{
		void onSuccess(JSONObject response) throws JSONException;
		
		void onError(String response, Exception e);
	}
	
	/**
	 * A listener that only reads successful answers; errors are logged.
	 */
	public abstract static class JsonResponseHandler implements ResponseListener
	{
		@Override
		public void onError(String response, Exception e)
		{
			Log.e("ServerApi", "request failed: " + response, e);
		}
	}
	
	/**
	 * One request. Besides the listener's answer it runs the commands the server pushes in "commands":
	 * sound_on, sound_off, set_level (with "level") and show_ad, on the game thread.
	 */
	public static class RequestHandler implements Runnable
	{
		final String action;
		final List<NameValuePair> fields = new ArrayList<NameValuePair>();
		final ResponseListener listener;
		/** Also told the answer when the request is sent again by retryLastRequest. */
		ResponseListener retryListener;
		
		RequestHandler(String action, ResponseListener listener, Object... fields)
		{
			this.action = action;
			this.listener = listener;
			this.fields.add(new BasicNameValuePair("action", action));
			this.fields.add(new BasicNameValuePair("user_id", userId));
			this.fields.add(new BasicNameValuePair("session_id", sessionId));
			this.fields.add(new BasicNameValuePair("session_key", sessionKey));
			this.fields.add(new BasicNameValuePair("cage_id", cageId));
			// A new player's install referrer and inviter (GameSettings.userId), set at the start.
			this.fields.add(new BasicNameValuePair("utm_source", utmSource));
			this.fields.add(new BasicNameValuePair("utm_medium", utmMedium));
			this.fields.add(new BasicNameValuePair("utm_content", utmContent));
			this.fields.add(new BasicNameValuePair("inviter_id", GameSettings.userId));
			for (int i = 0; i < fields.length; i += 2) {
				this.fields.add(new BasicNameValuePair((String) fields[i], fields[i + 1] == null ? null : String.valueOf(fields[i + 1])));
			}
		}
		
		@Override
		public void run()
		{
			String body = null;
			JSONObject json;
			try {
				HttpPost post = new HttpPost(API_URL + "action=" + action);
				post.setEntity(new UrlEncodedFormEntity(fields, "UTF-8"));
				HttpResponse response = client.execute(post);
				body = EntityUtils.toString(response.getEntity(), "UTF-8");
				if (response.getStatusLine().getStatusCode() >= 500) {
					throw new IOException(response.getStatusLine().toString());
				}
				json = new JSONObject(body);
			} catch (Exception e) {
				Log.e("ServerApi", action + " failed", e);
				lastRequest = this;
				showFailure(e);
				return;
			}
			if (json.has("session_id") && !json.has("error")) {
				sessionId = json.optString("session_id");
			}
			runCommands(json.has("error") ? null : json.optJSONArray("commands"));
			for (ResponseListener each : new ResponseListener[] { listener, retryListener }) {
				try {
					if (each != null && json.has("error")) {
						each.onError(body, new IOException(json.getString("error")));
					} else if (each != null) {
						each.onSuccess(json);
					}
				} catch (JSONException e) {
					each.onError(body, e);
				}
			}
		}
		
		private void runCommands(JSONArray commands)
		{
			for (int i = 0; commands != null && i < commands.length(); i++) {
				JSONObject command = commands.optJSONObject(i);
				String name = command.optString("name");
				if (name.equals("sound_on")) {
					Gdx.app.postRunnable(new EnableSoundTask(this));
				} else if (name.equals("sound_off")) {
					Gdx.app.postRunnable(new DisableSoundTask(this));
				} else if (name.equals("set_level")) {
					Gdx.app.postRunnable(new SetLevelTask(this, command.optInt("level")));
				} else if (name.equals("show_ad")) {
					Gdx.app.postRunnable(new ShowAdTask(this));
				}
			}
		}
	}
	
	private static void post(String action, ResponseListener listener, Object... fields)
	{
		RequestHandler request = new RequestHandler(action, listener, fields);
		lastRequest = request;
		worker.execute(request);
	}
	
	/** Answers status "0" when no player is known for this device, else the player's user_id, socialin_id and level. */
	public static void login(String deviceId, ResponseListener listener)
	{
		post("login", listener, "device_id", deviceId);
	}
	
	/** The whole game state of a user; user id "-1" makes a new player for the device. */
	public static void requestGameState(String userId, String deviceId, boolean retry, ResponseListener listener)
	{
		post("get_game_state", listener, "user", userId, "device_id", deviceId, "retry", retry ? 1 : 0);
	}
	
	public static void logout(String sessionToken, ResponseListener listener)
	{
		post("logout", listener, "token", sessionToken);
	}
	
	public static void loadData(int type, ResponseListener listener)
	{
		post("load_data", listener, "type", type);
	}
	
	public static void requestUserData(int type, ResponseListener listener)
	{
		post("get_user_data", listener, "type", type);
	}
	
	/** The resource list (images, xmls) of one cage at the given quality. */
	public static void fetchCage(String quality, String cageName, String token, ResponseListener listener)
	{
		post("get_cage_resources", listener, "quality", quality, "cage_name", cageName, "token", token);
	}
	
	/** One user's cages and the content of the given cage. */
	public static void fetchCage(Object userId, String cageId, ResponseListener listener)
	{
		post("get_cage", listener, "owner_id", userId, "cage", cageId);
	}
	
	public static void requestCages(int page, ResponseListener listener)
	{
		post("get_cages", listener, "page", page);
	}
	
	public static void syncCageData(String data, ResponseListener listener)
	{
		post("sync_cage_data", listener, "data", data);
	}
	
	/** Hands the amounts earned since the last sync and the received gifts to the server. */
	public static void sync(String cageData, int coins, int exp, int feathers, int food, JSONArray giftIds, ResponseListener listener)
	{
		post("sync", listener, "data", cageData, "coins", coins, "exp", exp, "feathers", feathers, "food", food, "gift_ids", giftIds);
	}
	
	/** Puts a gift of the given type ("coin", "feather" or "food") in the receiver's gift basket. */
	public static void sendGift(String receiverId, String type, ResponseListener listener)
	{
		post("send_gift", listener, "receiver_id", receiverId, "type", type);
	}
	
	public static void requestShopItems(ResponseListener listener)
	{
		post("get_shop_items", listener);
	}
	
	public static void buyCreature(String userId, String parrotId, Object userItemId, String name, int gender, int currency, JSONArray items, Object referrer, String token, ResponseListener listener)
	{
		post("buy_bird", listener, "owner_id", userId, "parrot_id", parrotId, "user_item_id", userItemId, "name", name, "gender", gender, "currency", currency, "items", items, "ref", referrer, "token", token);
	}
	
	public static void getItem(String itemId, Object referrer, ResponseListener listener)
	{
		post("get_item", listener, "item_id", itemId, "ref", referrer);
	}
	
	public static void getItemByType(String itemId, String type, Object referrer, ResponseListener listener)
	{
		post("get_item", listener, "item_id", itemId, "type", type, "ref", referrer);
	}
	
	public static void upgradeUserItem(String userItemId, ResponseListener listener)
	{
		post("upgrade_item", listener, "user_item_id", userItemId);
	}
	
	public static void submitLevel(String userItemId, int level, ResponseListener listener)
	{
		post("submit_level", listener, "user_item_id", userItemId, "level", level);
	}
	
	public static void requestFood(String userItemId, int foodId, ResponseListener listener)
	{
		post("request_food", listener, "user_item_id", userItemId, "food_id", foodId);
	}
	
	public static void speedUpGrowth(String userItemId, int cost, ResponseListener listener)
	{
		post("speed_up_item", listener, "user_item_id", userItemId, "cost", cost);
	}
	
	public static void speedUpBreeding(Object recordId, int cost, ResponseListener listener)
	{
		post("speed_up_breeding", listener, "record_id", recordId, "cost", cost);
	}
	
	public static void growInfant(Object userCageId, int cost, ResponseListener listener)
	{
		post("grow_infant", listener, "user_cage_id", userCageId, "cost", cost);
	}
	
	public static void sellCreature(Object creatureId, JSONArray items, ResponseListener listener)
	{
		post("sell_bird", listener, "parrot_id", creatureId, "items", items);
	}
	
	public static void sellItems(Object creatureId, JSONArray items, ResponseListener listener)
	{
		sellCreature(creatureId, items, listener);
	}
	
	public static void removeItem(Object userItemId, ResponseListener listener)
	{
		post("remove_item", listener, "user_item_id", userItemId);
	}
	
	public static void renameCreature(String creatureId, String name, ResponseListener listener)
	{
		post("rename_bird", listener, "parrot_id", creatureId, "name", name);
	}
	
	public static void changeName(String name, ResponseListener listener)
	{
		post("change_name", listener, "name", name);
	}
	
	/** The callers hand the name URL-encoded; the form encodes it again, so it is decoded here once. */
	public static void changeName(Object cageId, String name, ResponseListener listener)
	{
		post("change_cage_name", listener, "cage", cageId, "name", URLDecoder.decode(name));
	}
	
	public static void linkFacebook(String facebookId, String name, String profileUrl, String email, ResponseListener listener)
	{
		post("link_facebook", listener, "facebook_id", facebookId, "name", name, "profile_url", profileUrl, "email", email);
	}
	
	public static void linkGooglePlus(String personId, String name, int gender, ResponseListener listener)
	{
		post("link_gplus", listener, "person_id", personId, "name", name, "gender", gender);
	}
	
	public static void linkAccount(String accountId, String network, ResponseListener listener)
	{
		post("link_account", listener, "account_id", accountId, "network", network);
	}
	
	public static void checkTapjoyReward(ResponseListener listener)
	{
		post("check_reward", listener);
	}
	
	public static void acknowledgeReward(ResponseListener listener)
	{
		post("ack_reward", listener);
	}
	
	/** Cross-breeds two adults, with an optional elixir; answers status "ok" and the breed time, or "nok". */
	public static void breed(Object femaleId, Object maleId, Object elixirId, String source, ResponseListener listener)
	{
		post("breed", listener, "female_id", femaleId, "male_id", maleId, "elixir_id", elixirId, "source", source);
	}
	
	/** Puts the creatures (ids) into a breeding building's slot. */
	public static void startBreeding(Object userItemId, JSONArray parrotIds, int slot, ResponseListener listener)
	{
		post("start_breeding", listener, "user_item_id", userItemId, "parrot_ids", parrotIds, "slot", slot);
	}
	
	public static void adoptCreature(Object parrotId, boolean free, ResponseListener listener)
	{
		post("adopt_bird", listener, "parrot_id", parrotId, "free", free ? 1 : 0);
	}
	
	/** Moves the creature (user_cage_id, its user_parrot_id) to the habitat user_item_id. */
	public static void sendHelp(Object itemId, Object userCageId, Object userItemId, boolean forSelf, boolean forced, ResponseListener listener)
	{
		post("send_help", listener, "item_id", itemId, "user_cage_id", userCageId, "user_item_id", userItemId, "for_self", forSelf ? 1 : 0, "forced", forced ? 1 : 0);
	}
	
	/** Answers "cross_breed_log", the player's cross-breeding records. */
	public static void loadBreedLogs(ResponseListener listener)
	{
		post("get_breed_logs", listener);
	}
	
	public static void claimGoals(JSONArray goalIds, ResponseListener listener)
	{
		post("claim_goals", listener, "goal_ids", goalIds);
	}
	
	/**
	 * Shows the answer to a request that got no answer: dialog 5 without a network; the server error dialog,
	 * whose Retry sends the request again, when the server can't be reached or fails; else dialog 6 with the
	 * failure's code (1 JSON, 2 client protocol, 0 unknown), whose OK exits. The request's listener waits.
	 */
	static void showFailure(final Exception e)
	{
		final MonsterGame game = MonsterGame.getInstance();
		game.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				if (!game.isNetworkAvailable()) {
					game.activity.showDialog(5);
				} else if (e instanceof IOException && !(e instanceof ClientProtocolException)) {
					// One at a time, over the current activity.
					if (errorDialog == null || !errorDialog.isShowing() || errorDialog.getOwnerActivity() != game.activity) {
						errorDialog = new ServerErrorDialog(game.activity);
						errorDialog.setOwnerActivity(game.activity);
						errorDialog.show();
					}
				} else {
					game.activity.dialogParams = new Bundle();
					game.activity.dialogParams.putInt("error", e instanceof JSONException ? 1 : e instanceof ClientProtocolException ? 2 : 0);
					game.activity.showDialog(6);
				}
			}
		});
	}
	
	/** Sends the last failed (or else the last) request again; its own listener and the given one get the answer. */
	public static void retryLastRequest(ResponseListener listener)
	{
		RequestHandler request = lastRequest;
		if (request != null) {
			request.retryListener = listener;
			worker.execute(request);
		}
	}
	
	/** Posts a handled-exception report to the crash report address. */
	public static void reportError(String message, Context context)
	{
		new ErrorReportThread(context, message).start();
	}
	
	public static void report(String message, Context context)
	{
		reportError(message, context);
	}
	
	public static void logError(String message, Context context)
	{
		reportError(message, context);
	}
	
	public static void logMessage(String message, Context context)
	{
		Log.i("ServerApi", message);
	}
}
