/*
 * Drives a creature bound to a HelpIconActor spawn that walks, flies or swims around it. init
 * fills the movement flags from the spawn's subtypes, places the creature on one of the spawn's
 * point pairs and builds its skeleton sprite, whose first setState starts the loop. States 1, 2
 * and 3 lead to walkTo, flyTo and chooseAction. Each of these ends in a callback
 * (RandomStateRunnable, FlightCompleteListener, AnimationEndListener) that draws the next state,
 * so the creature keeps moving on its own. act skips CreatureActor's grid path following.
 */
package garteto.creatures;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.breeding.HelpIconActor;
import garteto.data.Parrot;
import garteto.gamescreen.GameScreen;
import garteto.grid.SkeletonActor2;
import garteto.stage.GameStage;

public class AnimalCreature extends CreatureActor
{
    protected HelpIconActor spawn;
    protected int state;
    /**
     * Holds the x of the first point of the pair chosen in placeAtSpawn; walkTo compares it with
     * positionC.x to stay within that pair.
     */
    private float walkSpeed;
    private final int frameRate = 60;
    public float baseScale;
    protected Group spriteGroup;
    /**
     * Divisor for move durations in walkTo and flyTo: a horizontal distance of 150 takes 150 / 15
     * = 10 seconds.
     */
    private int idleLimit;
    /**
     * Counts flights finished since the last state draw; FlightCompleteListener reads and resets
     * it.
     */
    int flightCounter;
    private final int flightLimit = 3;
    
    public AnimalCreature(final GameStage gameStage, final Parrot parrot) {
        super(gameStage, parrot);
        this.baseScale = 0.0f;
        this.spawn = null;
        this.spriteGroup = null;
        this.idleLimit = 15;
        this.flightCounter = 0;
        // For example, an upgradeEarningCoin of 120 gives a baseScale of 2.0.
        this.baseScale = parrot.upgradeEarningCoin / 60.0f;
    }
    
    public void setWalkSpeed(final float walkSpeed) {
        this.walkSpeed = walkSpeed;
    }
    
    public void init(final HelpIconActor spawn) {
        // The three movement flags start false, so createSprite and setState find entries even
        // when the spawn lists none of them.
        this.route.flags.put("walk", false);
        this.route.flags.put("fly", false);
        this.route.flags.put("swim", false);
        this.spawn = spawn;
        // A movement flag is set when the spawn's subtype is one of the creature's subcategories.
        for (int i = 0; i < this.spawn.data.subtypes.size(); ++i) {
            boolean found = false;
            for (int j = 0; j < this.route.subcategories.size(); ++j) {
                if (this.spawn.data.subtypes.get(i).equals(this.route.subcategories.get(j))) {
                    found = true;
                    break;
                }
            }
            // Every spawn subtype gets an entry, including names other than walk, fly and swim.
            this.route.flags.put((String)spawn.data.subtypes.get(i), found);
        }
        // placeAtSpawn must run before createSprite, because createSprite calls setState, and its
        // walkTo reads walkSpeed and the spawn points.
        this.placeAtSpawn();
        this.createSprite();
    }
    
