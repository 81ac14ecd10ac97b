/*
 * A level actor that gathers an amount from its helper creatures and pays it out when its text
 * popup is tapped. In mode 1 a TimedTrigger driving CoinRefillListener grows data.collectedAmount
 * from helpList, and act() handles the progress bar and shows the popup once the amount passes
 * thresholdPercent of maxClaimAmount. In mode 2, requestHelp() rolls a friend-help reward that
 * onTextPopupTapped() grants and records in the database. A touch listener handles the selected
 * and pending-help states, which are cleared on every collectable before help is sent, while
 * hasActiveOverlay() blocks touches on the other actors while one of them is in either state.
 */
package garteto.breeding;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.util.ArrayList;
import java.util.List;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.stage.GameStage;
import garteto.util.GameSettings;
import garteto.util.TimedTrigger;
import garteto.data.DropRate;
import garteto.data.FarmItem;
import garteto.gamescreen.GameScreen;
import garteto.grid.AnimatedRegionActor;
import garteto.creatures.AnimalCreature;
import garteto.creatures.CreatureActor;
import garteto.database.GameDatabase;
import garteto.game.Analytics;
import garteto.game.GameState;
import garteto.game.ResourceRewardManager;

public class HelpIconActor extends LevelNode
{

    /**
     * Filled by addHelper from resetColor and read by CoinRefillListener, which casts each entry
     * to AnimalCreature.
     */
    ArrayList       helpList                         = new ArrayList();
    private boolean selected2                        = false;
    private boolean pendingHelp                      = false;
    private boolean forSelf                          = false;
    private boolean forced                           = false;
    String          iconName                         = "coin-icon";
    /**
     * With maxClaimAmount 200, the popup appears only once collectedAmount is above 100.
     */
    int             thresholdPercent                 = 50;
    /**
     * Stays empty until requestHelp picks a type, and onTextPopupTapped then grants code 0 with
     * amount 0.
     */
    private String  rewardType                       = "";
    /**
     * Set by requestHelp; onTextPopupTapped reads it only when rewardType matched a type.
     */
    private DropRate dropRate                        = null;
    
    private TimedTrigger timer;

    public HelpIconActor(GameStage p_world, FarmItem p_data, ArrayList p_creatures, ArrayList p_items)
    {
        super(p_world, p_data, p_creatures, p_items);
        
        // The listener gets this actor so it can change data.collectedAmount and read helpList.
        timer = new TimedTrigger(1.0f, true, true, new CoinRefillListener(this));
        
        if (GameSettings.modeIndex == 1)
        {
            if (p_data.userItemId != null)
            {
                // The timer is registered only here, so an item without a userItemId never gains
                // an amount.
                sortByY();
            }

            // On construction the popup also needs stateChangeClaimed, unlike the same check in
            // act().
            if (isBaseLevel() && data.stateChangeClaimed && (data.collectedAmount > 0) && (data.collectedAmount > ((data.maxClaimAmount * thresholdPercent) / 100)))
            {
                showTextPopup(iconName);
            }
        }
    }

    public void sortByY()
    {
        // The key joins the class name and the userItemId, so each item registers under its own
        // key.
        MonsterGame.getInstance().registerTrigger( getClass().getName() + data.userItemId, timer);
    }

    @Override
    public void attachListeners()
    {
        TouchHandler touch = new HelpTouchListener();

        content.addListener(touch);
    }

    /**
     * Adds as helpers the stage items whose itemKey equals this item's userItemId, casting every
     * stage item to CreatureActor and each match to AnimalCreature.
     */
    public void resetColor()
    {
        if (data.userItemId != null)
        {
            for (int i = 0; i < GameStage.instance.getItems().size(); i++)
            {
                if (data.userItemId.equals(((CreatureActor) GameStage.instance.getItems().get(i)).getItem().itemKey))
                {
                    addHelper((AnimalCreature) GameStage.instance.getItems().get(i));
                }
            }
        }
       
    }

