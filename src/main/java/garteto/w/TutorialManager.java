/*
 * Runs a step-by-step tutorial. TutorialXmlHandler loads the steps through addStep, then start()
 * resumes the saved step if the player's level fits it. Each onEvent() rebuilds the current
 * situation (state, substate, action, creature id and item id) and may call refresh(). refresh()
 * completes the step when the action and both ids equal the step's complete_step, creature_id and
 * item_id, then picks the step's first matching action. applyAction() either places a tweened
 * arrow over a menu button, scene object or dialog button, or, in the shop state, posts a
 * TutorialHighlighter. All steps must be added before start(), and events are ignored until
 * start() activates the tutorial.
 */
package garteto.w;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.Tween;
import garteto.stage.GameStage;
import garteto.util.AnalyticsTracker;
import garteto.util.TextUtils;
import garteto.breeding.LevelNode;
import garteto.menu.ActionMenu;
import garteto.data.FarmItem;
import garteto.data.Labels;
import garteto.data.Parrot;
import garteto.data.ResultPage;
import garteto.breeding2.CreatureDialog2;
import garteto.breeding2.HatchDialog;
import garteto.breeding2.SpeedUpHintView;
import garteto.breeding2.TutorialHint;
import garteto.game.GameState;
import garteto.game.PreferencesManager;

