// Stand-in for the game's servers: the api (app.example/monster/api.php), the image hosts
// (*.example, every .png is a placeholder) and the crash-report post. A loopback HTTP server on a
// free port, reached as the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so that the
// *.example names in the code come here. It keeps each player's state and answers from it.
package garteto.serverstub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer implements HttpHandler {
	private static GameServer running;

	private HttpServer server;
	/** An api action the stand-in answers once with HTTP 500, as a failing server would (null: none). */
	public static String failOnce;
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	/** The crash reports posted so far (their form fields). */
	public final List<Map<String, String>> crashReports = new ArrayList<Map<String, String>>();
	/** Commands to push with the next api answer. */
	private final List<JSONObject> pushed = new ArrayList<JSONObject>();

	/**
	 * Starts a new stand-in, with no players but the neighbour, on a free port (a running one
	 * stops), and points the JVM's HTTP proxy settings, which HttpURLConnection and ServerApi's
	 * client honour, at it.
	 */
	public static synchronized GameServer start() throws IOException
	{
		if (running != null) {
			running.server.stop(0);
		}
		running = new GameServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.port()));
		return running;
	}

	private GameServer() throws IOException
	{
		try {
			// A neighbour, so that every new player has a friend to visit.
			Player neighbour = new Player(String.valueOf(Player.nextId++), null, "Mia");
			players.put(neighbour.userId, neighbour);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		listen(0);
	}

	private void listen(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Refuses connections, as a stopped server, until resume(), which listens on the same port; the players stay. */
	public static synchronized void refuse()
	{
		running.server.stop(0);
	}

	public static synchronized void resume() throws IOException
	{
		running.listen(Integer.getInteger("http.proxyPort"));
	}

	/** The map items (obstacles) the running stand-in keeps for that player. */
	public static synchronized JSONArray mapItems(String userId)
	{
		return new JSONArray(running.players.get(userId).mapItems);
	}

	/** The item with that user_item_id as the running stand-in keeps it, or null when no player has it. */
	public static synchronized JSONObject item(String userItemId)
	{
		try {
			for (Player player : running.players.values()) {
				Object[] found = player.find(userItemId, false);
				if (found != null) {
					return (JSONObject) found[1];
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}

	/** The referrer fields and inviter the running stand-in got with that player's first game state. */
	public static synchronized Map<String, String> referral(String userId)
	{
		return running.players.get(userId).referral;
	}

	/**
	 * Pushes a command with the running stand-in's next api answer, as ServerApi runs them:
	 * {"name": "sound_on"}, "sound_off", "show_ad", or "set_level" with "level".
	 */
	public static void push(JSONObject command)
	{
		synchronized (running) {
			running.pushed.add(command);
		}
	}

	/** The game state the running stand-in keeps for that user, as get_game_state answers it. */
	public static synchronized JSONObject gameState(String userId) throws JSONException
	{
		Player player = running.players.get(userId);
		return player.gameState(running.friendsOf(player));
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json";
		int code = 200;
		try {
			Map<String, String> form = parseForm(exchange);
			if (path.endsWith("/api.php")) {
				if (form.containsKey("action") && form.get("action").equals(failOnce)) {
					failOnce = null;
					throw new IOException("server error");
				}
				JSONObject answer;
				try {
					answer = api(form.containsKey("action") ? form.get("action") : "", form);
				} catch (IllegalStateException refused) {
					answer = new JSONObject().put("status", "error").put("error", refused.getMessage());
				}
				for (JSONObject command : pushed) {
					answer.put("commands", answer.has("commands") ? answer.getJSONArray("commands").put(command) : new JSONArray().put(command));
				}
				pushed.clear();
				body = answer.toString().getBytes("UTF-8");
			} else if (path.endsWith("/exception.php")) {
				crashReports.add(form);
				body = "ok".getBytes("UTF-8");
				type = "text/plain";
			} else if (path.contains("/gods/") && (path.endsWith(".atlas") || path.endsWith(".json"))) {
				body = Catalog.godFile(path).getBytes("UTF-8");
				type = "text/plain";
			} else if (path.endsWith(".png")) {
				body = placeholder(path);
				type = "image/png";
			} else {
				code = 404;
				body = "not found".getBytes("UTF-8");
				type = "text/plain";
			}
		} catch (Exception e) {
			code = 500;
			body = String.valueOf(e).getBytes("UTF-8");
			type = "text/plain";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parseForm(HttpExchange exchange) throws IOException
	{
		Map<String, String> form = new HashMap<String, String>();
		InputStream in = exchange.getRequestBody();
		String text = new String(in.readAllBytes(), "UTF-8");
		String query = exchange.getRequestURI().getRawQuery();
		for (String part : ((query == null ? "" : query) + "&" + text).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** A solid square whose colour follows the file name, so that different images look different. */
	private static byte[] placeholder(String path) throws IOException
	{
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(path.hashCode() & 0xffffff));
		g.fillRect(0, 0, 32, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void refuse(boolean condition, String error)
	{
		if (condition) {
			throw new IllegalStateException(error);
		}
	}

	private static JSONObject ok() throws JSONException
	{
		return new JSONObject().put("status", "ok");
	}

	private static int number(Map<String, String> form, String key)
	{
		String value = form.get(key);
		return value == null || value.equals("") || value.equals("null") ? 0 : Integer.parseInt(value);
	}

	/** The player making the request: the session's, else the user id's. */
	private Player acting(Map<String, String> form)
	{
		Player player = players.get(form.get("session_id"));
		if (player == null) {
			player = players.get(form.get("user_id"));
		}
		refuse(player == null, "unknown session");
		return player;
	}

	private List<Player> friendsOf(Player player)
	{
		List<Player> friends = new ArrayList<Player>();
		for (Player other : players.values()) {
			if (other != player && friends.size() < 10) {
				friends.add(other);
			}
		}
		return friends;
	}

	private Player byDevice(String deviceId)
	{
		for (Player player : players.values()) {
			if (deviceId != null && deviceId.equals(player.deviceId)) {
				return player;
			}
		}
		return null;
	}

	/** Keeps the positions that the cage data (a user_cage_id with its "items") carries for the player's items. */
	private static void keepPositions(Player player, String data) throws JSONException
	{
		JSONArray items = data == null || !data.startsWith("{") ? null : new JSONObject(data).optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++) {
			Object[] found = player.find(items.getJSONObject(i).getString("user_item_id"), false);
			if (found != null && items.getJSONObject(i).has("position")) {
				((JSONObject) found[1]).put("position", items.getJSONObject(i).getString("position"));
			}
		}
	}

	/** A level change reaches the client as a pushed set_level command. */
	private static JSONObject withLevel(JSONObject answer, Player player, boolean changed) throws JSONException
	{
		if (changed) {
			answer.put("commands", new JSONArray().put(new JSONObject().put("name", "set_level").put("level", player.level)));
		}
		return answer.put("coins", player.coins).put("feathers", player.feathers).put("food", player.food)
				.put("exp", player.exp).put("level", player.level);
	}

	private JSONObject api(String action, Map<String, String> form) throws JSONException
	{
		if (action.equals("login")) {
			Player player = byDevice(form.get("device_id"));
			if (player == null) {
				return new JSONObject().put("status", "0");
			}
			return new JSONObject().put("status", "1").put("user_id", player.userId).put("socialin_id", player.userId)
					.put("level", player.level);
		} else if (action.equals("get_game_state")) {
			String user = form.get("user");
			Player player;
			if (user == null || user.equals("-1") || user.equals("")) {
				player = byDevice(form.get("device_id"));
				if (player == null || number(form, "retry") == 1) {
					if (player != null) {
						player.deviceId = null;
					}
					player = new Player(String.valueOf(Player.nextId++), form.get("device_id"), "Player" + (players.size() + 1));
					players.put(player.userId, player);
					for (String key : new String[] {"utm_source", "utm_medium", "utm_content", "inviter_id"}) {
						if (form.get(key) != null) {
							player.referral.put(key, form.get(key));
						}
					}
					if (players.get(form.get("inviter_id")) != null) {
						players.get(form.get("inviter_id")).invited.add(player);
					}
				}
			} else {
				player = players.get(user);
				refuse(player == null, "unknown user");
			}
			// The invited players, once: each brings the inviter the config's invite bonus in feathers.
			JSONArray invited = new JSONArray();
			for (Player friend : player.invited) {
				invited.put(friend.profileJson());
				player.feathers += Catalog.config().getInt("invite_bonus");
			}
			player.invited.clear();
			for (JSONObject gift : player.gifts) {
				gift.put("delivered", 1);
			}
			return player.gameState(friendsOf(player)).put("invited_friends", invited);
		} else if (action.equals("get_shop_items")) {
			return Catalog.shopItems();
		} else if (action.equals("get_cage_resources")) {
			return Catalog.cageResources(String.valueOf(form.get("cage_name")));
		} else if (action.equals("get_cage")) {
			Player owner = players.get(form.get("owner_id"));
			refuse(owner == null, "unknown user");
			Player.Cage cage = owner.findCage(form.get("cage"));
			refuse(cage == null, "unknown cage");
			JSONArray cages = new JSONArray().put(owner.cageJson(cage));
			for (Player.Cage other : owner.cages) {
				if (other != cage) {
					cages.put(owner.cageJson(other));
				}
			}
			return owner.cageJson(cage).put("status", "ok").put("cages", cages);
		} else if (action.equals("get_cages")) {
			Player owner = players.get(form.get("user_id"));
			refuse(owner == null, "unknown user");
			// Constructions are kept for no cage, so every cage answers "nodata".
			return ok().put("data", new JSONArray().put(new JSONObject().put("status", "nodata")));
		} else if (action.equals("logout")) {
			return ok();
		}
		Player player = acting(form);
		if (action.equals("load_data") || action.equals("get_user_data")) {
			return ok().put("data", new JSONArray(player.mapItems));
		} else if (action.equals("sync_cage_data") && String.valueOf(form.get("data")).startsWith("[")) {
			// The map items the client keeps, with their removal state; a cleared one is left out.
			JSONArray kept = new JSONArray(form.get("data"));
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (int i = 0; i < kept.length(); i++) {
				for (JSONObject item : player.mapItems) {
					if (item.getInt("id") == kept.getJSONObject(i).getInt("id")) {
						items.add(item.put("remove_date", kept.getJSONObject(i).getString("remove_date")).put("speed_up", kept.getJSONObject(i).getInt("speed_up")));
					}
				}
			}
			player.mapItems.clear();
			player.mapItems.addAll(items);
			return ok();
		} else if (action.equals("sync_cage_data")) {
			player.syncCageData = String.valueOf(form.get("data"));
			keepPositions(player, form.get("data"));
			return ok();
		} else if (action.equals("sync")) {
			keepPositions(player, form.get("data"));
			player.keepStates(String.valueOf(form.get("data")));
			player.coins += number(form, "coins");
			player.feathers += number(form, "feathers");
			player.food += number(form, "food");
			boolean changed = player.addExp(number(form, "exp"));
			// gift_ids lists the gifts the client still holds unopened; the others it was given are opened.
			String held = "," + String.valueOf(form.get("gift_ids")).replaceAll("[\\[\\] ]", "") + ",";
			for (int j = player.gifts.size() - 1; j >= 0; j--) {
				JSONObject gift = player.gifts.get(j);
				if (gift.has("delivered") && !held.contains("," + gift.getInt("id") + ",")) {
					player.gifts.remove(j);
				}
			}
			return withLevel(ok(), player, changed);
		} else if (action.equals("buy_bird")) {
			Object[] creature = Catalog.creature(String.valueOf(form.get("parrot_id")));
			refuse(creature == null, "unknown creature");
			Object[] habitat = player.find(String.valueOf(form.get("user_item_id")), false);
			refuse(habitat == null, "unknown habitat");
			int price = (Integer) creature[1];
			// The client charges the price through its next sync.
			refuse(price > player.coins, "not enough coins");
			boolean changed = player.addExp((Integer) creature[4]);
			JSONObject bird = player.addBird((Player.Cage) habitat[0], form.get("parrot_id"), String.valueOf(form.get("name")),
					number(form, "gender") == 1 ? 1 : 0, ((JSONObject) habitat[1]).getString("user_item_id"));
			JSONObject resources = new JSONObject().put("url", Catalog.STATIC_URL)
					.put("bird", new JSONObject().put("images", new JSONArray().put("earth/" + form.get("parrot_id") + "/body.png")));
			return withLevel(ok().put("parrot", bird).put("resources", resources), player, changed);
		} else if (action.equals("get_item")) {
			String itemId = String.valueOf(form.get("item_id"));
			Object[] item = Catalog.item(itemId);
			refuse(item == null, "unknown item");
			JSONObject answer = ok().put("pack_id", itemId).put("from_embed", 1);
			if (!"itemtype".equals(form.get("type"))) {
				// As for a creature, the client charges the price through its next sync.
				refuse((Integer) item[3] > player.coins, "not enough coins");
				Player.Cage cage = player.cages.get(0);
				JSONObject bought = player.addItem(cage, itemId, 2 + 3 * (cage.items.size() % 5), 14 + 3 * (cage.items.size() / 5));
				// A bought item starts at its base state, as the client places it.
				for (String key : new String[] {"state", "state_change_money", "state_change_period", "state_change_exp"}) {
					bought.put(key, Catalog.itemState(0).get(key));
				}
				answer.put("user_item", bought);
				boolean changed = player.addExp((Integer) item[6]);
				withLevel(answer, player, changed);
			}
			JSONObject pack = new JSONObject().put("from_embed", 1).put("images", new JSONArray().put("items/" + itemId + "/" + itemId + ".png"));
			return answer.put("resources", new JSONObject().put("url", Catalog.STATIC_URL).put("item", pack));
		} else if (action.equals("upgrade_item") || action.equals("submit_level") || action.equals("request_food")
				|| action.equals("speed_up_item") || action.equals("remove_item")) {
			Object[] found = player.find(String.valueOf(form.get("user_item_id")), false);
			refuse(found == null, "unknown item");
			JSONObject item = (JSONObject) found[1];
			if (action.equals("upgrade_item")) {
				item.put("level", String.valueOf(Integer.parseInt(item.getString("level")) + 1));
			} else if (action.equals("submit_level")) {
				item.put("state", number(form, "level"));
			} else if (action.equals("request_food")) {
				item.put("current_farm_contract", number(form, "food_id")).put("food_item_state", 1);
			} else if (action.equals("speed_up_item")) {
				refuse(number(form, "cost") > player.feathers, "not enough feathers");
				item.put("state_change_time", 0).put("food_grow_time", 0);
			} else {
				((Player.Cage) found[0]).items.remove(item);
				// The sale pays as the client's applyChange(9) does: feathers if it has a feather price, else coins.
				if (item.optInt("sell_price_feather") == 0) {
					player.coins += item.optInt("sell_price_coins");
				} else {
					player.feathers += item.optInt("sell_price_feather");
				}
			}
			return ok();
		} else if (action.equals("sell_bird") || action.equals("rename_bird") || action.equals("adopt_bird") || action.equals("grow_infant")) {
			String id = String.valueOf(form.get(action.equals("grow_infant") ? "user_cage_id" : "parrot_id"));
			Object[] found = player.find(id, true);
			refuse(found == null, "unknown creature");
			JSONObject bird = (JSONObject) found[1];
			if (action.equals("sell_bird")) {
				((Player.Cage) found[0]).birds.remove(bird);
			} else if (action.equals("rename_bird")) {
				bird.put("name", form.get("name"));
			} else {
				refuse(action.equals("grow_infant") && number(form, "cost") > player.feathers, "not enough feathers");
				bird.put("stage", "adult");
			}
			return ok();
		} else if (action.equals("change_name")) {
			String name = String.valueOf(form.get("name")).trim();
			boolean taken = name.equals("");
			for (Player other : players.values()) {
				taken |= other != player && other.name.equalsIgnoreCase(name);
			}
			if (!taken) {
				player.name = name;
			}
			return ok().put("name", player.name);
		} else if (action.equals("change_cage_name")) {
			Player.Cage cage = player.findCage(form.get("cage"));
			refuse(cage == null, "unknown cage");
			cage.name = String.valueOf(form.get("name"));
			return ok().put("name", cage.name);
		} else if (action.equals("link_facebook") || action.equals("link_gplus")) {
			boolean facebook = action.equals("link_facebook");
			String accountId = String.valueOf(form.get(facebook ? "facebook_id" : "person_id"));
			for (Player other : players.values()) {
				if (other != player && accountId.equals(facebook ? other.facebookId : other.googlePlusId)) {
					// The account holds other progress: the client asks which level to keep.
					return new JSONObject().put("status", "replace").put("restoringUserLvl", String.valueOf(other.level))
							.put("restoringUserId", other.userId).put("restoringUserFirstCageId", other.cages.get(0).id);
				}
			}
			boolean linked = accountId.equals(facebook ? player.facebookId : player.googlePlusId);
			if (facebook) {
				player.facebookId = accountId;
			} else {
				player.googlePlusId = accountId;
			}
			return new JSONObject().put("status", linked ? "done" : "add");
		} else if (action.equals("link_account")) {
			String accountId = String.valueOf(form.get("account_id"));
			boolean facebook = "facebook".equals(form.get("network"));
			for (Player other : players.values()) {
				if (facebook && accountId.equals(other.facebookId)) {
					other.facebookId = "";
				} else if (!facebook && accountId.equals(other.googlePlusId)) {
					other.googlePlusId = "";
				}
			}
			if (facebook) {
				player.facebookId = accountId;
			} else {
				player.googlePlusId = accountId;
			}
			return new JSONObject().put("status", "done");
		} else if (action.equals("check_reward")) {
			if (player.pendingReward == 0) {
				return new JSONObject().put("status", "nok");
			}
			return ok().put("feather_to_add", player.pendingReward);
		} else if (action.equals("ack_reward")) {
			player.pendingReward = 0;
			return ok();
		} else if (action.equals("breed")) {
			Object[] female = player.find(String.valueOf(form.get("female_id")), true);
			Object[] male = player.find(String.valueOf(form.get("male_id")), true);
			refuse(female == null || male == null, "unknown creature");
			JSONObject first = (JSONObject) female[1];
			JSONObject second = (JSONObject) male[1];
			if (first.getInt("gender") == second.getInt("gender") || !first.getString("stage").equals("adult")
					|| !second.getString("stage").equals("adult")) {
				return new JSONObject().put("status", "nok");
			}
			int recordId = number(form, "source"); // the nest (quest) holds one breeding at a time
			((Player.Cage) female[0]).breeding.add(new JSONObject().put("quest_id", recordId).put("first_id", first.getInt("user_parrot_id"))
					.put("second_id", second.getInt("user_parrot_id")).put("countdown", 60).put("finished", 0)
					.put("breed", first.getInt("parrot_id")).put("active", 1));
			player.breedLogs.put(new JSONObject().put("first_parrot_id", first.getInt("parrot_id"))
					.put("second_parrot_id", second.getInt("parrot_id")).put("elixir_id", number(form, "elixir_id"))
					.put("child_parrot_id", first.getInt("parrot_id")).put("child_user_parrot_id", 0));
			return ok().put("breed_time", 60).put("record_id", recordId);
		} else if (action.equals("speed_up_breeding")) {
			for (Player.Cage cage : player.cages) {
				for (JSONObject record : cage.breeding) {
					if (String.valueOf(record.getInt("quest_id")).equals(form.get("record_id"))) {
						refuse(number(form, "cost") > player.feathers, "not enough feathers");
						record.put("countdown", 0).put("finished", 1);
						return ok();
					}
				}
			}
			refuse(true, "unknown breeding");
		} else if (action.equals("start_breeding")) {
			JSONArray ids = new JSONArray(String.valueOf(form.get("parrot_ids")));
			Object[] parent = ids.length() > 0 ? player.find(ids.getString(0), true) : null;
			refuse(parent == null, "unknown creature");
			Player.Cage cage = (Player.Cage) parent[0];
			String parrotId = ((JSONObject) parent[1]).getString("parrot_id");
			for (int i = cage.breeding.size() - 1; i >= 0; i--) {
				if (String.valueOf(cage.breeding.get(i).getInt("first_id")).equals(ids.getString(0))) {
					cage.breeding.remove(i);
				}
			}
			JSONObject egg = player.addBird(cage, parrotId, "Egg", (int) (Math.random() * 2), "");
			// The infant grows for 10 s in the nursery; the species' egg period is in minutes.
			egg.put("stage", "egg").put("slot_index", number(form, "slot")).put("egg_period", Catalog.EGG_PERIOD)
					.put("remain_breed_seconds", 10).put("egg_hatch_speed_up", 0);
			if (player.breedLogs.length() > 0) {
				player.breedLogs.getJSONObject(player.breedLogs.length() - 1).put("child_user_parrot_id", egg.getInt("user_parrot_id"));
			}
			return ok().put("parrot", egg);
		} else if (action.equals("send_gift")) {
			Player receiver = players.get(form.get("receiver_id"));
			refuse(receiver == null, "unknown user");
			receiver.gifts.add(new JSONObject().put("id", Player.nextId++).put("good_id", 1).put("type", form.get("type"))
					.put("claim_time", 0).put("expire_time", 86400).put("sender_id", player.userId).put("sender_name", player.name)
					.put("message", ""));
			return ok();
		} else if (action.equals("send_help")) {
			// A move: the creature leaves its habitat (or the nursery) for the habitat named.
			Object[] bird = player.find(String.valueOf(form.get("user_cage_id")), true);
			Object[] habitat = player.find(String.valueOf(form.get("user_item_id")), false);
			refuse(bird == null || habitat == null, "unknown creature or habitat");
			((Player.Cage) bird[0]).birds.remove(bird[1]);
			((Player.Cage) habitat[0]).birds.add(((JSONObject) bird[1]).put("user_item_id", ((JSONObject) habitat[1]).getString("user_item_id")));
			return ok();
		} else if (action.equals("get_breed_logs")) {
			return ok().put("cross_breed_log", player.breedLogs);
		} else if (action.equals("claim_goals")) {
			JSONArray ids = new JSONArray(String.valueOf(form.get("goal_ids")));
			for (int i = 0; i < ids.length(); i++) {
				player.completedGoals.add(ids.getLong(i));
			}
			return ok().put("claimed_goals", 1);
		}
		refuse(true, "unknown action " + action);
		return null;
	}
}
