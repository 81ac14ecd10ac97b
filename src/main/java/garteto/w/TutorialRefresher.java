/*
 * Queued by TutorialManager.refresh() on every refresh, before any TutorialHighlighter queued in
 * the same refresh. It clears arrows and hints that dialogs draw apart from the manager's own
 * arrow image. Each dialog is called only when its instance or panel exists.
 */
package garteto.w;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.breeding2.CrossTypeDialog;
import garteto.breeding2.FarmContractDialog;

class TutorialRefresher
    implements Runnable
{

    final TutorialManager manager;

    TutorialRefresher(TutorialManager tutorialmanager)
    {
        manager = tutorialmanager;
    }

    public void run()
    {
        if (MonsterGame.getInstance().screenManager.getDialogPanel() != null)
        {
            MonsterGame.getInstance().screenManager.getDialogPanel().hideTutorialArrow();
        }
        if (CrossTypeDialog.instance != null)
        {
            CrossTypeDialog.instance.showHint();
        }
        if (FarmContractDialog.instance != null)
        {
            FarmContractDialog.instance.hideBottomContainer();
        }
    }
}
