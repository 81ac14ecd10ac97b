package garteto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.BufferUtils;
import com.calnoria.monstergame.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import garteto.breeding2.QuitDialog;

/**
 * Static helpers shared by the game: toasts, number, time and file-name formatting, exception
 * text, random values, screen sizes and a few dialogs.
 */
public class TextUtils {
    /** The form of the server's dates, such as remove_date, in UTC. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final Random random = new Random();
    private static Toast lastToast;

    // ---- toasts

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, String text, int duration) {
        cancelToast(context);
        lastToast = Toast.makeText(context, text, duration);
        lastToast.show();
    }

    public static void showToastText(Context context, String text, int duration) {
        showToast(context, text, duration);
    }

    /**
     * A toast for an error code, as activity dialog 6 reads them: 1 JSON, 2 protocol, 3 I/O,
     * 4 connection, anything else unknown.
     */
    public static Toast makeToast(Context context, int errorCode) {
        int resId;
        switch (errorCode) {
            case 1:
                resId = R.string.error_json;
                break;
            case 2:
                resId = R.string.error_client_protocol;
                break;
            case 3:
                resId = R.string.error_io;
                break;
            case 4:
                resId = R.string.connection_error;
                break;
            default:
                resId = R.string.unknown_error;
                break;
        }
        lastToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        return lastToast;
    }

    public static Toast createToast(Context context, int errorCode) {
        return makeToast(context, errorCode);
    }

    /** The download and network failure toast. */
    public static Toast makeErrorToast(Context context, int duration) {
        lastToast = Toast.makeText(context, R.string.connection_error, duration);
        return lastToast;
    }

    public static void cancelToast(Context context) {
        if (lastToast != null) {
            lastToast.cancel();
            lastToast = null;
        }
    }

    // ---- dialogs

    /** The back-key menu: the quit dialog. */
    public static Dialog createMenuDialog(Activity activity) {
        return new QuitDialog(activity, R.style.Theme_Transparent);
    }

    /** Asks the player to rate the game; Rate opens the game's store page. */
    public static void showRateDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage("Do you enjoy " + activity.getString(R.string.app_name) + "? Please rate it!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                }).setNegativeButton("Later", null).show();
    }

    // ---- numbers and times

    public static String formatNumber(int value) {
        return String.valueOf(value);
    }

    public static String formatPrice(int price) {
        return formatNumber(price);
    }

