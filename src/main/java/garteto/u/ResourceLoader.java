/*
 * Fetches game assets from the server into a cache folder on external storage and reports loading
 * progress. Every download in this class goes through getOrDownloadFile. That method returns an
 * existing cache file untouched; otherwise it calls downloadFile, which opens an uncached GET
 * through openConnection2 and hands the stream to FileStore.save. loadCageResources walks a cage's
 * JSON in a fixed order: creatures, gods, items, item icons, XML files, background, then gene
 * files. Along the way it writes shared values into GameSettings and the Cage.
 * loadCageResourcesAsync starts this by requesting the cage JSON with a CageLoadHandler, and
 * startLoadingInBackground runs a CageLoadRunnable on a new thread.
 */
package garteto.u;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import com.socialin.android.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import garteto.util.GameConstants;
import garteto.util.GameSettings;
import garteto.util.TextUtils;
import garteto.ai.FileStore;
import garteto.server.ServerApi;
import garteto.server.ServerApi.ResponseListener;
import garteto.data.Cage;
import garteto.data.Parrot;
import garteto.game.GameState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceLoader implements GameConstants {

    /**
     * Receives the outcome of a background load; CageLoadRunnable passes its success flag and the
     * Parrot it was built with.
     */
    public interface LoadCallback {

        void onResult(boolean bool, Object obj);
    }

    /**
     * Receives readable status text for each loading phase, and for each file that
     * getOrDownloadFile starts downloading.
     */
    public interface ProgressListener {

        void onStatus(String str);
    }

    /**
     * Needs a "url" string and a "bird" object holding an "images" array. Each image is fetched
     * from url plus its relative path and saved under the same relative path in the cache.
     */
    public static void downloadBirdImages(JSONObject data) throws IOException, JSONException {
        String urlPrefix = data.getString("url");
        JSONArray images = data.getJSONObject("bird").getJSONArray("images");
        for (int i = 0; i < images.length(); i++) {
            getOrDownloadFile(new StringBuilder(String.valueOf(urlPrefix)).append(images.get(i)).toString(), cachePath(String.valueOf(images.get(i))), null);
            // The parent folder's last segment names the icons to fetch. For example,
            // "x/red/1.png" gives the folder "x/red" and the icon name "red". Each path must
            // contain '/', or substring(0, -1) throws.
            String path = images.getString(i).substring(0, images.getString(i).lastIndexOf("/"));
            downloadCreatureIcons(path.substring(path.lastIndexOf("/") + 1, path.length()));
        }
    }

    /**
     * Fetches every image in the "god" object's "images" array; unlike downloadBirdImages, it
     * fetches no creature icons.
     */
    public static void downloadGodImages(JSONObject data) throws IOException, JSONException {
        String prefix = data.getString("url");
        JSONArray images = data.getJSONObject("god").getJSONArray("images");
        for (int i = 0; i < images.length(); i++) {
            String img = images.getString(i);
            String path = img.substring(0, img.lastIndexOf("/"));
            String colorName = path.substring(path.lastIndexOf("/") + 1, path.length());
            getOrDownloadFile(new StringBuilder(String.valueOf(prefix)).append(images.get(i)).toString(), cachePath(img), null);
        }
    }

    /**
     * Same pattern for the "item" object's "images" array, with no icons.
     */
    public static void downloadItemImages(JSONObject data) throws IOException, JSONException {
        String prefix = data.getString("url");
        JSONArray images = data.getJSONObject("item").getJSONArray("images");
        for (int i = 0; i < images.length(); i++) {
            getOrDownloadFile(new StringBuilder(String.valueOf(prefix)).append(images.get(i)).toString(), cachePath(String.valueOf(images.get(i))), null);
        }
    }

    /**
     * Fetches the baby and adult icons for one name into separate baby and adult folders in the
     * cache; an icon already cached is not fetched again.
     */
    public static void downloadCreatureIcons(String name) throws IOException {
        getOrDownloadFile("http://assets.cdn.example/monster/resources/creature/baby/" + name + ".png", "/Android/data/com.calnoria.monstergame/.cache/.creature_icons/baby/" + name + ".png", null);
        getOrDownloadFile("http://assets.cdn.example/monster/resources/creature/adult/" + name + ".png", "/Android/data/com.calnoria.monstergame/.cache/.creature_icons/adult/" + name + ".png", null);
    }

    public static void downloadItemIcon(String name) throws IOException {
        String url = "http://assets.cdn.example/monster/items/" + name + ".png";
        // The cache file name comes from TextUtils.hashName of the whole URL, not from the item
        // name itself.
        getOrDownloadFile(url, "/Android/data/com.calnoria.monstergame/.cache/" + TextUtils.hashName(url), null);
    }

    /**
     * Returns at once. With null data no thread starts and the callback is never called; otherwise
     * the callback runs on the new worker thread, not the UI thread.
     */
    public static void startLoadingInBackground(JSONObject data, Parrot target, LoadCallback callback) {
        if (data != null) {
            new Thread(new CageLoadRunnable(data, target, callback)).start();
        }
    }

    /**
     * Shows the room-info text only when a loading view exists, picks a quality, then sends the
     * cage request; the downloads happen later, when CageLoadHandler receives the response.
     */
    public static void loadCageResourcesAsync(Cage cage, ResponseListener callback, ProgressListener listener) {
        if (MonsterGame.getInstance().activity.loadingView != null) {
            MonsterGame.getInstance().runOnUiThread(new LoadingRoomInfoTask());
        }
        // Resource quality follows the detected screen width
        String quality;
        // Example: a width of 320 gives "low" and 480 gives "medium". Any other width, such as
        // 720, also gives "low" and reports both screen dimensions through ServerApi.reportError.
        if (GameSettings.screenBuffer[0] == 320) {
            quality = "low";
        } else if (GameSettings.screenBuffer[0] == 480) {
            quality = "medium";
        } else {
            quality = "low";
            ServerApi.reportError("Size is not detected. size[0]: " + GameSettings.screenBuffer[0] + " size[1]: " + GameSettings.screenBuffer[1], MonsterGame.getInstance().activity);
        }
        Logger.log("loadCageResourcesAsync new thread");
        // CageLoadHandler holds the cage and both listeners until the response arrives.
        ServerApi.fetchCage(quality, cage.name, GameSettings.userToken, new CageLoadHandler(cage, listener, callback));
    }

    /**
     * Runs on the calling thread and blocks until every listed file is cached. Any IOException or
     * JSONException stops the walk midway, leaving the files fetched so far in place. Each phase's
     * status goes to the listener when one is given; otherwise it goes to the loading view on the
     * UI thread, if that view exists.
     */
    public static void loadCageResources(JSONObject loadData, Cage cage, ProgressListener listener) throws IOException, JSONException {
        Logger.log("loadCageResources, Global.SIZE[0]: " + GameSettings.screenBuffer[0]);
        if (listener != null) {
            listener.onStatus(new StringBuilder(String.valueOf(String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.loading_room_info)))).toString());
        } else if (MonsterGame.getInstance().activity.loadingView != null) {
            MonsterGame.getInstance().runOnUiThread(new LoadingRoomInfoDisplay());
        }
        String urlPrefix = loadData.getString("url");
        // The "url" prefix is also stored in GameSettings.deviceId, the same field that
        // registerResources sets.
        GameSettings.deviceId = urlPrefix;
        if (listener != null) {
            listener.onStatus(new StringBuilder(String.valueOf(String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.loading_creatures)))).toString());
        } else if (MonsterGame.getInstance().activity.loadingView != null) {
            MonsterGame.getInstance().runOnUiThread(new LoadingCreaturesTask());
        }
        JSONArray birds = loadData.getJSONArray("birds");
        JSONArray gods = loadData.getJSONArray("gods");
        // CageLoadRunnable builds its cleanup folder from GameSettings.region, which is set here
        // from the player's config.
        GameSettings.region = GameState.getInstance().player.config.resourceCacheDir;
        for (int i = 0; i < birds.length(); i++) {
            JSONArray birdImages = ((JSONObject) birds.get(i)).getJSONArray("images");
            for (int pi = 0; pi < birdImages.length(); pi++) {
                String cage_path = birdImages.getString(pi);
                // Each image path must contain '/'. The parent folder's last segment is the breed
                // name, so "b/blue/2.png" gives "blue".
                String path = cage_path.substring(0, cage_path.lastIndexOf("/"));
                String bree_name = path.substring(path.lastIndexOf("/") + 1, path.length());
                // Images are fetched only for creatures that are not bundled with the app
                ArrayList parrots = cage.findParrots(bree_name);
                // An image is needed when the first creature found for this breed is not embedded.
                // It is also needed when no such creature exists, or it is embedded, but some
                // inactive stat has a limit equal to the breed name. With neither, only the icons
                // are fetched.
                boolean parrot_found = parrots.size() != 0 ? !((Parrot) parrots.get(0)).fromEmbed : false;
                if (!parrot_found) {
                    for (int j = 0; j < cage.stats.size(); j++) {
                        if (String.valueOf(cage.stats.get(j).limit).equals(bree_name) && !cage.stats.get(j).active) {
                            parrot_found = true;
                            break;
                        }
                    }
                }
                if (parrot_found) {
                    getOrDownloadFile(new StringBuilder(String.valueOf(urlPrefix)).append(birdImages.get(pi)).toString(), cachePath(cage_path), null);
                }
                // Icons are requested for every breed image, whether or not the image was
                // downloaded; repeated breeds cost no network because their icon files already
                // exist.
                downloadCreatureIcons(bree_name);
            }
        }
        // Stores the player's god resource folder in GameSettings.appVersion; god images are
        // always downloaded, with no embedded check.
        GameSettings.appVersion = GameState.getInstance().player.config.resourceGodDir;
        for (int i = 0; i < gods.length(); i++) {
            JSONArray godImages = ((JSONObject) gods.get(i)).getJSONArray("images");
            for (int pi = 0; pi < godImages.length(); pi++) {
                String img = godImages.getString(pi);
                String path = img.substring(0, img.lastIndexOf("/"));
                String colorName = path.substring(path.lastIndexOf("/") + 1, path.length());
                getOrDownloadFile(new StringBuilder(String.valueOf(urlPrefix)).append(godImages.get(pi)).toString(), cachePath(img), null);
            }
        }
        if (listener != null) {
            listener.onStatus(new StringBuilder(String.valueOf(String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.loading_items)))).toString());
        } else if (MonsterGame.getInstance().activity.loadingView != null) {
            MonsterGame.getInstance().runOnUiThread(new LoadingItemsTask());
        }
        JSONArray items = loadData.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Cage.CageItem cageItem = new Cage.CageItem();
            // embed is true only when the field equals 1; a missing field counts as 0, so that
            // item's images are downloaded.
            cageItem.embed = item.optInt("embed", 0) == 1;
            cageItem.name = item.getString("name");
            JSONArray images = item.getJSONArray("images");
            // path is the folder of the first image, so images must be non-empty; an empty array
            // makes getString(0) throw JSONException and ends the load.
            cageItem.path = images.getString(0).substring(0, images.getString(0).lastIndexOf("/"));
            // The pack is recorded under its name even when its images are embedded and not
            // downloaded.
            cage.itemPacks.put(cageItem.name, cageItem);
            if (!cageItem.embed) {
                for (int j = 0; j < images.length(); j++) {
                    getOrDownloadFile(new StringBuilder(String.valueOf(urlPrefix)).append(images.get(j)).toString(), cachePath(String.valueOf(images.get(j))), null);
                }
            }
        }
        // Each id goes through downloadItemIcon, which names its cache file from the icon URL.
        JSONArray itemsArrayInfo = loadData.getJSONArray("item_ids");
        for (int i = 0; i < itemsArrayInfo.length(); i++) {
            downloadItemIcon(itemsArrayInfo.getString(i));
        }
        JSONArray monstersXml = loadData.getJSONArray("birds_xmls");
        if (monstersXml.length() > 0) {
            // GameSettings.language takes the folder of the first birds XML path, so "a/b/c.xml"
            // gives "a/b"; an empty list leaves the field unchanged.
            String language = monstersXml.getString(0);
            GameSettings.language = language.substring(0, language.lastIndexOf('/'));
        }
        for (int i = 0; i < monstersXml.length(); i++) {
            String xmlPathString = monstersXml.getString(i);
            getOrDownloadFile(new StringBuilder(String.valueOf(urlPrefix)).append(xmlPathString).toString(), cachePath(xmlPathString), null);
        }
        JSONArray godsXml = loadData.getJSONArray("gods_xmls");
        for (int i = 0; i < godsXml.length(); i++) {
            String xmlPathString = godsXml.getString(i);
            getOrDownloadFile(new StringBuilder(String.valueOf(urlPrefix)).append(xmlPathString).toString(), cachePath(xmlPathString), null);
        }
        if (listener != null) {
            listener.onStatus(new StringBuilder(String.valueOf(String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.loading_world)))).toString());
        } else if (MonsterGame.getInstance().activity.loadingView != null) {
            MonsterGame.getInstance().runOnUiThread(new LoadingWorldTask());
        }
        // The background is fetched only when the cage has not cached it, but cage.back always
        // takes the new relative path.
        if (!cage.backCached) {
            getOrDownloadFile(new StringBuilder(String.valueOf(urlPrefix)).append(loadData.getString("back")).toString(), cachePath(loadData.getString("back")), null);
        }
        cage.back = loadData.getString("back");
        // loaded becomes true before the gene files below are fetched, so a failure there still
        // leaves it true.
        cage.loaded = true;
        // Gene files use the "res_url" prefix instead of "url", but their cache paths are built
        // the same way.
        String url = loadData.getString("res_url");
        JSONArray genes = loadData.getJSONArray("gene");
        for (int i = 0; i < genes.length(); i++) {
            String geneName = genes.getString(i);
            getOrDownloadFile(new StringBuilder(String.valueOf(url)).append(geneName).toString(), cachePath(geneName), null);
        }
        JSONArray geneThrows = loadData.getJSONArray("gene_flinger_item");
        for (int i = 0; i < geneThrows.length(); i++) {
            String geneName = geneThrows.getString(i);
            getOrDownloadFile(new StringBuilder(String.valueOf(url)).append(geneName).toString(), cachePath(geneName), null);
        }
        JSONArray geneBreed = loadData.getJSONArray("gene_breed");
        for (int i = 0; i < geneBreed.length(); i++) {
            String geneName = geneBreed.getString(i);
            getOrDownloadFile(new StringBuilder(String.valueOf(url)).append(geneName).toString(), cachePath(geneName), null);
        }
    }

    /**
     * Resolves the relative path against the cache folder and compares canonical paths. Any path
     * that leaves that folder, such as one starting with "../", throws IOException before anything
     * is written. Otherwise it returns a path beginning with "/" for getOrDownloadFile to append
     * to the storage root.
     */
    private static String cachePath(String relativePath) throws IOException {
        File base = new File(Environment.getExternalStorageDirectory(), "Android/data/com.calnoria.monstergame/.cache");
        File target = new File(base, relativePath);
        if (!target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
            throw new IOException("Cache path outside cache folder: " + relativePath);
        }
        return "/Android/data/com.calnoria.monstergame/.cache/" + relativePath;
    }

    /**
     * Must run before the connection is used: once connected, setRequestMethod throws
     * ProtocolException and setRequestProperty throws IllegalStateException. setDefaultUseCaches
     * also changes the cache default for URLConnections created afterwards, not only this one.
     */
    public static void applyNoCacheHeaders(HttpURLConnection conn) throws ProtocolException {
        conn.setDefaultUseCaches(false);
        conn.setAllowUserInteraction(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Pragma", "no-cache");
        conn.setRequestProperty("Cache-Control", "no-cache");
        conn.setRequestProperty("Expires", "-1");
    }

    /**
     * getInputStream sends the request, so connection failures and HTTP error statuses surface
     * here as IOException; the caller receives the open buffered stream.
     */
    public static InputStream openConnection2(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        applyNoCacheHeaders(conn);
        return new BufferedInputStream(conn.getInputStream());
    }

    /**
     * Builds the absolute path by appending dirRelativeToRoot, which must start with "/", to the
     * external storage root. An existing file is returned without contacting the server, so a
     * cached file is never refreshed here. Only a missing file is downloaded, with a status
     * message naming it when a listener is given.
     */
    public static File getOrDownloadFile(String serverPath, String dirRelativeToRoot, ProgressListener listener) throws IOException {
        File file = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append(dirRelativeToRoot).toString());
        if (!file.exists()) {
            String name = dirRelativeToRoot.substring(dirRelativeToRoot.lastIndexOf("/") + 1, dirRelativeToRoot.length());
            if (listener != null) {
                listener.onStatus(new StringBuilder(String.valueOf(String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.downloading_text_without_point)))).append(" ").append(name).append(" file...").toString());
            }
            file = downloadFile(serverPath, dirRelativeToRoot);
        }
        return file;
    }

    public static File downloadFile(String serverPath, String cachePath) throws IOException {
        // The random "?t=" suffix appears only in this log line; the request itself uses
        // serverPath unchanged.
        Logger.log("NetUtils.downloadImage()-", new Object[]{new StringBuilder(String.valueOf(serverPath)).append("?t=").append(Math.random()).toString(), " dirRelativeToRoot:", cachePath});
        long downloadStartTimeMillis = System.currentTimeMillis();
        InputStream is = openConnection2(serverPath);
        String fileName = cachePath.substring(cachePath.lastIndexOf("/") + 1, cachePath.length());
        // cachePath is split at its last '/' into folder and file name, so "/a/b/c.png" gives
        // "/a/b" and "c.png".
        File file = FileStore.save(cachePath.substring(0, cachePath.lastIndexOf("/")), fileName, is);
        Logger.log("~NetUtils.downloadImage()-", new Object[]{serverPath, " downloadTime:", Long.valueOf(System.currentTimeMillis() - downloadStartTimeMillis)});
        return file;
    }

    /**
     * Deletes children before the folder itself, because File.delete fails on a non-empty
     * directory. Only the top-level delete decides the result, so a path that does not exist
     * yields false.
     */
    public static boolean deleteRecursively(File path) {
        if (path.isDirectory()) {
            for (String child : path.list()) {
                deleteRecursively(new File(path, child));
            }
        }
        return path.delete();
    }

    /**
     * Same behaviour and result as deleteRecursively.
     */
    public static boolean deleteDirectory(File path) {
        return deleteRecursively(path);
    }

    /** Keeps the resources' URL prefix, as loadCageResources does. */
    public static void registerResources(JSONObject resources) throws JSONException {
        GameSettings.deviceId = resources.getString("url");
    }

    /** Fetches the item's icon into the cache. */
    public static void prepareItem(String itemId) throws IOException {
        downloadItemIcon(itemId);
    }

    /**
     * Fetches only the "item" object's images, through downloadItemImages.
     */
    public static void downloadResources(JSONObject resources) throws IOException, JSONException {
        downloadItemImages(resources);
    }

    /** Fetches the creature's baby and adult icons into the cache. */
    public static void preloadCreature(String parrotId) throws IOException {
        downloadCreatureIcons(parrotId);
    }

    /**
     * Returns true only if FileStore.remove completes without throwing; any exception is printed
     * and becomes false.
     */
    public static boolean deleteCacheFile(String relativeCachePath) {
        boolean success = false;
        try {
            FileStore.remove(relativeCachePath, false);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * cacheDir is joined directly to TextUtils.keyName(url), so it needs its own leading and
     * trailing '/'. Any download or read failure returns null, and BitmapFactory also returns null
     * for data it cannot decode. The file stream is closed whenever it was opened.
     */
    public static Bitmap loadBitmap(String url, String cacheDir) {
        Bitmap bImage = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(getOrDownloadFile(url, new StringBuilder(String.valueOf(cacheDir)).append(TextUtils.keyName(url)).toString(), null));
            bImage = BitmapFactory.decodeStream(in);
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bImage;
    }
}
