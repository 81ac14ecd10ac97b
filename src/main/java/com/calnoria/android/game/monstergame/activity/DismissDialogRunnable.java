/*
 * Closes a main activity dialog by id when run, and prints and swallows any exception from
 * dismissDialog so the posting code is not interrupted.
 */
package com.calnoria.android.game.monstergame.activity;

class DismissDialogRunnable implements Runnable {

    final MainActivity activity;
    private final int dialogId;

    DismissDialogRunnable(MainActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void run() {
        try {
            activity.dismissDialog(dialogId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