    /** A time in seconds: "2d 3h", "1h 05m" or "4:07". */
    public static String formatSeconds(int seconds) {
        seconds = Math.max(0, seconds);
        int days = seconds / 86400;
        int hours = seconds % 86400 / 3600;
        int minutes = seconds % 3600 / 60;
        if (days > 0) {
            return days + "d " + hours + "h";
        }
        if (hours > 0) {
            return String.format(Locale.US, "%dh %02dm", hours, minutes);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    public static String format(int seconds) {
        return formatSeconds(seconds);
    }

    public static String formatDuration(int seconds) {
        return formatSeconds(seconds);
    }

    public static String formatPeriod(int seconds) {
        return formatSeconds(seconds);
    }

    public static String formatValue(int seconds) {
        return formatSeconds(seconds);
    }

    /** The feathers that skip the seconds left: the speed-up's price, which callers charge and send. */
    public static int roundSeconds(int seconds) {
        return seconds <= 0 ? 0 : garteto.game.Transitions.cost(seconds);
    }

    public static int toInt(float value) {
        return Math.round(value);
    }

    /** A random int from min (included) to max (excluded); min when the range is empty. */
    public static int randomInt(int min, int max) {
        return max > min ? min + random.nextInt(max - min) : min;
    }

    public static String randomMaleName() {
        return GameConstants.maleNames[random.nextInt(GameConstants.maleNames.length)];
    }

    public static String randomFemaleName() {
        return GameConstants.femaleNames[random.nextInt(GameConstants.femaleNames.length)];
    }

    /** The current time as a server date (DATE_FORMAT), for secondsSince to read back. */
    public static String createToken() {
        return dateFormat().format(new Date());
    }

    /** Seconds from a server date (DATE_FORMAT) until now; 0 when it can't be read. */
    public static int secondsSince(String date) {
        try {
            return (int) ((System.currentTimeMillis() - dateFormat().parse(date).getTime()) / 1000L);
        } catch (ParseException e) {
            return 0;
        }
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    // ---- referrer

    /**
     * The key=value pairs of a referrer such as "utm_source=x&user_id=7" (URL-encoded or not). A
     * value keeps any later "=", and a pair without "=" maps to "".
     */
    public static HashMap<String, String> parseReferrer(String referrer) {
        HashMap<String, String> params = new HashMap<String, String>();
        String text = referrer;
        try {
            text = URLDecoder.decode(referrer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        } catch (IllegalArgumentException e) {
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return params;
    }

    // ---- exceptions

    public static String getStackTrace(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String getStackTraceString(Throwable t) {
        return getStackTrace(t);
    }

    public static String stackTraceOf(Throwable t) {
        return getStackTrace(t);
    }

    public static String stackTraceToString(Throwable t) {
        return getStackTrace(t);
    }

    public static String toDebugString(Throwable t) {
        return getStackTrace(t);
    }

    public static String toErrorString(Throwable t) {
        return getStackTrace(t);
    }

    public static String getErrorMessage(Throwable t) {
        return getStackTrace(t);
    }

    // ---- cache file names

    /** A file name for a URL: the MD5 of the URL, with the URL's file extension. */
    public static String toFileName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest)) + (dot >= 0 ? name.substring(dot) : "");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toCacheFileName(String url) {
        return toFileName(url);
    }

    public static String fileNameFromUrl(String url) {
        return toFileName(url);
    }

    public static String hashName(String url) {
        return toFileName(url);
    }

    public static String keyName(String url) {
        return toFileName(url);
    }

    // ---- actors

    /** Stops the scene2d actions running on the actor. */
    public static void stopActions(Actor actor) {
        if (actor != null) {
            actor.clearActions();
        }
    }

    public static void resetActor(Actor actor) {
        stopActions(actor);
    }

    public static void clearActor(Actor actor) {
        stopActions(actor);
    }

    public static void dispose(Actor actor) {
        stopActions(actor);
    }

    public static void refresh(Actor actor) {
        stopActions(actor);
    }

    // ---- screen

    /**
     * The supported screen size (GameConstants.screenSizes, short side first) whose short side is
     * nearest the display's.
     */
    public static int[] getScreenSize(Activity activity) {
        int shortSide = getTouchSize(activity)[0];
        int[] best = GameConstants.screenSizes[0];
        for (int[] size : GameConstants.screenSizes) {
            if (Math.abs(size[0] - shortSide) < Math.abs(best[0] - shortSide)) {
                best = size;
            }
        }
        return new int[] { best[0], best[1] };
    }

    /** The display's size in pixels, short side first. */
    public static int[] getTouchSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[] { Math.min(metrics.widthPixels, metrics.heightPixels), Math.max(metrics.widthPixels, metrics.heightPixels) };
    }

    /** Reads the current frame (width x height from the bottom left) into a Bitmap. */
    public static Bitmap captureScreen(int width, int height, GL20 gl) {
        ByteBuffer pixels = BufferUtils.newByteBuffer(width * height * 4);
        gl.glReadPixels(0, 0, width, height, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width + x) * 4;
                int r = pixels.get(i) & 0xff, g = pixels.get(i + 1) & 0xff, b = pixels.get(i + 2) & 0xff, a = pixels.get(i + 3) & 0xff;
                // GL rows start at the bottom; Bitmap rows at the top.
                colors[(height - 1 - y) * width + x] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }
}
