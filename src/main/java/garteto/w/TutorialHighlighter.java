/*
 * Turns a highlight name from a tutorial action into an arrow inside a shop-side dialog.
 * TutorialManager.applyAction posts one instance per refresh while its state is "shop". run()
 * first maps the name to a view id, a container id and at most one of an item id or a creature id.
 * It then picks the dialog that draws the arrow. Because it reads the manager's steps and
 * stepIndex when it runs, the ids come from whichever step is current at that moment.
 */
package garteto.w;

import com.calnoria.monstergame.R;
import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.data.ResultPage;
import garteto.breeding2.CrossTypeDialog;
import garteto.breeding2.FarmContractDialog;

class TutorialHighlighter
    implements Runnable
{

    /**
     * Read only in the shop_building and shop_creature cases, to get the current step's item_id or
     * creature_id.
     */
    final TutorialManager manager;
    /**
     * Compared exactly against the known names; a name with no branch below ends in the fallback
     * branch and draws nothing.
     */
    private final String target;

    TutorialHighlighter(TutorialManager tutorialmanager, String s)
    {
        manager = tutorialmanager;
        target = s;
    }

    public void run()
    {
        boolean contractDialog = false;
        int creatureId;
        int view;
        int container;
        boolean crossTypeTutorial;
        int itemId;
        if (target.equals("tab_creature"))
        {
            creatureId = -1;
            view = R.id.radioBtn_cats;
            container = R.id.bottomContainer;
            crossTypeTutorial = false;
            itemId = -1;
        } else
        if (target.equals("tab_habitat"))
        {
            creatureId = -1;
            view = R.id.radioBtn_habitat;
            container = R.id.bottomContainer;
            crossTypeTutorial = false;
            itemId = -1;
        } else
        if (target.equals("tab_food"))
        {
            creatureId = -1;
            view = R.id.radioBtn_food;
            container = R.id.bottomContainer;
            crossTypeTutorial = false;
            itemId = -1;
        } else
        if (target.equals("tab_decoration"))
        {
            creatureId = -1;
            view = R.id.radioBtn_decorations;
            container = R.id.bottomContainer;
            crossTypeTutorial = false;
            itemId = -1;
        } else
        if (target.equals("shop_building"))
        {
            // This is the current step's item_id (endIndex as filled by TutorialXmlHandler). If
            // the XML gave -1, the itemId branch below is skipped and the arrow goes through
            // showArrowOnView instead.
            itemId = ((ResultPage)manager.steps.get(manager.stepIndex)).endIndex;
            view = R.id.item_price;
            container = R.id.bottomContainer;
            creatureId = -1;
            crossTypeTutorial = false;
        } else
        if (target.equals("shop_creature"))
        {
            // This is the current step's creature_id; the creatureId branch below is taken only
            // when it is not -1.
            creatureId = ((ResultPage)manager.steps.get(manager.stepIndex)).startIndex;
            view = R.id.item_price;
            container = R.id.bottomContainer;
            itemId = -1;
            crossTypeTutorial = false;
        } else
        if (target.equals("breed_button"))
        {
            // The item views are refreshed before the arrow is placed through this same dialog
            // below.
            CrossTypeDialog.instance.refreshItemViews();
            creatureId = -1;
            view = R.id.breed_btn_layout;
            container = R.id.bottomContainer;
            crossTypeTutorial = true;
            itemId = -1;
        } else
        if (target.equals("food_contract_button"))
        {
            crossTypeTutorial = false;
            creatureId = -1;
            // The bottom container serves as both the highlighted view and its container.
            view = R.id.bottomContainer;
            container = R.id.bottomContainer;
            contractDialog = true;
            itemId = -1;
        } else
        {
            crossTypeTutorial = false;
            creatureId = -1;
            itemId = -1;
            view = -1;
            container = -1;
        }
        // Only the fallback branch sets -1, so an unknown name returns here without drawing.
        if (view == -1)
        {
            return;
        }
        // Branches are tried in order. The breed and contract cases never carry ids, so their
        // flags decide first; after them a step id is used, and otherwise a plain view arrow is
        // drawn.
        if (crossTypeTutorial)
        {
            CrossTypeDialog.instance.showTutorialArrow(container, view);
        } else
        if (contractDialog)
        {
            if (FarmContractDialog.instance != null)
            {
                FarmContractDialog.instance.showArrowAt(container, view);
            }
        } else
        if (itemId != -1)
        {
            // The third argument is 1 on this item path and 2 on the creature path below.
            MonsterGame.getInstance().screenManager.getDialogPanel().showArrowOnItem(view, itemId, 1);
        } else
        if (creatureId != -1)
        {
            MonsterGame.getInstance().screenManager.getDialogPanel().showArrowOnItem(view, creatureId, 2);
        } else
        {
            MonsterGame.getInstance().screenManager.getDialogPanel().showArrowOnView(container, view);
        }
    }
}