    public void placeAtSpawn() {
        // With all four points present, the creature starts on one end of the C–D pair or the E–F
        // pair; otherwise it starts at x 0 and a y from 150 to 200.
        if (this.spawn.positionC != null && this.spawn.positionD != null && this.spawn.positionE != null && this.spawn.positionF != null) {
            // The E–F pair is a candidate only when positionE.x is not Float.MIN_VALUE; the outer
            // random picks the pair, the inner one picks the end.
            if (this.spawn.positionE.x != Float.MIN_VALUE) {
                if (MathUtils.random(0, 1) == 1) {
                    if (MathUtils.random(0, 1) == 1) {
                        this.setX(this.spawn.positionC.x);
                        this.setY(this.spawn.positionC.y);
                    }
                    else {
                        this.setX(this.spawn.positionD.x);
                        this.setY(this.spawn.positionD.y);
                    }
                    this.setWalkSpeed(this.spawn.positionC.x);
                }
                else {
                    if (MathUtils.random(0, 1) == 1) {
                        this.setX(this.spawn.positionE.x);
                        this.setY(this.spawn.positionE.y);
                    }
                    else {
                        this.setX(this.spawn.positionF.x);
                        this.setY(this.spawn.positionF.y);
                    }
                    this.setWalkSpeed(this.spawn.positionE.x);
                }
            }
            else {
                if (MathUtils.random(0, 1) == 1) {
                    this.setX(this.spawn.positionC.x);
                    this.setY(this.spawn.positionC.y);
                }
                else {
                    this.setX(this.spawn.positionD.x);
                    this.setY(this.spawn.positionD.y);
                }
                this.setWalkSpeed(this.spawn.positionC.x);
            }
        }
        else {
            this.setX(0.0f);
            this.setY((float)MathUtils.random(150, 200));
        }
    }
    
    public void createSprite() {
        final TextureAtlas textureAtlas = GameScreen.instance.birdAtlases.get(String.valueOf(this.route.colors));
        this.sprite = new SkeletonActor2(this.resourcePath, textureAtlas, this.route.fromEmbed, (Boolean)this.route.flags.get("walk"), (Boolean)this.route.flags.get("fly"), (Boolean)this.route.flags.get("swim"));
        this.spriteGroup = new Group();
        this.spriteGroup.addActor(this.sprite);
        this.addActor(this.spriteGroup);
        // Walk is checked before fly and swim, so a creature with several flags starts walking;
        // with no flag set, no state is started.
        if ((Boolean)this.route.flags.get("walk")) {
            this.sprite.setSkeletonName("earth-");
            this.setState(1);
        }
        else if ((Boolean)this.route.flags.get("fly")) {
            this.sprite.setSkeletonName("air-");
            this.setState(2);
        }
        else if ((Boolean)this.route.flags.get("swim")) {
            this.sprite.setSkeletonName("earth-");
            this.setState(1);
        }
        // Only stage 3 plays the adult animation at full route scale; other stages use 70 percent,
        // so a scale of 1.0 becomes 0.7.
        if (this.route.stage == 3) {
            this.sprite.playAnimation("adult");
            this.setScale(this.route.scale);
        }
        else {
            this.setScale(this.route.scale * 0.7f);
        }
    }
    
    public HelpIconActor getSpawn() {
        return this.spawn;
    }
    
    public HelpIconActor getHelpIcon() {
        return this.spawn;
    }
    
    public void setHabitat(final HelpIconActor spawn) {
        this.init(spawn);
    }
    
    public void setState(final int newState) {
        // State 1 falls back to state 2 when the creature neither walks nor swims, and state 2
        // falls back to state 1 when it cannot fly.
        switch (newState) {
            case 1: {
                this.state = 1;
                if ((Boolean)this.route.flags.get("walk")) {
                    this.sprite.setSkeletonName("earth-");
                    this.walkTo();
                    break;
                }
                if ((Boolean)this.route.flags.get("swim")) {
                    this.sprite.setSkeletonName("earth-");
                    this.walkTo();
                    break;
                }
                this.setState(2);
                break;
            }
            case 2: {
                this.state = 2;
                if ((Boolean)this.route.flags.get("fly")) {
                    // The air skeleton is set only when coming from an earth or water skeleton;
                    // any other prefix is kept.
                    if (this.sprite.getSkeletonName().equals("earth-") || this.sprite.getSkeletonName().equals("water-")) {
                        this.sprite.setSkeletonName("air-");
                    }
                    this.flyTo();
                    break;
                }
                this.setState(1);
                break;
            }
            case 3: {
                this.state = 3;
                this.chooseAction();
                break;
            }
        }
    }
    
