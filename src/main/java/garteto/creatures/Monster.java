/*
 * Racing creature whose health drives both its sprite speed (health/100) and its forward speed
 * (health pixels per second, less the panel's scroll). Each act call advances the barrier index as
 * barriers are passed and nudges health. Taps go through onTouched to seekTarget, and decideAttack
 * is an alternative that uses a random roll; both score the gap to the next barrier and then call
 * playAnimation for a jump. The finished flag is set for the jump and cleared by
 * MonsterFinishListener on landing. In attacking mode monsters join the panel's finish queue, and
 * non-racers decay until they stop. Lane, barrier and queue data are shared through
 * RacingStage.instance's panel.
 */
package garteto.creatures;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.Tween;
import garteto.tween.TweenManager;
import garteto.stage.GameStage;
import garteto.stage.RacingStage;
import garteto.easing.Easing;
import garteto.race.Barrier;
import garteto.data.Parrot;
import garteto.game.GameState;
import garteto.game.RaceManager;

public class Monster extends AnimalCreature {

    private int attackCount = 3;
    private boolean attacking = false;
    /**
     * Starts at 100 and is multiplied by speed in the constructor, so it begins between 300 and
     * 350; it is clamped to 200..700 outside attacking mode.
     */
    float health = 100f;
    /**
     * Also scaled by speed (0.03 × 3.2 = 0.096); act adds it to health each frame below 350, and
     * three times that below 175.
     */
    private float decayRate = 0.03f;
    /**
     * Index into this lane's barriers of the next one to pass; 15 means all are passed, and a tap
     * then only jumps.
     */
    private int stepIndex = 0;
    private float speed = 1;
    /**
     * When set, the first damage call after race start adds nameLabel to the panel.
     */
    public boolean labelShown = false;
    /**
     * Gap in x from this monster to its current barrier, positive while the barrier is ahead.
     */
    private float distance = 0f;
    /**
     * True from the start of a jump until MonsterFinishListener clears it on landing; meanwhile it
     * blocks new jumps, the barrier-pass penalty and sprite speed updates.
     */
    boolean finished = false;
    /**
     * Set in attacking mode when a non-racer runs low on health or reaches its range; cleared by
     * setDead or resetState.
     */
    private boolean dead = false;
    private Image shadowImage = null;
    /**
     * Stops this monster being added to the finish queue twice; resetState clears it.
     */
    private boolean inQueue;
    private final int stateIdle = 0;
    private final int stateWalk = 1;


    public Monster(GameStage screen, Parrot parrot) {
        super(screen, parrot);
        parrot.visible = false;
        // Example: speed 3.2 gives health 320 and decayRate 0.096.
        speed = MathUtils.random(3.0f, 3.5f);
        health = health * speed;
        decayRate = decayRate * speed;
        nameLabel = new Label("", GameStage.instance.uiSkin, "boogaloo-bold-26", "white");
        // How far past the start line an attacking non-racer runs before it stops; an int from 150
        // to 400.
        range = MathUtils.random(150, 400);
    }

    public void addShadow() {
        shadowImage = new Image(RacingStage.instance.getPanel().getAtlas().findRegion("shadow"));
        shadowImage.setOriginX(shadowImage.getWidth() / 2);
        shadowImage.setX(-(shadowImage.getWidth() / 2.5f));
        // Added before spriteGroup so the shadow draws beneath the sprite; playAnimation's jump
        // tween targets this image, so addShadow has to run before a jump.
        addActorBefore(spriteGroup, shadowImage);
    }

    private Label nameLabel;
    private float range;


    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {

        this.dead = dead;
    }

    public float getRange() {
        return range;
    }

    public void setAttacking(boolean attacking) {

        this.attacking = attacking;
    }

    public boolean isAttacking() {

        return attacking;
    }

    public int getAttackCount() {

        return attackCount;
    }

    public void setAttackCount(int attackCount) {

        this.attackCount = attackCount;
    }

