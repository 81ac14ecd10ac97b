package garteto.breeding2;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;

class SellOkListener implements View.OnClickListener {
    private final Dialog2 dialog;
    final SellConfirmTask parent;

    SellOkListener(SellConfirmTask sellConfirmTask, Dialog2 dialog) {
        this.parent = sellConfirmTask;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // The progress indicator is shown here and hidden by SellFinishTask, which runs on
        // success and on error.
        MonsterGame.getInstance().showProgress();
		MonsterGame.getInstance().postToGame(new SellRequestTask(this));
    }
}
