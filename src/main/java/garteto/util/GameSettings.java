package garteto.util;

public class GameSettings {
    public static String userId = null;
    public static String appVersion = null;
    public static String userToken = null;
    public static String deviceId = null;
    public static String userName = null;
    public static String countryCode = null;
    public static int modeIndex = 1;
    public static final int[] screenSize = new int[2];
    public static final int[] targetSize = new int[2];
    /** screenSize and targetSize under the names most callers use. */
    public static final int[] screenBuffer = screenSize;
    public static final int[] touchBuffer = targetSize;
    /** Texture quality sent with item requests: "low" or "medium"; null on other screens. */
    public static String referrer = null;
    /** The creatures' folder under the asset path and in the download cache (the server's resource_cache_dir). */
    public static String region = null;
    public static String language = null;
    public static boolean soundEnabled = true;
    public static int detailLevel = 2;
    public static String locale = null;
    public static boolean debugMode = false;
    public static int sessionCount;
}
