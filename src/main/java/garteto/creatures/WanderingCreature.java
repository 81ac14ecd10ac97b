/*
 * Runs a creature that fades in, then alternates inside a FoodSpawner area between tweened wander
 * moves and idle pauses, and fades out when told to despawn. A 10-second TimedTrigger starts each
 * wander through WanderTimerCallback. MoveCompleteListener turns the creature idle, which restarts
 * the timer. DespawnListener removes both the actor and the timer after the fade-out. act skips
 * CreatureActor's grid path following.
 */
package garteto.creatures;

import com.badlogic.gdx.math.MathUtils;
import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.breeding.FoodSpawner;
import garteto.data.Parrot;
import garteto.stage.GameStage;
import garteto.util.TimedTrigger;

public class WanderingCreature extends CreatureActor
{
    private FoodSpawner spawnArea;
    TimedTrigger timer;
    protected int state;
    
    public WanderingCreature(final GameStage gameStage, final Parrot parrot) {
        super(gameStage, parrot);
        this.spawnArea = null;
        this.timer = null;
        // The sprite is used right away, so the parent constructor must have built one, which
        // happens only for "bot" and "food_bot" types.
        this.timer = new TimedTrigger(10.0f, false, false, new WanderTimerCallback(this));
        MonsterGame.getInstance().addTimer(this.timer);
        // speedScale changes after the parent has run initSpeeds, so only tileHeight is recomputed
        // here, as 18; the other step sizes keep their speedScale 2 values.
        this.speedScale = 1.0f;
        this.tileHeight = 18.0f / this.speedScale;
        // The sprite starts transparent and is tweened to a target of 1 over 0.3 seconds.
        this.sprite.getColor().a = 0.0f;
        garteto.tween.Tween.to(this.sprite, 4, 0.3f).target(1.0f).start(MonsterGame.getInstance().tweenManager);
    }
    
    public void setSpawnArea(final FoodSpawner spawnArea) {
        this.spawnArea = spawnArea;
    }
    
    public void applyState(final int newState) {
        switch (newState) {
            case 1: {
                this.startWander();
                break;
            }
            case 2: {
                this.startIdle();
                break;
            }
            case 3: {
                this.startDespawn();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    public void startIdle() {
        this.state = 2;
        this.sprite.setState(7);
        // Restarting the timer means the next wander begins a full 10 seconds after each idle
        // starts.
        this.timer.pause();
        this.timer.reset();
        this.timer.resume();
    }
    
    public void startWander() {
        this.state = 1;
        // Without a spawn area, the creature goes idle instead of moving.
        if (this.spawnArea != null) {
            this.sprite.setState(1);
            final int randomX = this.randomX();
            final int randomY = this.randomY();
            final int dx = (int)(randomX - this.getX());
            final int dy = (int)(randomY - this.getY());
            this.faceMovement(dx, dy);
            // The duration is the distance divided by tileHeight, cut to whole seconds: dx 60 and
            // dy 80 give 100 / 18, about 5.6, so 5 seconds, and moves shorter than 18 take 0.
            garteto.tween.Tween.to(this, 1, (int)(Math.sqrt(dx * dx + dy * dy) / this.tileHeight)).target((float)randomX, (float)randomY).ease(garteto.easing.Easing.easeInOut).setCallback(new MoveCompleteListener(this)).start(MonsterGame.getInstance().tweenManager);
        }
        else {
            this.state = 2;
            this.applyState(this.state);
        }
    }
    
    public void startDespawn() {
        this.state = 3;
        this.fadeOutAndRemove();
    }
    
    public void placeRandomly() {
        this.setX((float)this.randomX());
        this.setY((float)this.randomY());
    }
    
    public int randomX() {
        // Keeps a 50-unit margin inside the area: left 100 and width 400 give x from 150 to 450;
        // randomY does the same with bottom and height.
        return (int)MathUtils.random(this.spawnArea.resetColor().getLeft() + 50.0f, this.spawnArea.resetColor().getLeft() + this.spawnArea.resetColor().getWidth() - 50.0f);
    }
    
    public int randomY() {
        return (int)MathUtils.random(this.spawnArea.resetColor().getBottom() + 50.0f, this.spawnArea.resetColor().getBottom() + this.spawnArea.resetColor().getHeight() - 50.0f);
    }
    
    public void faceMovement(final int dx, final int dy) {
        // A zero dx or dy counts as not positive; for example, dx 0 and dy 0 give loop mode 7.
        if (dx > 0) {
            if (dy > 0) {
                this.sprite.setLoopMode(6);
            }
            else {
                this.sprite.setLoopMode(8);
            }
        }
        else if (dy > 0) {
            this.sprite.setLoopMode(5);
        }
        else {
            this.sprite.setLoopMode(7);
        }
    }
    
    public void fadeOutAndRemove() {
        garteto.tween.Tween.to(this.sprite, 4, 0.3f).target(0.0f).setCallback(new DespawnListener(this)).start(MonsterGame.getInstance().tweenManager);
    }
    
    @Override
    public void act(final float delta) {
        // Only Group.act runs, so CreatureActor's path following never runs for this creature.
        this.updateBase(delta);
    }
}
