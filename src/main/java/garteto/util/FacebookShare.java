/*
 * Opens FacebookActivity to post a message and an image when the game reports a logged-in user.
 * Otherwise it queues OpenLoginTask on the game activity's UI thread and returns without sharing,
 * so sharing must be started again after login. The result comes back to the passed activity under
 * request code 1.
 */
package garteto.util;

import android.app.Activity;
import android.content.Intent;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.FacebookActivity;

public class FacebookShare {
    public static void shareToFacebook(Activity activity, String title, String hint, String imagePath, String message) {
        boolean isLoggedIn = MonsterGame.getInstance().isLoggedIn();
        if (!isLoggedIn) {
            MonsterGame.getInstance().activity.runOnUiThread(new OpenLoginTask());
            return;
        }
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra("fbAppId", "YOUR_FACEBOOK_APP_ID");
        intent.putExtra("method", 2);
        intent.setFlags(69206016);
        intent.putExtra("postMessage", message);
        intent.putExtra("postImagePath", imagePath);
        activity.startActivityForResult(intent, 1);
    }
}