    public void chooseAction() {
        // With random animations available, one from 1 to the count is played, and
        // AnimationEndListener picks walk or fly when it ends; with none, state 1 or 2 is chosen
        // at once.
        if (this.sprite.getRandomAnimCount() > 0) {
            final int random = MathUtils.random(1, this.sprite.getRandomAnimCount());
            this.sprite.listener = new AnimationEndListener(this);
            this.sprite.playRandomAction(random);
        }
        else {
            this.state = MathUtils.random(1, 2);
            this.setState(this.state);
        }
    }
    
    public void walkTo() {
        // Clears any animation-end listener, so a finished random action cannot change the state
        // during the walk.
        this.sprite.listener = null;
        if (this.route.visible) {
            float destX;
            float destY;
            // The walk stays within the point pair picked in placeAtSpawn. Without all four points
            // it uses the content's width and a y of 150 to 200.
            if (this.spawn.positionC == null || this.spawn.positionD == null || this.spawn.positionE == null || this.spawn.positionF == null) {
                destX = MathUtils.random(this.spawn.getContent().getLeft(), this.spawn.getContent().getLeft() + this.spawn.getContent().getWidth());
                destY = (float)MathUtils.random(150, 200);
            }
            else if (this.walkSpeed == this.spawn.positionC.x) {
                // walkSpeed equal to positionC.x means the C–D pair was picked, so the destination
                // is drawn between that pair's coordinates.
                destX = MathUtils.random(this.spawn.positionC.x, this.spawn.positionD.x);
                destY = MathUtils.random(this.spawn.positionC.y, this.spawn.positionD.y);
            }
            else {
                destX = MathUtils.random(this.spawn.positionE.x, this.spawn.positionF.x);
                destY = MathUtils.random(this.spawn.positionE.y, this.spawn.positionF.y);
            }
            this.sprite.startMove();
            if (this.getX() < destX) {
                this.sprite.setLoopMode(4);
            }
            else {
                this.sprite.setLoopMode(3);
            }
            // The duration uses only the horizontal distance, so a purely vertical move finishes
            // at once; RandomStateRunnable then draws state 1 to 3.
            this.addAction(Actions.sequence(Actions.moveTo(destX, destY, Math.abs((this.getX() - destX) / this.idleLimit)), Actions.run(new RandomStateRunnable(this))));
        }
        else if (this.route.sellable) {
            this.setState(3);
        }
    }
    
    public void flyTo() {
        this.sprite.listener = null;
        if (this.route.visible) {
            final float left = MathUtils.random(this.spawn.getContent().getLeft(), this.spawn.getContent().getLeft() + this.spawn.getContent().getWidth());
            // The destination x is a random point across the spawn content's width, shifted 10 to
            // the right.
            final float destX = left + 10.0f;
            this.sprite.startMove();
            final float destY = (float)MathUtils.random(150, 200);
            if (this.getX() < destX) {
                this.sprite.setLoopMode(4);
            }
            else {
                this.sprite.setLoopMode(3);
            }
            // The first 10-second tween keeps x and moves to destY; the second moves across at the
            // walk pace (300 units take 20 seconds), then FlightCompleteListener runs.
            garteto.tween.Timeline.createSequence().push(garteto.tween.Tween.to(this, 1, 10.0f).target(this.getX(), destY)).push(garteto.tween.Tween.to(this, 1, Math.abs(this.getX() - destX) / this.idleLimit).target(destX, destY).ease(garteto.easing.Easing.easeInOut)).setCallback(new FlightCompleteListener(this)).start(MonsterGame.getInstance().tweenManager);
        }
        else {
            // A hidden flyer goes straight to state 3, whether or not it is sellable.
            this.setState(3);
        }
    }
    
    @Override
    public void act(final float delta) {
        // Only Group.act runs through updateBase, so actions advance but CreatureActor's path
        // following is skipped.
        this.updateBase(delta);
    }
    
    public void removeFromSpawn() {
        this.spawn.getHelpers().remove(this);
        this.spawn.removeActor(this);
    }
    
    public void refreshState() {
        // Refreshing only detaches the creature from its spawn; nothing is recreated here.
        this.removeFromSpawn();
    }
}