public class TutorialManager
    implements TutorialListener
{

    private final String stepCompletedEvent = "tutorial_step_completed";
    private final String stepPrefix = "Step";
    /**
     * Holds the ResultPage steps in XML order; stepIndex indexes this list, and
     * TutorialHighlighter reads both fields.
     */
    List steps;
    /**
     * The arrow tween lasts arrowDuration and aims arrowOffset beyond the arrow's placed y.
     */
    private float arrowDuration;
    private Image arrowImage;
    private float arrowOffset;
    private TutorialHint dialogPanel;
    /**
     * Saved through PreferencesManager after each completed step, so start() resumes from here.
     */
    int stepIndex;
    private Tween arrowTween;
    /**
     * state and substate select actions by their tutorial-action attributes. creatureId, itemId
     * and action are compared with the step's completion attributes in refresh().
     */
    private String state;
    private String substate;
    private int creatureId;
    private int itemId;
    private String action;
    private boolean active;
    /**
     * Set true only by event 15. After that, event 14 copies the step's ids and the feed_button
     * highlight points at the close button.
     */
    private boolean levelUpShown;

    public TutorialManager()
    {
        steps = new ArrayList();
        arrowDuration = 0.7F;
        arrowOffset = 15F;
        stepIndex = 0;
        state = "general";
        substate = "general";
        creatureId = -1;
        itemId = -1;
        action = "";
        active = false;
        levelUpShown = false;
    }

    /**
     * Saves the old situation, clears the ids and action, then lets the event id rebuild them.
     * state and substate keep their old values unless a case sets them. FarmItem.itemId and
     * Parrot.parrotId are parsed as decimal strings, so a non-numeric id throws
     * NumberFormatException.
     */
    public void onEvent(int eventId, Object target, String view)
    {
        if (!active)
        {
            return;
        }
        // needRefresh marks a handled event; needFullRefresh refreshes even when nothing changed
        boolean needRefresh = false;
        boolean needFullRefresh = false;
        String oldState = state;
        String oldSubstate = substate;
        int oldCreatureId = creatureId;
        int oldItemId = itemId;
        String oldAction = action;
        // Cleared before the switch so an id or action lasts only for the event that set it. An
        // event that completes a step must therefore produce every id the step expects: event 8
        // leaves creatureId at -1, so its step needs creature_id -1.
        creatureId = -1;
        itemId = -1;
        action = "";
        switch (eventId)
        {
        // Unlisted ids leave needRefresh false, but the reset above has still cleared the ids and
        // action, and the detached-arrow check below can still refresh.
        default:
            break;

        case 2:
            // In ActionMenu mode 3, the item id of the hint manager's focus node is taken when the
            // node has one.
            if (ActionMenu.currentMode == 3)
            {
                state = "general";
                substate = "item_selected";
                LevelNode node = GameStage.instance.hintManager.getFocusTarget();
                if (node != null && node.data != null && node.data.itemId != null)
                {
                    itemId = Integer.valueOf(node.data.itemId).intValue();
                }
            } else
            {
                state = "general";
                substate = "general";
            }
            needRefresh = true;
            break;

        case 8:
            state = "general";
            substate = "general";
            action = "buy_item";
            itemId = Integer.valueOf(((FarmItem)target).itemId).intValue();
            needRefresh = true;
            break;

        case 9:
            state = "general";
            substate = "general";
            action = "buy_creature";
            creatureId = Integer.valueOf(((Parrot)target).parrotId).intValue();
            // item_id is copied from the current step, so for this event only the parrot id can
            // fail the completion check.
            itemId = ((ResultPage)steps.get(stepIndex)).endIndex;
            needRefresh = true;
            break;

        case 5:
            state = "general";
            substate = "item_selected";
            FarmItem item = (FarmItem)target;
            if (item.itemId != null)
            {
                itemId = Integer.valueOf(item.itemId).intValue();
            }
            needRefresh = true;
            break;

        case 3:
            state = "general";
            substate = "habitat_bought_drag";
            itemId = Integer.valueOf(((FarmItem)target).itemId).intValue();
            needRefresh = true;
            break;

        case 4:
            state = "general";
            substate = "creature_bought";
            needRefresh = true;
            break;

        case 6:
            state = "general";
            substate = "general";
            needRefresh = true;
            break;

        case 1:
            // The substate becomes the caller's view name, matched later against the
            // tutorial-action substate attributes.
            state = "shop";
            substate = view;
            needRefresh = true;
            break;

        case 7:
            state = "shop";
            substate = view;
            needRefresh = true;
            break;

        case 14:
            state = "general";
            substate = "general";
            action = "close_creature_dialog";
            if (levelUpShown)
            {
                // Until event 15 has run, this event leaves both ids at -1, so a
                // close_creature_dialog step with real ids completes only after a level-up.
                creatureId = ((ResultPage)steps.get(stepIndex)).startIndex;
                itemId = ((ResultPage)steps.get(stepIndex)).endIndex;
            }
            needRefresh = true;
            break;

        case 13:
            state = "general";
            substate = "creature_dialog";
            creatureId = Integer.valueOf(((Parrot)target).parrotId).intValue();
            needRefresh = true;
            break;

        case 15:
            state = "general";
            substate = "creature_dialog";
            action = "creature_levelup";
            creatureId = Integer.valueOf(((Parrot)target).parrotId).intValue();
            itemId = ((ResultPage)steps.get(stepIndex)).endIndex;
            levelUpShown = true;
            needRefresh = true;
            break;

        case 10:
            // State and substate are kept, but the refresh below is forced even when nothing
            // changed.
            needFullRefresh = true;
            needRefresh = true;
            break;

        case 11:
            // Only the action and item change here; state and substate stay as the previous event
            // left them.
            action = "food_grow";
            itemId = Integer.valueOf(((FarmItem)target).itemId).intValue();
            needRefresh = true;
            break;

        case 12:
            action = "food_harvest";
            itemId = Integer.valueOf(((FarmItem)target).itemId).intValue();
            needRefresh = true;
            break;

        case 16:
            state = "shop";
            substate = "breed_dialog";
            needRefresh = true;
            break;

        case 17:
            state = "general";
            substate = "item_selected";
            itemId = ((ResultPage)steps.get(stepIndex)).endIndex;
            needRefresh = true;
            break;

        case 18:
            state = "general";
            substate = "general";
            action = "breed";
            itemId = ((ResultPage)steps.get(stepIndex)).endIndex;
            needRefresh = true;
            break;

        case 19:
            state = "general";
            substate = "hatch_dialog";
            needRefresh = true;
            break;

        case 20:
            state = "general";
            substate = "item_selected";
            itemId = ((ResultPage)steps.get(stepIndex)).endIndex;
            needRefresh = true;
            break;

        case 21:
            state = "general";
            substate = "adopt_selected";
            itemId = ((ResultPage)steps.get(stepIndex)).endIndex;
            needRefresh = true;
            break;

        case 22:
            state = "general";
            substate = "general";
            action = "hatch_done";
            itemId = ((ResultPage)steps.get(stepIndex)).endIndex;
            needRefresh = true;
            break;

        case 23:
            state = "general";
            substate = "speedup_dialog";
            needRefresh = true;
            break;

        case 24:
            state = "general";
            substate = "item_selected";
            itemId = ((ResultPage)steps.get(stepIndex)).endIndex;
            creatureId = ((ResultPage)steps.get(stepIndex)).startIndex;
            needRefresh = true;
            break;

        case 25:
            FarmItem farmItem = (FarmItem)target;
            if (farmItem.itemId != null)
            {
                itemId = Integer.valueOf(farmItem.itemId).intValue();
            }
            action = "building_speed_up";
            // A null view keeps the previous state and substate.
            if (view != null)
            {
                state = "general";
                substate = view;
            }
            needRefresh = true;
            break;

        case 26:
            FarmItem claimItem = (FarmItem)target;
            if (claimItem.itemId != null)
            {
                itemId = Integer.valueOf(claimItem.itemId).intValue();
            }
            action = "claim_building_exp";
            state = "general";
            substate = "general";
            needRefresh = true;
            break;

        case 27:
            itemId = ((ResultPage)steps.get(stepIndex)).endIndex;
            action = "breed_speed_up";
            if (view != null)
            {
                state = "general";
                substate = view;
            }
            needRefresh = true;
            break;

        case 28:
            itemId = ((ResultPage)steps.get(stepIndex)).endIndex;
            action = "claim_breed";
            state = "general";
            substate = "general";
            needRefresh = true;
            break;

        case 29:
            FarmItem cropItem = (FarmItem)target;
            if (cropItem.itemId != null)
            {
                itemId = Integer.valueOf(cropItem.itemId).intValue();
            }
            action = "crop_grow_speed_up";
            if (view != null)
            {
                state = "general";
                substate = view;
            }
            needRefresh = true;
            break;

        case 30:
            state = "shop";
            substate = "contract_dialog";
            FarmItem contractItem = (FarmItem)target;
            if (contractItem.itemId != null)
            {
                itemId = Integer.valueOf(contractItem.itemId).intValue();
            }
            needRefresh = true;
            break;

        case 31:
            state = "general";
            substate = "general";
            needRefresh = true;
            break;

        case 32:
            action = "gool_dialog_open";
            needRefresh = true;
            break;
        }
        // All five fields are compared, so a repeat of the same event does not refresh unless the
        // refresh is forced.
        boolean changed = !oldState.equals(state) || !oldSubstate.equals(substate) || oldCreatureId != creatureId || oldItemId != itemId || !oldAction.equals(action);
        // A detached arrow makes any event refresh, even an unlisted one; this happens after a
        // refresh that found no target.
        if (needRefresh && (needFullRefresh || changed) || arrowImage.getParent() == null)
        {
            refresh();
        }
    }

    /**
     * TutorialXmlHandler calls this once per tutorial-step, and every call must come before
     * start(), which reads the list size.
     */
    public void addStep(ResultPage step)
    {
        steps.add(step);
    }

    /**
     * Activates only when the tutorial is not marked passed, the saved step exists and the
     * player's level lies within that step's level_start..level_end, inclusive. For example, a
     * step with range 1..3 runs at level 3 but not at level 4. The arrow and hint panel are
     * created only when active, and refresh() depends on both.
     */
    public void start()
    {
        boolean passed = PreferencesManager.getInstance().isTutorialPassed();
        stepIndex = PreferencesManager.getInstance().getTutorialStep();
        if (!passed && stepIndex < steps.size() && GameState.getInstance().levelInfo.level >= ((ResultPage)steps.get(stepIndex)).pageIndex && GameState.getInstance().levelInfo.level <= ((ResultPage)steps.get(stepIndex)).pageSize)
        {
            active = true;
        }
        if (active)
        {
            arrowImage = new Image(GameStage.instance.uiSkin, "uiUpgrade");
            // The arrow is flipped vertically, which is why applyAction adds the arrow's height to
            // y.
            arrowImage.setScaleY(-1F);
            // Disabled so the arrow does not take taps meant for the highlighted button.
            arrowImage.setTouchable(Touchable.disabled);
            dialogPanel = new TutorialHint();
            // The title text is the step's tutorial_text attribute.
            dialogPanel.setTitle(((ResultPage)steps.get(stepIndex)).nextCursor, true);
            refresh();
        }
    }

    /**
     * Removes the old arrow, shows the hint panel, queues a TutorialRefresher, checks for
     * completion and then places an arrow for the current step. Completion is checked before the
     * action lookup, so after a step finishes the arrow is chosen from the next step.
     */
    private void refresh()
    {
        TextUtils.clearActor(arrowImage);
        if (arrowImage.getParent() != null)
        {
            arrowImage.remove();
        }
        if (dialogPanel.getParent() == null)
        {
            // Inserted just before the HUD in the root group, so the HUD draws over the panel.
            GameStage.instance.getRoot().addActorBefore(GameStage.instance.getHud(), dialogPanel);
        }
        MonsterGame.getInstance().postRunnable(new TutorialRefresher(this));
        // A step completes when the action equals complete_step and both ids match. Example: a
        // step with complete_step buy_item, creature_id -1 and item_id 5 completes on event 8 for
        // a FarmItem whose itemId is "5".
        if (action != null && action.equals(((ResultPage)steps.get(stepIndex)).label) && creatureId == ((ResultPage)steps.get(stepIndex)).startIndex && itemId == ((ResultPage)steps.get(stepIndex)).endIndex)
        {
            // Reports the finished index: completing the first step sends Step0, and stepIndex
            // then becomes 1.
            AnalyticsTracker.sendTrackedEvent("Tutorial", "tutorial_step_completed", (new StringBuilder()).append("Step").append(stepIndex).toString(), 1L);
            stepIndex = stepIndex + 1;
            PreferencesManager.getInstance().setTutorialStep(stepIndex);
            // This is the same level-range test as in start(). A next step outside the range, or
            // no next step at all, ends the tutorial and stores it as passed.
            if (stepIndex < steps.size() && GameState.getInstance().levelInfo.level >= ((ResultPage)steps.get(stepIndex)).pageIndex && GameState.getInstance().levelInfo.level <= ((ResultPage)steps.get(stepIndex)).pageSize)
            {
                dialogPanel.setTitle(((ResultPage)steps.get(stepIndex)).nextCursor, true);
            } else
            {
                active = false;
                dialogPanel.dispose();
                PreferencesManager.getInstance().setTutorialPassed(true);
            }
            // When the finished step's change_substate was "general", the menu goes back to the
            // general (main) menu and no arrow is placed in this refresh.
            if (stepIndex > 0 && ((ResultPage)steps.get(stepIndex - 1)).hint != null && ((ResultPage)steps.get(stepIndex - 1)).hint.equals("general"))
            {
                GameStage.instance.hintManager.close();
                return;
            }
        }
        // active is already false here when the tutorial just ended, so no arrow is placed.
        if (active && stepIndex < steps.size())
        {
            Labels newAction = findMatchingAction();
            if (newAction != null)
            {
                if (newAction.defaultText != null)
                {
                    dialogPanel.setDescription(newAction.defaultText);
                }
                applyAction(newAction);
            }
        }
    }

    // A substate starting with "not_" matches every substate except the named one
    private Labels findMatchingAction()
    {
        List actions;
        Labels newAction;
        Labels buildingAction;
        // Actions are scanned in XML order, and the first match wins.
        actions = ((ResultPage)steps.get(stepIndex)).items;
        newAction = null;
        buildingAction = null;
        int i = 0;
        do
        {
            if (i >= actions.size())
            {
                break;
            }
            // Keeps the latest building action seen so far; when nothing matches, the whole list
            // is scanned, so the last building action in the list is kept.
            if (((Labels)actions.get(i)).thirdText.equals("building"))
            {
                buildingAction = (Labels)actions.get(i);
            }
            // Negated substates do not apply while the substate is breed_dialog or
            // contract_dialog; those need an exact substate. A missing state, substate or
            // highlight attribute makes equals throw NullPointerException.
            if (((Labels)actions.get(i)).firstText.equals(state) && (((Labels)actions.get(i)).secondText.equals(substate) || !substate.equals("breed_dialog") && !substate.equals("contract_dialog") && ((Labels)actions.get(i)).secondText.startsWith("not_") && !((Labels)actions.get(i)).secondText.equals((new StringBuilder()).append("not_").append(substate).toString())))
            {
                newAction = (Labels)actions.get(i);
                break;
            }
            i++;
        } while (true);
        // Falls back to the building action only in the general state; in any other state, no
        // match means no arrow.
        return newAction != null || !state.equals("general") ? newAction : buildingAction;
    }

    /**
     * Returns the step's first building action, and only in the general state, whereas the
     * fallback in findMatchingAction keeps the last one.
     */
    private Labels findBuildingAction()
    {
        List actions = ((ResultPage)steps.get(stepIndex)).items;
        for (int i = 0; i < actions.size(); i++)
        {
            if (state.equals("general") && ((Labels)actions.get(i)).thirdText.equals("building"))
            {
                return (Labels)actions.get(i);
            }
        }

        return null;
    }

    private void applyAction(Labels action)
    {
        Actor target;
        Group container;
        Vector2 pos;
        if (action.thirdText.equals("none"))
        {
            // A "none" action still counts as a match in findMatchingAction, so it also stops the
            // building fallback from drawing anything.
            return;
        }
        if (!state.equals("general"))
        {
            if (state.equals("shop"))
            {
                // Runs later through postRunnable, so it reads whichever step is current at that
                // time.
                MonsterGame.getInstance().postRunnable(new TutorialHighlighter(this, action.thirdText));
            }
            return;
        }
        target = null;
        container = null;
        if (action.thirdText.equals("menu_button_shop"))
        {
            // The shop button is highlighted whatever item is selected.
            target = GameStage.instance.hintManager.getButton(4);
        } else
        if (action.thirdText.equals("menu_button_done"))
        {
            // These menu-button highlights wait until the selected item id equals the step's
            // item_id. Until then target stays null and the building fallback at the end runs.
            if (itemId == ((ResultPage)steps.get(stepIndex)).endIndex)
            {
                target = GameStage.instance.hintManager.getButton(2);
            }
        } else
        if (action.thirdText.equals("menu_button_creature"))
        {
            if (itemId == ((ResultPage)steps.get(stepIndex)).endIndex)
            {
                target = GameStage.instance.hintManager.getButton(11);
            }
        } else
        if (action.thirdText.equals("menu_button_breed"))
        {
            if (itemId == ((ResultPage)steps.get(stepIndex)).endIndex)
            {
                target = GameStage.instance.hintManager.getButton(20);
            }
        } else
        if (action.thirdText.equals("menu_button_hatch"))
        {
            if (itemId == ((ResultPage)steps.get(stepIndex)).endIndex)
            {
                target = GameStage.instance.hintManager.getButton(21);
            }
        } else
        if (action.thirdText.equals("menu_button_build_speed_up"))
        {
            if (itemId == ((ResultPage)steps.get(stepIndex)).endIndex)
            {
                target = GameStage.instance.hintManager.getButton(17);
            }
        } else
        if (action.thirdText.equals("menu_button_breed_speed_up"))
        {
            if (itemId == ((ResultPage)steps.get(stepIndex)).endIndex)
            {
                target = GameStage.instance.hintManager.getButton(23);
            }
        } else
        if (action.thirdText.equals("menu_button_grow_speed_up"))
        {
            if (itemId == ((ResultPage)steps.get(stepIndex)).endIndex)
            {
                target = GameStage.instance.hintManager.getButton(24);
            }
        } else
        if (action.thirdText.equals("menu_button_contract"))
        {
            if (itemId == ((ResultPage)steps.get(stepIndex)).endIndex)
            {
                target = GameStage.instance.hintManager.getButton(27);
            }
        } else
        if (action.thirdText.equals("menu_button_buy_creature"))
        {
            if (itemId == ((ResultPage)steps.get(stepIndex)).endIndex)
            {
                target = GameStage.instance.hintManager.getButton(10);
            }
        } else
        if (action.thirdText.equals("building"))
        {
            for (int i = 0; i < GameStage.instance.sceneObjects.size(); i++)
            {
                // The node's itemId string is compared with the step's item_id as decimal text:
                // item_id 5 matches "5" but not "05". The first matching scene object is used.
                if (((LevelNode)GameStage.instance.sceneObjects.get(i)).data.itemId.equals(String.valueOf(((ResultPage)steps.get(stepIndex)).endIndex)))
                {
                    target = (Actor)GameStage.instance.sceneObjects.get(i);
                    container = GameStage.instance.worldView;
                    break;
                }
            }
        } else
        if (action.thirdText.equals("feed_button"))
        {
            if (creatureId == ((ResultPage)steps.get(stepIndex)).startIndex && CreatureDialog2.instance != null)
            {
                // After a level-up the arrow goes to the close button with no container, so it is
                // placed by the no-container rule below.
                if (levelUpShown)
                {
                    target = CreatureDialog2.instance.getCloseButton();
                } else
                {
                    target = CreatureDialog2.instance.getFeedButton();
                    container = CreatureDialog2.instance.getContainer();
                }
            }
        } else
        if (action.thirdText.equals("adopt_button"))
        {
            if (HatchDialog.instance != null)
            {
                target = HatchDialog.instance.getAdoptButton();
                container = HatchDialog.instance.getContainer();
            }
        } else
        if (action.thirdText.equals("ok_button"))
        {
            if (SpeedUpHintView.instance != null)
            {
                target = SpeedUpHintView.instance.getYesButton();
                container = SpeedUpHintView.instance.getContainer();
            }
        } else
        if (action.thirdText.equals("goal_icon"))
        {
            target = GameStage.instance.hintManager.getButton(30);
        }
        if (target != null)
        {
            pos = new Vector2(0.0F, 0.0F);
            pos.x = target.getX();
            pos.y = target.getY();
            float startX = pos.x;
            float startY = pos.y;
            float arrowX;
            float arrowY;
            // With a container, the arrow is centred over the target. For example, target x 100,
            // width 80 and arrow width 40 give arrowX 100 + 40 - 20 = 120, and y is the target's
            // top plus the arrow height.
            if (container != null)
            {
                // Scene nodes are measured by their content's offset and size rather than by the
                // actor's own bounds.
                if (target instanceof LevelNode)
                {
                    LevelNode node = (LevelNode)target;
                    arrowX = (pos.x + node.getContent().getOffsetX() + node.getContent().getWidth() / 2.0F) - arrowImage.getWidth() / 2.0F;
                    arrowY = pos.y + node.getContent().getOffsetY();
                    arrowY += node.getContent().getHeight();
                    arrowY += arrowImage.getHeight();
                    arrowImage.setX(arrowX);
                    arrowImage.setY(arrowY);
                } else
                {
                    arrowX = (pos.x + target.getWidth() / 2.0F) - arrowImage.getWidth() / 2.0F;
                    arrowY = pos.y;
                    arrowY += target.getHeight();
                    arrowY += arrowImage.getHeight();
                    arrowImage.setX(arrowX);
                    arrowImage.setY(arrowY);
                }
                container.addActor(arrowImage);
            } else
            {
                // Without a container, the arrow is left-aligned with the target and added to the
                // stage, using the target's parent-relative x and y unchanged.
                arrowX = pos.x;
                arrowY = pos.y;
                arrowY += arrowImage.getHeight();
                arrowY += target.getHeight();
                arrowImage.setX(arrowX);
                arrowImage.setY(arrowY);
                GameStage.instance.addActor(arrowImage);
            }
            // Repeats without end (repeat -1) toward arrowY + arrowOffset over arrowDuration.
            arrowTween = (Tween)Tween.to(arrowImage, 7, arrowDuration).target(arrowY + arrowOffset).repeat(-1, 0.0F).start(MonsterGame.getInstance().tweenManager);
        } else
        if (!action.thirdText.equals("building"))
        {
            Labels buildingAction = findBuildingAction();
            if (buildingAction != null)
            {
                applyAction(buildingAction);
            }
        }
    }
}