    public float getHealth() {

        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    /**
     * Like seekTarget, but the lane index i is passed in and a random roll ad of -1, 0 or 1 picks
     * the outcome; it does nothing mid-jump or after the last barrier.
     */
    public void decideAttack(float dt, int i) {


        if (!finished && stepIndex != 15) {
            int ad = MathUtils.random(-1, 1);
            currentTarget = RacingStage.instance.getPanel().getBarrierLanes().get(i).get(stepIndex);
            distance = RacingStage.instance.getPanel().getBarrierLanes().get(i).get(stepIndex).getX() - getX();
            // Acts only when the gap lies between the barrier's cell height and its cell span;
            // outside that it returns without a jump.
            if ((distance > currentTarget.getCellSpan()) || (distance < currentTarget.getCellHeight())) {
                return;
            }
            boolean canDestroy = false;
            // A match means any of this creature's genes, looked up on the player, equals the
            // barrier label ignoring case.
            for (int id : getData().creatureGenes) {
                if(GameState.getInstance().player.getCreatureGene(id).equalsIgnoreCase(RacingStage.instance.getPanel().getBarrierLanes().get(i).get(stepIndex).getLabel())) {
                    canDestroy = true;
                    break;
                }
            }
            // Outcomes: roll 0 gives +100 with a match or +50 without; roll 1 gives +75 with a
            // match and shakes the barrier; roll -1 gives -25 without a match or +50 with one.
            if (ad == 0) {

                if (canDestroy) {damage(100f);} else {damage(50f);}

            } else if (ad == 1) {

                if(canDestroy){damage(75f);}
                playEffect(1);

            } else if(!canDestroy){

                damage(-25f);
                // Index 0 has no case in playEffect's switch, so no tween starts.
                playEffect(0);
            } else {
                damage(50f);
            }

            playAnimation();
        }
    }

    private Barrier currentTarget;
    private void playEffect(int index) {
        // The shake waits 100/health before starting, e.g. 0.3125 at health 320, so healthier
        // monsters see it sooner.
        float mod = 100f / health;

        switch (index) {
            case 1:
                // Twelve steps of 0.12 each move the barrier image sideways by shrinking multiples
                // of 7 px; the offsets sum to zero, so the image ends where it began.
                TweenManager.sequence().delay(mod)
                        .push(Tween.create(currentTarget.getImage(), 1, 0.3f * 0.4f).by(-2 * 7, 0))
                        .push(Tween.create(currentTarget.getImage(), 1, 0.3f * 0.4f).by(4 * 7, 0))
                        .push(Tween.create(currentTarget.getImage(), 1, 0.3f * 0.4f).by(-3.7f * 7, 0))
                        .push(Tween.create(currentTarget.getImage(), 1, 0.3f * 0.4f).by(3.4f * 7, 0))
                        .push(Tween.create(currentTarget.getImage(), 1, 0.3f * 0.4f).by(-2 * 7, 0))
                        .push(Tween.create(currentTarget.getImage(), 1, 0.3f * 0.4f).by(2.6f * 7, 0))
                        .push(Tween.create(currentTarget.getImage(), 1, 0.3f * 0.4f).by(-2.3f * 7, 0))
                        .push(Tween.create(currentTarget.getImage(), 1, 0.3f * 0.4f).by(7, 0))
                        .push(Tween.create(currentTarget.getImage(), 1, 0.3f * 0.4f).by(-1.7f * 7, 0))
                        .push(Tween.create(currentTarget.getImage(), 1, 0.3f * 0.4f).by(1.4f * 7, 0))
                        .push(Tween.create(currentTarget.getImage(), 1, 0.3f * 0.4f).by(-7, 0))
                        .push(Tween.create(currentTarget.getImage(), 1, 0.3f * 0.4f).by(7 * 0.3f, 0))
                        .start(MonsterGame.getInstance().animationManager);
                break;


        }
    }

    /**
     * Keeps health within 200..700 except while attacking, where it may fall to 0; e.g. 180
     * becomes 200 and 750 becomes 700.
     */
    public void clampHealth() {

        if (!attacking) {
            health = health < 200 ? 200 : health;
            health = health > 700 ? 700 : health;
        }
    }

    /**
     * Scores the gap to the next barrier, then jumps. The lane is this monster's position in the
     * panel's monster list, so that list has to stay in the same order as the barrier lanes.
     */
    public void seekTarget() {
        if (stepIndex == 15) {

            playAnimation();
        } else {
            currentTarget = RacingStage.instance.getPanel().getBarrierLanes().get(RacingStage.instance.getPanel().getMonsters().indexOf(this)).get(stepIndex);
            distance = RacingStage.instance.getPanel().getBarrierLanes().get(RacingStage.instance.getPanel().getMonsters().indexOf(this)).get(stepIndex).getX() - getX();
            float low = 80f - 30;
            float high = 80f + 30;
            boolean t = false;
            // Inside 10..150, a gap of 50..110 gives +100 with a gene match or +25 without;
            // elsewhere in the window a match gives +75 and the barrier shakes. Outside the window
            // health drops by 50, e.g. 230 falls to 180 and is clamped to 200 unless attacking.
            if ((distance >= 10) && (distance <= 150)) {


                for (int value : getData().creatureGenes) {
                    if (GameState.getInstance().player.getCreatureGene(value).equalsIgnoreCase(RacingStage.instance.getPanel().getBarrierLanes().get(RacingStage.instance.getPanel().getMonsters().indexOf(this)).get(stepIndex).getLabel())) {
                        t = true;
                        break;
                    }
                }

                if (distance >= low && distance <= high) {
                    if (t) {
                        damage(100f);
                    } else {
                        damage(25f);
                    }

                } else {
                    if (t) {
                        damage(75);
                    }
                    playEffect(1);

                }

            } else {

                damage(-50f);
                playEffect(0);
            }
            playAnimation();

        }

    }

    /**
     * Empty hook, called from playAnimation when this monster's data is the current racer's.
     */
    public void onArrive() {
    }

    private void playAnimation() {
        setOriginX(this.getWidth() / 2.f);
        setOriginY(0);
        // Jump duration is 100/health capped at 0.4: health 200 gives 0.4 and health 400 gives
        // 0.25, so healthier monsters jump faster.
        float mod = 100f / health;
        mod = mod > 0.4f ? 0.4f : mod;
        // Dividing by this actor's y scale keeps the visible rise at 70 px whatever the scale.
        float jump = 70f / getScaleY();
        // Skipped mid-jump and for stopped (sellable) monsters.
        if (!finished && !getData().sellable) {
            if (RaceManager.currentInstance() != null)
                if (getData().equals(RaceManager.getInstance().getRacer().getData())) {
                    onArrive();
                }
            // Set before the tweens start, so a second call during the jump returns early.
            finished = true;
            sprite.setTimeScale(1f);

            // In parallel, spriteGroup rises and falls, with MonsterFinishListener on the fall so
            // finished clears at landing, then takes two short type 3 steps by (0.1, -0.1) and
            // back. Alongside, the shadow steps by -0.5 and back over the same rise and fall time.
            TweenManager.parallel().beginSequence()
                    .push(Tween.create(spriteGroup, 1,
                            mod).by(0, jump).ease(Easing.OUT))
                    .push(Tween.create(spriteGroup, 1, mod)
                            .by(0, -jump).ease(Easing.IN)
                            .setListener(new MonsterFinishListener(this)))
                    .push(Tween.create(spriteGroup, 3, mod * 0.3f)
                            .by(0.1f, -0.1f).ease(Easing.OUT))
                    .push(Tween.create(spriteGroup, 3, mod * 0.3f)
                            .by(-0.1f, 0.1f).ease(Easing.IN)).end()
                    .beginSequence()
                    .push(Tween.create(shadowImage, 3, mod)
                            .by(-0.5f, -0.5f).ease(Easing.OUT))
                    .push(Tween.create(shadowImage, 3, mod)
                            .by(0.5f, 0.5f).ease(Easing.IN)).end()
                    .start(MonsterGame.getInstance().animationManager);

        }
    }

    /**
     * Adds amount to health, so a positive amount raises it and a negative one lowers it; this
     * happens only once the race has started, and the result is then clamped.
     */
    private void damage(float amount) {

        if (RaceManager.getInstance().isRaceStarted()) {
            health += amount;
            clampHealth();
            if (nameLabel.getParent() == null && labelShown) {
                RacingStage.instance.getPanel().addActor(nameLabel);
            }

        }
    }


    @Override
    public void act(float delta) {

        // Once the race has finished, nothing but super.act runs.
        if (RacingStage.instance.getPanel().isFinished()) {
        } else {
            RacingStage.instance.getPanel().getScrollDelta();
            if (attacking) {

                // True once this monster is at least range pixels past the start line.
                boolean farEnough = (getX() - RacingStage.instance.getPanel().getStartLine().getX()) >= range;
                ArrayList<Monster> monsterQueue = RacingStage.instance.getPanel().getFinishQueue();
                // Joins the finish queue once, while the queue is below its limit.
                if ((monsterQueue.size() < RacingStage.instance.getPanel().getQueueLimit()) && !inQueue) {
                    monsterQueue.add(this);
                    inQueue = true;

                    ArrayList<Monster> all = RacingStage.instance.getPanel().getMonsters();

                    // When the player's racer joins with room left, queued monsters are taken out
                    // of the panel's monster list, and the two remaining ones furthest along x are
                    // queued and set attacking.
                    if (getData().equals(RaceManager.getInstance().getRacer().getData())) {
                        if (monsterQueue.size() < RacingStage.instance.getPanel().getQueueLimit()) {
                            for (int i = 0; i < all.size(); i++) {
                                if (all.get(i).inQueue) {
                                    all.remove(i);
                                }

                            }
                            int furthestIndex = -1;
                            int secondFurthest = -1;
                            for (int i = 0; i < all.size(); i++) {
                                if (!all.get(i).inQueue) {
                                    // Tracks the top two x values in one pass; e.g. x values 120,
                                    // 300, 250 end with furthest 300 and second 250.
                                    if (furthestIndex < 0 || all.get(i).getX() > all.get(furthestIndex).getX()) {
                                        secondFurthest = furthestIndex;
                                        furthestIndex = i;
                                    } else if (secondFurthest < 0 || all.get(i).getX() > all.get(secondFurthest).getX()) {
                                        secondFurthest = i;
                                    }
                                }
                            }
                            if (furthestIndex >= 0 && monsterQueue.size() < RacingStage.instance.getPanel().getQueueLimit()) {
                                all.get(furthestIndex).inQueue = true;
                                monsterQueue.add(all.get(furthestIndex));
                                all.get(furthestIndex).setAttacking(true);
                            }
                            if (secondFurthest >= 0 && monsterQueue.size() < RacingStage.instance.getPanel().getQueueLimit()) {
                                monsterQueue.add(all.get(secondFurthest));
                                all.get(secondFurthest).inQueue = true;
                                all.get(secondFurthest).setAttacking(true);

                            }
                        }
                    }
                }

                if (!getData().equals(RaceManager.getInstance().getRacer().getData())) {
                    //if not dead
                    if (health > 0 && !farEnough) {
                        // Health decays in proportion to itself: 300 at delta 0.016 loses 4.8 in
                        // that frame, and the decay stops once the monster is far enough.
                        health -= health * delta;
                        sprite.setTimeScale(health / 100.f);
                    }
                    if (health < 0) {
                        health = 0;
                    }
                    //dead
                    if (!dead && (farEnough || health <= 20)) {
                        dead = true;
                        sprite.setTimeScale(1f);
                        getData().sellable = true;
                        onIdle();
                        health = 0;
                    }

                    // Forward speed is health px per second less the scroll; e.g. health 300 at
                    // delta 0.016 moves 4.8 px before the scroll term.
                    moveBy(health * delta - Math.abs(RacingStage.instance.getPanel().getScrollDelta()), 0);

                }
            } else {

                // Passing a barrier advances the index and costs 75 health unless mid-jump.
                if (stepIndex < 15 && RacingStage.instance.getPanel().getBarrierLanes().get(RacingStage.instance.getPanel().getMonsters().indexOf(this)).get(stepIndex).getX() < getX()) {
                    stepIndex++;
                    if (!finished) {
                        damage(-75f);
                    }
                }

                // Non-racers move and update their sprite speed only after the race starts; the
                // player's racer only gets the recovery below and is not moved here.
                if (!getData().equals(RaceManager.getInstance().getRacer().getData())) {
                    if (RaceManager.getInstance().isRaceStarted()) {
                        // Recovery is per frame, not scaled by delta: with decayRate 0.096, each
                        // act call adds 0.096 below 350 and 0.288 below 175.
                        if (health < 175f) {
                            damage(decayRate * 3f);
                        } else if (health < 350f) {
                            damage(decayRate);
                        }
                        if (sprite != null) {
                            if (!finished)
                                sprite.setTimeScale(health / 100.f);
                        }

                        moveBy(health * delta - Math.abs(RacingStage.instance.getPanel().getScrollDelta()), 0);
                    }

                } else {
                    if (health < 175f) {
                        damage(decayRate * 3f);
                    } else if (health < 350f) {
                        damage(decayRate);
                    }
                }
            }
        }
        super.act(delta);
    }

    @Override
    public void onIdle() {
        super.onIdle();
    }

    public boolean isFinished() {
        return finished;
    }

    public Image getShadow() {
        return shadowImage;
    }

    /** The race data; the race turns its visible flag back on once the racer stops. */
    public Parrot getImage() {
        return getRoute();
    }

    /** The player's tap: jump at the barrier ahead. */
    public void onTouched() {
        seekTarget();
    }

    /** Plays the run loop at normal speed, as the stopped racers keep running in place. */
    public void startRunning() {
        sprite.setTimeScale(1f);
        sprite.startMove();
    }

    /**
     * Back to the start of a race: first barrier, not running, not finished or out, able to jump
     * (sellable marks a stopped one). The sprite, which the constructor leaves out, is built once.
     */
    public void resetState() {
        stepIndex = 0;
        attacking = false;
        finished = false;
        dead = false;
        inQueue = false;
        getData().sellable = false;
        if (sprite == null) {
            createSprite();
        }
    }
}
