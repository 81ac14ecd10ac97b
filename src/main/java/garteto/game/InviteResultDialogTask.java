/*
 * Builds and shows a dialog telling the player how many feathers they earned for inviting friends,
 * naming friends from the two names given. The amount is the number of invited friends times the
 * configured invite bonus. The wording depends on whether a last name is present and on the friend
 * count. The OK button closes the dialog through DismissDialogListener.
 */
package garteto.game;

import org.json.JSONArray;

import com.calnoria.monstergame.R;
import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.breeding2.Dialog2;

class InviteResultDialogTask implements Runnable
{
    private final JSONArray invitedFriends;
    private final String lastName;
    private final String firstName;
    final GameState.InviteHost host;
    
    InviteResultDialogTask(final GameState.InviteHost host, final JSONArray invitedFriends, final String lastName, final String firstName) {
        this.host = host;
        this.invitedFriends = invitedFriends;
        this.lastName = lastName;
        this.firstName = firstName;
    }
    
    @Override
    public void run() {
        String message = String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.you_got_text));
        // Example: three invited friends with an invite bonus of 5 put 15 between the "you got"
        // text and the feathers text.
        message = String.valueOf(message) + " " + this.invitedFriends.length() * GameState.getInstance().player.config.inviteBonus + " " + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.feathers_for_inviting)) + " ";
        String msg;
        // A null lastName shows only the first name, whatever the array length.
        if (this.lastName == null) {
            msg = String.valueOf(message) + this.firstName;
        }
        else if (this.invitedFriends.length() == 2) {
            msg = String.valueOf(message) + this.firstName + " " + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.and)) + " " + this.lastName;
        }
        else {
            msg = String.valueOf(message) + this.firstName + " " + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.and)) + " " + this.lastName + " " + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.and)) + " " + (this.invitedFriends.length() - 2) + " " + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.others));
        }
        final Dialog2 dialog = new Dialog2(MonsterGame.getInstance().context);
        dialog.setMessage(msg);
        dialog.setPositiveButton(android.R.string.ok, new DismissDialogListener(this, dialog));
        dialog.show();
    }
}