    @Override
    public void act(float delta)
    {
        if (GameSettings.modeIndex == 1)
        {
            if (!isBaseLevel() && !hasProgressBar)
            {
                showProgressBar();
            }

            if (!isBaseLevel() && hasProgressBar)
            {
                // Accumulates frame time so the bar is refreshed about once per second, not every
                // frame.
                delay += delta;

                if (delay >= 1)
                {
                    // Shows the remaining time: period 60 and time 15 give 45 on a 0 to 60 scale.
                    progressBar.setProgress((data.stateChangePeriod - data.stateChangeTime), 0, data.stateChangePeriod);
                    delay = 0;
                }
            }

            // Back at the base level, the progress bar is swapped for the exp icon.
            if (isBaseLevel() && hasProgressBar)
            {
                removeProgressBar();
                showExpIcon(touchListener);
                refreshSelection();
            }

            // hasTextPopup keeps the popup from being shown again on every frame.
            if (!hasTextPopup && isBaseLevel() && (data.collectedAmount > 0) && (data.collectedAmount > ((data.maxClaimAmount * thresholdPercent) / 100)))
            {
                showTextPopup(iconName);
            }
        }

        super.act(delta);
    }

    @Override
    public void onTextPopupTapped()
    {
        if (GameSettings.modeIndex == 1)
        {
            if (data.collectedAmount > 0)
            {
                Vector2 p_pos = new Vector2(0, 0);
                AnimatedRegionActor plotImage = getContent();

                // Converts the content origin to stage space so the reward effect starts at the
                // top of the plot, its scaled height above the origin.
                world.localToStageCoords(plotImage, p_pos);

                // Restarts the claim cycle and blocks the actor until deactivate() clears
                // isBlocked.
                data.claimTime = data.claimPeriod;
                isBlocked = true;
                data.timestamp = GameState.getInstance().player.serverTime;
                //Giving the reward within the rewardmanager
                ResourceRewardManager.getInstance().applyChange(1, this, true, p_pos.x, p_pos.y + (getContent().getHeight() * world.worldView.getScaleY()), true);

                removeTextPopup();
            }
        }
        else if (GameSettings.modeIndex == 2)
        {
            Vector2 p_pos = new Vector2(0, 0);
            AnimatedRegionActor plotImage = getContent();
            int rewardcode = 0;
            int rewardIndex = 0;

            world.localToStageCoords(plotImage, p_pos);

            // Maps the rolled type to a reward code and takes its amount from dropRate.
            if (rewardType.equals("feather"))
            {
                rewardcode = 11;
                rewardIndex = dropRate.featherAmount;
            }
            else if (rewardType.equals("coin"))
            {
                rewardcode = 12;
                rewardIndex = dropRate.coinAmount;
            }
            else if (rewardType.equals("exp"))
            {
                rewardcode = 6;
                rewardIndex = dropRate.expAmount;
            }

            ResourceRewardManager.getInstance().applyChange(rewardcode, rewardIndex, true, p_pos.x, p_pos.y + (getContent().getHeight() * world.worldView.getScaleY()), true);
            removeTextPopup();
            // Stores the help time in epoch seconds, which requestHelp later reads for the
            // cooldown. parseInt throws if userItemId is not numeric.
            GameDatabase.getInstance().insertFriendHelp(Integer.parseInt(data.userItemId), GameState.getInstance().player.activeProfile.userId, (System.currentTimeMillis() / 1000L));

            // The event is tracked only once, because GameScreen.loaded is set to true right
            // after.
            if (!GameScreen.loaded)
            {
                Analytics.getInstance().trackEvent(19, -1, -1, -1, null);
                GameScreen.loaded = true;
            }
        }
    }

    public void requestHelp()
    {
        long helpClaimDate = GameDatabase.getInstance().getFriendHelpClaimDate(Integer.parseInt(data.userItemId));
        // A claim date of 0 means there was no earlier help. With a cooldown of 3600 and a claim
        // 1000 s ago, compare is false and nothing happens.
        boolean compare = ((helpClaimDate != 0 && (System.currentTimeMillis() / 1000L) - helpClaimDate < GameState.getInstance().player.config.helpCooldown) ? false : true);

        if (compare)
        {
            dropRate = GameState.getInstance().player.findFriendHelp();

            // The probabilities are cumulative bounds over 1 to 100: feather 30, coin 70 and exp
            // 100 give 1–30 feather, 31–70 coin and 71–100 exp. A roll above expProb keeps the
            // earlier rewardType.
            int index = MathUtils.random(1, 100);

            if (index <= dropRate.featherProb)
            {
                rewardType = "feather";
            }
            else if (index > dropRate.featherProb && index <= dropRate.coinProb)
            {
                rewardType = "coin";
            }
            else if (index > dropRate.coinProb && index <= dropRate.expProb)
            {
                rewardType = "exp";
            }

            showTextPopup("friend-help-icon");
        }
    }

