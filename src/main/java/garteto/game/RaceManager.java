/*
 * Builds a race on RacingStage. It spawns racerCount opponents, adds the player's racer, sorts
 * everyone by attack count and lines them up in rows. A countdown speech bubble then runs, and its
 * finish hands control to RaceTimerListener. setRacer must be called before startRace. stopRace
 * detaches and disposes the bubble.
 */
package garteto.game;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import garteto.stage.RacingStage;
import garteto.util.TimedTrigger;
import garteto.skeleton.Skeleton;
import garteto.skeleton.Slot;
import garteto.creatures.CreatureActor;
import garteto.creatures.Monster;
import garteto.speech.SpeechBubble;
import garteto.stage.GameStage;
import com.calnoria.android.game.monstergame.MonsterGame;

public class RaceManager {
    private static RaceManager instance;
    /**
     * Number of generated opponents; the player's racer is added on top, so a race has racerCount
     * + 1 racers.
     */
    public static int racerCount = 4;
    SpeechBubble dialog;
    private final float firstRowOffset;
    public final float padding;
    /**
     * The player's racer, set by setRacer; startRace adds it to the field and sorts it with the
     * others, so it must be set first.
     */
    private Monster racer;
    public final float rowHeight;
    private TimedTrigger timer;
    private int raceMode;
    /**
     * Set to true by RaceTimerListener when the countdown bubble finishes.
     */
    boolean raceStarted;

    public RaceManager() {
        this.firstRowOffset = 70.0f;
        this.rowHeight = 40.0f;
        this.padding = 15.0f;
        this.timer = null;
        this.raceMode = 2;
        this.raceStarted = false;
    }

    public static RaceManager getInstance() {
        if (instance == null) {
            instance = new RaceManager();
        }
        return instance;
    }

    public void setRacer(Monster p) {
        this.racer = p;
        this.racer.labelShown = true;
    }

    public Monster getRacer() {
        return this.racer;
    }

    public void startRace() {
        // This is the top row's y: half the stage height, minus one row height (40) and the
        // padding. For example, a 480-high stage gives 240 − 40 − 15 = 185.
        float y = (RacingStage.instance.getHeight() / 2.0f) - getRowHeight() - 15.0f;
        ArrayList<CreatureActor> items = new ArrayList();
        // Opponents spawn at the start points of actors whose route has type 3 and a true "walk"
        // attribute; the random pick below needs at least one match.
        Iterator it = GameStage.instance.getItems().iterator();
        while (it.hasNext()) {
            CreatureActor item = (CreatureActor) it.next();
            if (item.getRoute().type == 3 && ((Boolean) item.getRoute().attributes.get("walk")).booleanValue()) {
                items.add(item);
            }
        }
        // Counts go 1, 2, 3… by index until an opponent already has count i + 1; from then on each
        // gets i + 2. For example, if the third rolls 3, the counts become 1, 2, 4, 5.
        boolean bigger = false;
        // Racers go into the panel's own list, which is where RaceTimerListener later reaches
        // them.
        ArrayList<Monster> racers = RacingStage.instance.getPanel().getRacers();
        for (int i = 0; i < racerCount; i++) {
            Monster launcher = new Monster(GameStage.instance, items.get(MathUtils.random(0, items.size() - 1)).getRoute().getStartPoint());
            if (!(bigger || i + 1 == launcher.getAttackCount())) {
                launcher.setAttackCount(i + 1);
            } else if (!bigger) {
                bigger = true;
            }
            if (bigger) {
                launcher.setAttackCount(i + 2);
            }
            racers.add(launcher);
        }
        racers.add(this.racer);
        // Sorted by attack count, highest first, so the strongest racer takes index 0 and the top
        // row.
        Collections.sort(racers, new XPositionComparator(this));
        for (int i = 0; i < racers.size(); i++) {
            // Each later row sits 5 units further right and one row height lower, plus the
            // padding. For example, index 2 sits at x = centre + 10 − half width and y = top − (80
            // + 15).
            racers.get(i).setX(((RacingStage.instance.getWidth() / 2.0f) + ((float) (i * 5))) - (racers.get(i).getWidth() / 2.0f));
            racers.get(i).setY(y - ((((float) i) * getRowHeight()) + this.padding));
            racers.get(i).resetState();
            RacingStage.instance.getPanel().addActor(racers.get(i));
            hideShadow(racers.get(i));
            racers.get(i).addShadow();
            racers.get(i).getSprite().playRandomAction(2);
            // Until the countdown ends, RaceAnimationCallback keeps each racer cycling through
            // random actions.
            racers.get(i).getSprite().listener = new RaceAnimationCallback(this);
        }
        this.dialog = new SpeechBubble(RacingStage.instance);
        this.dialog.onFinished = new RaceTimerListener(this);
        this.dialog.enqueue("Prepare to Race", "lucky", "simple", "center");
        this.dialog.enqueue("5", "lucky", "dountdown", "center");
        MonsterGame.getInstance().refreshServer();
    }

    /**
     * Blanks the skeleton's "shadow" slot: zeroes the bone-scale and slot alpha, drops both
     * attachments and refreshes the cache. A skeleton without that slot is left unchanged.
     */
    private void hideShadow(Monster racer) {
        Skeleton skeleton = racer.getSprite().getAnimationState();
        Slot slot = skeleton.findSlot("shadow");
        if (slot != null) {
            slot.getBone().getScale().a = 0.0f;
            slot.getBone().setAttachment(null);
            slot.getColor().a = 0.0f;
            slot.setAttachment(null);
            skeleton.updateCache();
        }
    }

    public boolean isRaceStarted() {
        return this.raceStarted;
    }

    public void setInstance(RaceManager instance) {
        RaceManager.instance = instance;
    }

    /**
     * Unlike getInstance, this never creates an instance; it returns null until getInstance or
     * setInstance has run.
     */
    public static RaceManager getExistingInstance() {
        return instance;
    }

    public static RaceManager currentInstance() {
        return getExistingInstance();
    }

    /**
     * Returns 40 on every call, whatever the rowHeight field holds.
     */
    public float getRowHeight() {
        return 40.0f;
    }

    /**
     * onFinished is cleared before dispose, so the bubble no longer refers to RaceTimerListener;
     * raceStarted keeps its value.
     */
    public void stopRace() {
        if (this.dialog != null) {
            this.dialog.onFinished = null;
            this.dialog.dispose();
        }
    }
}