    public void addHelper(AnimalCreature creature)
    {
        helpList.add(creature);
    }

    public ArrayList getHelpers()
    {
        return helpList;
    }

    public void setSelected(boolean p_selected)
    {
        this.selected2 = p_selected;
    }

    public boolean isSelected()
    {
        return selected2;
    }

    public void setPendingHelp(boolean p_pendingHelp)
    {
        this.pendingHelp = p_pendingHelp;
    }

    public boolean isPendingHelp()
    {
        return pendingHelp;
    }

    /**
     * forSelf and forced are read only by the pending-help branch of the touch listener.
     */
    public void setForSelf(boolean forSelf)
    {
        this.forSelf = forSelf;
    }

    public void setForced(boolean forced)
    {
        this.forced = forced;
    }

    @Override
    public void onShown()
    {
        // Zeroes both amounts each time the actor is shown.
        data.claimAmount = 0;
        data.collectedAmount = 0;
    }

    /**
     * True only if another collectable is selected or pending while this one is not. For example,
     * if A is selected and B is idle, B gets true and A gets false, so only A takes touches. Every
     * collectable is cast to HelpIconActor.
     */
    @Override
    public boolean hasActiveOverlay()
    {
        ArrayList all = GameStage.instance.getCollectableObjects();
        List active = new ArrayList();
        boolean ret = false;

        for (int i = 0; i < all.size(); i++)
        {
            if ((((HelpIconActor) all.get(i)).isSelected() || ((HelpIconActor) all.get(i)).isPendingHelp()))
            {
                ret = true;
                active.add(((HelpIconActor) all.get(i)));
            }
        }

        for (int j = 0; j < active.size(); j++)
        {
            if (active.get(j).equals(this))
                return false;
        }

        return ret;
    }
    
    public void deactivate()
    {
        isBlocked = false;
    }

    private class HelpTouchListener extends TouchHandler
    {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
        {
            // Only the first pointer counts. Returning true consumes the touch.
            if (pointer == 0 && !hasActiveOverlay())
            {
                // The event bubbles only when dragging is disabled.
                event.setBubbles(!dragEnabled);

                if (selected2)
                {
                    // Clears the selection on every collectable, this one included, and calls
                    // handleAction(1) on each before this actor becomes the helper.
                    ArrayList all = GameStage.instance.getCollectableObjects();

                    for (int i = 0; i < all.size(); i++)
                    {
                        if ((((HelpIconActor) all.get(i)).selected2))
                        {
                            (((HelpIconActor) all.get(i)).selected2) = false;
                            ((HelpIconActor) all.get(i)).handleAction(1);
                        }
                    }

                    GameState.getInstance().selectHelper(HelpIconActor.this);

                    MonsterGame.getInstance().controller.getSession().sendHelp(GameState.getInstance().getUserId(), MonsterGame.getInstance().controller.getSession().getSessionKey());
                }
                else if ((pendingHelp))
                {
                    ArrayList all = GameStage.instance.getCollectableObjects();

                    for (int i = 0; i < all.size(); i++)
                    {
                        if ((((HelpIconActor) all.get(i)).pendingHelp))
                        {
                            (((HelpIconActor) all.get(i)).pendingHelp) = false;
                            ((HelpIconActor) all.get(i)).handleAction(1);
                        }
                    }

                    GameState.getInstance().selectHelper(HelpIconActor.this);

                    AnimalCreature creature = (AnimalCreature) GameState.getInstance().getSelectedCreature();
                    String itemKey;

                    // The target is the active task when the help is for the player, otherwise the
                    // creature's spawn, which also loses the creature from its helpers.
                    if (forSelf)
                    {
                        itemKey = GameStage.instance.getActiveTask().data.userItemId;
                    }
                    else
                    {
                        itemKey = creature.getSpawn().data.userItemId;
                        creature.getSpawn().getHelpers().remove(creature);
                    }

                    // Help is sent only when the target item is not this item.
                    if (!itemKey.equals(data.userItemId))
                    {
                        GameState.getInstance().sendHelp(creature.getItem().itemId, creature.getItem().userCageId, HelpIconActor.this, creature.getSpawn(), forSelf, forced);
                    }

                    if (forSelf)
                    {
                        GameStage.instance.notifyListeners(22, null, null);
                    }
                }

                return true;
            }

            return false;
        }
    }

    
}
