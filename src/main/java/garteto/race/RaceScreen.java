/*
 * Builds and drives a side-scrolling race scene: layered backgrounds, a start line, a grid of
 * barrier lanes, a finish line and a place marker. buildLayout must run first because it creates
 * the scroll groups and, through buildTrack, the finish line that act reads. While the race runs,
 * each act step updates the rivals and scrolls the background by frame time times the player's
 * health; barriers read that delta through getScrollDelta, and hills and trees move at a sixth and
 * a third of it. After the finish, a fade tween chain of FinishTweenListener, WinDelayListener and
 * RaceStartListener ends in onRaceEnd, which either awards a reward or shows screen 2.
 */
package garteto.race;

import android.os.Bundle;
import android.util.SparseArray;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.Tween;
import garteto.stage.GameStage;
import garteto.stage.RacingStage;
import garteto.util.GameSettings;
import garteto.util.RegionLayout;
import garteto.util.TimedTrigger;
import garteto.creatures.Monster;
import garteto.game.GameState;
import garteto.game.PreferencesManager;
import garteto.game.RaceManager;
import garteto.game.ResourceRewardManager;
import garteto.data.RewardList;

public class RaceScreen extends Group {
	/**
	 * Two background tile groups that leapfrog each other in wrapScrollGroups to make an endless
	 * strip.
	 */
	private Group scrollGroupA = null;
	private Group scrollGroupB = null;

	private ScrollImage skyBg;
	private ScrollImage bgTileA;
	private ScrollImage bgTileB;
	private ScrollImage hillA;
	private ScrollImage hillB;
	private ScrollImage treeA;
	private ScrollImage treeB;
	private ScrollImage cloudA;
	private ScrollImage cloudB;

	/**
	 * Counts barrier steps along the track: buildTrack runs this many steps, and each step adds
	 * one barrier to every lane.
	 */
	public final int laneCount = 15;

	/**
	 * Maps a lane index from 0 to racerCount to that lane's barriers in x order; updateMarker
	 * picks the player's lane by the player's index in racers.
	 */
	private SparseArray lanes = new SparseArray();

	ArrayList racers = new ArrayList();

	/**
	 * The finish queue returned by getFinishQueue. When its size reaches requiredHints the win
	 * sequence starts, and FinishTweenListener lays its entries out on the stand.
	 */
	ArrayList hints = new ArrayList();

	Barrier finishLine = null;
	
	private Barrier startLine = null;

	/**
	 * Pixels scrolled this frame. Barrier.act reads it through the panel so barriers move with the
	 * background.
	 */
	float scrollDelta = 0;
	
	private float parallaxDelta = 0;
	
	/**
	 * The player's finishing place, starting at 1. It rises once for each rival that crosses the
	 * finish line before the player is attacking, and racingPoint - 1 indexes the reward table.
	 */
	private int racingPoint = 1;

	private int requiredHints = 3;
	
	TextureAtlas atlas;
	
	private Label distanceLabel;
	Bundle resultBundle = new Bundle();
	
	/**
	 * Reward kinds for awardReward; onRaceEnd draws one of them at random from 1 to 3.
	 */
	private final int coinType = 1, featherType = 2, foodType = 3;
	
	Image winFade = null;
	
	/**
	 * Makes sure the win fade is added to the stage and tweened only once.
	 */
	private boolean winTriggered;
	
	private Image greenMarker = null, redMarker = null;
	
	private String firstWord, secondWord;
	
	public RaceScreen(TextureAtlas atlas) {
		this.atlas = atlas;
	}
	
	public final float maxSpeed = 30f;
	
	Image standImage = null;
	
	ParticleEffect winEffect = null;
	
	/**
	 * Stacks the scene from back to front: sky, two tile-and-cloud groups, hills, trees, then the
	 * track, distance label and red marker. The fade image covers maxWidth by maxHeight. Any
	 * screenBuffer[0] above 480 clamps the size to 800 by 480, so {720, 1280} gives 800x480, while
	 * {480, 854} keeps 854x480.
	 */
	public void buildLayout() {
		int maxWidth;

		maxWidth = GameSettings.screenBuffer[1];
		int maxHeight = GameSettings.screenBuffer[0];

		if (GameSettings.screenBuffer[0] > 480) {
			maxWidth = maxWidth == GameSettings.screenBuffer[1] ? 800 : maxWidth;
			maxHeight = 480;
		}

		this.skyBg = new ScrollImage(this.atlas.findRegion("bg0"));
		this.addActor(skyBg);
		
		this.bgTileA = new ScrollImage(this.atlas.findRegion("bg4"));
		this.scrollGroupA = new Group();
		this.scrollGroupA.addActor(this.bgTileA);
		
		this.cloudA = new ScrollImage(this.atlas.findRegion("bg3"));
		this.scrollGroupA.addActor(this.cloudA);
		this.scrollGroupA.setWidth(this.bgTileA.getWidth());
		this.addActor(this.scrollGroupA);

		this.bgTileB = new ScrollImage(this.atlas.findRegion("bg4"));
		this.scrollGroupB = new Group();
		this.scrollGroupB.addActor(this.bgTileB);
		this.scrollGroupB.setWidth(this.bgTileB.getWidth());
		
		this.cloudB = new ScrollImage(this.atlas.findRegion("bg3"));
		this.scrollGroupB.addActor(this.cloudB);

		// Group B starts at group A's right edge so the two tiles join without a gap.
		this.scrollGroupB.setX(this.bgTileA.getX() + this.bgTileA.getWidth());
		this.addActor(this.scrollGroupB);

		this.hillA = new ScrollImage(atlas.findRegion("bg1"));
		this.addActor(this.hillA);

		this.hillB = new ScrollImage(atlas.findRegion("bg1"));
		// The second copy sits one width to the right so wrapPair can leapfrog the pair.
		this.hillB.setX(this.hillA.getWidth());
		this.addActor(this.hillB);

		this.treeA = new ScrollImage(atlas.findRegion("bg2"));
		this.addActor(this.treeA);

		this.treeB = new ScrollImage(atlas.findRegion("bg2"));
		this.treeB.setX(this.treeA.getWidth());
		this.addActor(this.treeB);

		winFade = new Image(GameStage.instance.uiAtlas.findRegion("blackPixel"));
		winFade.setColor(Color.BLACK);
		// The fade image starts fully transparent and is added to the stage only when the win
		// sequence begins.
		winFade.getColor().a = 0.0f;
		winFade.setSize(maxWidth, maxHeight);
		winFade.setPosition(0, 0);

		this.buildTrack(scrollGroupB);
		
		this.distanceLabel = new Label("", GameStage.instance.uiSkin, "boogaloo-bold-26", "white");
		this.distanceLabel.setPosition(100, maxHeight - 100);
		
		this.addActor(this.distanceLabel);
		
		greenMarker = new Image(atlas.findRegion("green"));
		RegionLayout.positionFromRegion(greenMarker, atlas.findRegion("green"));
		
		redMarker = new Image(atlas.findRegion("red"));
		RegionLayout.positionFromRegion(redMarker, atlas.findRegion("red"));
		
		// Red is the default marker; updateMarker swaps in green when the racer is near its next
		// barrier.
		marker = redMarker;
		
		this.addActor(marker);
		
		standImage = new Image(atlas.findRegion("stand"));
		RegionLayout.positionFromRegion(standImage, atlas.findRegion("stand"));
	}
	
	Image marker;

	public SparseArray<ArrayList<Barrier>> getBarrierLanes() {
		return lanes;
	}

	public ArrayList getRacers() {
		return racers;
	}

	public ArrayList<Monster> getMonsters() {
		return racers;
	}

	public ArrayList<Monster> getFinishQueue() {
		return hints;
	}
	
	private Group barrierGroup = new Group();

	/**
	 * Lays out laneCount steps of barriers across racerCount + 1 lanes. Each step draws one
	 * spacing from 700 to 850 and one word shared by all its lanes: a creature gene when
	 * random(100) is below 20, otherwise the player's first or second name word. In step 0, lane j
	 * starts at startLine x + spacing + 5*j; each later step adds the spacing to that lane's
	 * previous barrier, so every lane keeps the same small stagger.
	 */
	public void buildTrack(Group layer) {
		// A player name without a space uses the whole name as both words.
		String playerName = PreferencesManager.getInstance().getPlayerName();
		int space = playerName.indexOf(" ");
		this.firstWord = space < 0 ? playerName : playerName.substring(0, space);
		this.secondWord = playerName.substring(space + 1);
		
		PreferencesManager.getInstance().setRacingPlayed("");
		startLine = new Barrier("start");
		startLine.setX(RacingStage.instance.getWidth() / 2);
		this.addActor(startLine);

		Barrier toRet = null;

		for (int i = 0; i < RaceManager.racerCount + 1; i++) {
			lanes.put(i, new ArrayList<Barrier>());
		}

		float distBetweenObstacles = 700;
		float offsetY;
		int anim;

		for (int i = 0; i < laneCount; i++) {
			// Each step restarts at half the stage height minus 85 and drops each next lane by 40
			// plus the barrier height. For example, a 480 high stage puts lane 0 at y 155, and
			// with 60 high barriers lane 1 goes to 55.
			offsetY = RacingStage.instance.getHeight() / 2 - 70;
			offsetY -= 15;
			
			distBetweenObstacles = MathUtils.random(700, 850);
			boolean picker = MathUtils.randomBoolean();
			
			// pick a random animal until it is one of the allowed barrier kinds
			do {
				// Draws a gene index from 1 to the gene count until it names man, horse, eagle,
				// bull or goat, so the player must own at least one of these genes for the loop to
				// end.
				anim = MathUtils.random(1, GameState.getInstance().player.creatureGenes.length());
			}while(!GameState.getInstance().player.getCreatureGene(anim).equalsIgnoreCase("man") && !GameState.getInstance().player.getCreatureGene(anim).equalsIgnoreCase("horse") && !GameState.getInstance().player.getCreatureGene(anim).equalsIgnoreCase("eagle") && !GameState.getInstance().player.getCreatureGene(anim).equalsIgnoreCase("bull") && !GameState.getInstance().player.getCreatureGene(anim).equalsIgnoreCase("goat"));
			
			int ranger = MathUtils.random(100);
			
			String label = GameState.getInstance().player.getCreatureGene(anim);
			
			for (int j = 0; j < RaceManager.racerCount + 1; j++) {
				if(ranger < 20)
					toRet = new Barrier("barrier-" + label, label);
				else if(picker)
					toRet = new Barrier("barrier-" + firstWord, firstWord);
				else
					toRet = new Barrier("barrier-" + secondWord, secondWord);
					
				this.addActor(toRet);
				
				if (i == 0) {
					toRet.setX(j * 5 + distBetweenObstacles + startLine.getX());
				} else {
					Barrier previous = (Barrier) (((ArrayList) lanes.get(j)).get(i - 1));
					toRet.setX(previous.getX() + distBetweenObstacles);
				}

				toRet.setY(offsetY);

				((ArrayList) lanes.get(j)).add(toRet);
				
				offsetY -= 40 + toRet.getHeight();
			}

		}

		finishLine = new Barrier("finish");
		// The finish line sits one more spacing past the last barrier placed, which is in the last
		// lane of the last step, reusing that step's spacing.
		finishLine.setX(distBetweenObstacles + toRet.getX());
		this.addActor(finishLine);
		
		this.addActor(this.barrierGroup);
	}

	public Barrier getFinishLine() {
		return finishLine;
	}

	public Barrier getStartLine() {
		return startLine;
	}

	/**
	 * When a group's right edge has left the screen (x + width < 0), it jumps to the other group's
	 * right edge. For example, a 1000 wide group at x -1001 moves to B.x + B.width; only one group
	 * moves per call.
	 */
	public void wrapScrollGroups() {
		if (scrollGroupA.getX() + scrollGroupA.getWidth() < 0)
			scrollGroupA.setX(scrollGroupB.getX() + scrollGroupB.getWidth());
		else if (scrollGroupB.getX() + scrollGroupB.getWidth() < 0)
			scrollGroupB.setX(scrollGroupA.getX() + scrollGroupA.getWidth());
	}

	/**
	 * Uses the same leapfrog rule for the hill and tree image pairs.
	 */
	public void wrapPair(ScrollImage imgA, ScrollImage imgB) {
		if (imgA.getX() + imgA.getWidth() < 0)
			imgA.setX(imgB.getX() + imgB.getWidth());
		else if (imgB.getX() + imgB.getWidth() < 0)
			imgB.setX(imgA.getX() + imgA.getWidth());
	}

	public TextureAtlas getAtlas() {
		return atlas;
	}

	/**
	 * Each rival gets decideAttack with 5 for every racer after it in the list, plus its index;
	 * with 4 racers, index 0 gets 15 and index 3 gets 0. A rival past the finish line is set
	 * attacking once, and if the player is not yet attacking, the player's place drops by one. The
	 * player is then set attacking once its x passes the finish line.
	 */
	public void updateRacers() {
		for (int i = 0; i < racers.size(); i++) {
			if (!((Monster) racers.get(i)).equals(RaceManager.getInstance().getRacer())) {
				((Monster) racers.get(i)).decideAttack((racers.size() - (i + 1)) * 5, i);
				if (finishLine != null && finishLine.getX() < ((Monster) racers.get(i)).getX() && !((Monster) racers.get(i)).isAttacking()) {
					((Monster) racers.get(i)).setAttacking(true);
					
					if(!RaceManager.getInstance().getRacer().isAttacking())
						racingPoint++;
				}
			}
		}

		if (finishLine != null && finishLine.getX() < RaceManager.getInstance().getRacer().getX()) {
			RaceManager.getInstance().getRacer().setAttacking(true);
		}
	}

	public float getScrollDelta() {
		return scrollDelta;
	}
	
	boolean finished = false;
	
	/**
	 * Called by RaceStartListener at the end of the win chain. It stores racingPoint in
	 * resultBundle. A place within the queue limit of 3 gets a random reward and posts the result
	 * screen; a worse place shows a loading message and runs ShowRetryTask.
	 */
	final void onRaceEnd() {
		int randomizedReward = MathUtils.random(1, 3);
		
		if(timer != null)
			timer.dispose();

		resultBundle.putInt("racing_point", racingPoint);
		
		if(racingPoint <= this.getQueueLimit()) {
			this.awardReward(randomizedReward);
			MonsterGame.getInstance().post(new ShowResultTask(this));
		}
		else {
			MonsterGame.getInstance().screenManager.showMessage("Loading...", true);
			MonsterGame.getInstance().runWithLoading(new ShowRetryTask(this));
		}
	}

	/**
	 * Picks a random entry from the reward list for the player's place, so racingPoint must index
	 * racingRewards. It stores the amount and kind in resultBundle and applies the amount through
	 * ResourceRewardManager. An empty coin or feather list falls back to food, and an empty food
	 * list falls back to coins, so each place needs at least one non-empty coin or food list.
	 */
	private void awardReward(int reward) {
		int random;

		switch (reward) {
			case coinType:
				if (((RewardList)GameState.getInstance().player.config.racingRewards.get(racingPoint - 1)).coins.size() == 0) {
					this.awardReward(foodType);
					
					return;
				}

				random = MathUtils.random(0, ((RewardList)GameState.getInstance().player.config.racingRewards.get(racingPoint - 1)).coins.size() - 1);

				resultBundle.putInt("coin_reward", (Integer)((RewardList)GameState.getInstance().player.config.racingRewards.get(racingPoint - 1)).coins.get(random));
				resultBundle.putString("reward_type", "coin_reward");
				ResourceRewardManager.getInstance().applyChange(20, ((RewardList)GameState.getInstance().player.config.racingRewards.get(racingPoint - 1)).coins.get(random), false);
				break;
			case featherType:
				if (((RewardList)GameState.getInstance().player.config.racingRewards.get(racingPoint - 1)).feathers.size() == 0) {
					this.awardReward(foodType);
					
					return;
				}

				random = MathUtils.random(0, ((RewardList)GameState.getInstance().player.config.racingRewards.get(racingPoint - 1)).feathers.size() - 1);

				resultBundle.putInt("feather_reward", (Integer)((RewardList)GameState.getInstance().player.config.racingRewards.get(racingPoint - 1)).feathers.get(random));
				resultBundle.putString("reward_type", "feather_reward");
				ResourceRewardManager.getInstance().applyChange(11, ((RewardList)GameState.getInstance().player.config.racingRewards.get(racingPoint - 1)).feathers.get(random), false);
				break;
			case foodType:
				if (((RewardList)GameState.getInstance().player.config.racingRewards.get(racingPoint - 1)).foods.size() == 0) {
					this.awardReward(coinType);
					
					return;
				}

				random = MathUtils.random(0, ((RewardList)GameState.getInstance().player.config.racingRewards.get(racingPoint - 1)).foods.size() - 1);

				resultBundle.putInt("food_reward", (Integer)((RewardList)GameState.getInstance().player.config.racingRewards.get(racingPoint - 1)).foods.get(random));
				resultBundle.putString("reward_type", "food_reward");
				ResourceRewardManager.getInstance().applyChange(19, ((RewardList)GameState.getInstance().player.config.racingRewards.get(racingPoint - 1)).foods.get(random), false);

				break;
		}
	}
	
	/**
	 * Before the start, or once finished, only the children act. Until the player crosses the
	 * finish, the first branch scrolls by frame time times health, so health works as speed:
	 * health 30 at 1/60 s scrolls 0.5 px.
	 */
	@Override
	public void act(float delta) {
		if(finished || !RaceManager.getInstance().isRaceStarted()) {
			super.act(delta);
			return;
		}

		this.updateRacers();
		this.wrapScrollGroups();

		// Racer scroll:-
		if (!RaceManager.getInstance().getRacer().isAttacking()) {

			scrollDelta = delta * RaceManager.getInstance().getRacer().getHealth();

			if (RaceManager.getInstance().getRacer().getShadow() != null && !RaceManager.getInstance().getRacer().isFinished())
				RaceManager.getInstance().getRacer().getShadow().setScale(RaceManager.getInstance().getRacer().getHealth() / 100.0f);

			
			this.scrollGroupA.moveBy(-scrollDelta, 0);
			this.scrollGroupB.moveBy(-scrollDelta, 0);

			this.distanceLabel.setText(this.computePlace() + "");
			
			this.updateMarker();
		}
		else {
			// After the finish, health decays by health*delta each frame, about 1.7% per frame at
			// 60 fps. This lasts until the player is range pixels past the line or health reaches
			// 20. The player is then stopped: set dead, shadow reset, running pose, health 0, so
			// the scroll becomes 0.
			RaceManager.getInstance().getRacer().setAttacking(true);
			
			boolean finished = RaceManager.getInstance().getRacer().getX() - finishLine.getX() >= RaceManager.getInstance().getRacer().getRange();
			
			if (RaceManager.getInstance().getRacer().getHealth() > 0 && !finished) {
				RaceManager.getInstance().getRacer().setHealth(RaceManager.getInstance().getRacer().getHealth() - RaceManager.getInstance().getRacer().getHealth() * delta);
				RaceManager.getInstance().getRacer().getShadow().setScale(RaceManager.getInstance().getRacer().getHealth() / 100.0f);
			}

			if (RaceManager.getInstance().getRacer().getHealth() < 0)
				RaceManager.getInstance().getRacer().setHealth(0.0f);

			if (!RaceManager.getInstance().getRacer().isDead() && (finished || RaceManager.getInstance().getRacer().getHealth() <= 20.0f)) {
				RaceManager.getInstance().getRacer().setDead(true);
				RaceManager.getInstance().getRacer().getShadow().setScale(1.0f);
				RaceManager.getInstance().getRacer().getImage().visible = true;
				RaceManager.getInstance().getRacer().startRunning();
				RaceManager.getInstance().getRacer().setHealth(0.0f);
			}

			scrollDelta = delta * RaceManager.getInstance().getRacer().getHealth();

			this.scrollGroupA.moveBy(-scrollDelta, 0);
			this.scrollGroupB.moveBy(-scrollDelta, 0);
			
			// Starts the win sequence once, when the finish queue holds requiredHints entries. The
			// fade is added to the stage, and a 1 s tween with a 1 s delay leads to
			// FinishTweenListener.
			if(!this.winTriggered && this.hints.size() == this.requiredHints) {
				RacingStage.instance.addActor(this.winFade);
				this.winTriggered = true;
				
				((Tween)Tween.to(this.winFade, 4, 1.0f).delay(1.0f).start(MonsterGame.getInstance().tweenManager)).setListener(new FinishTweenListener(this));
			}
		}

		// Hills move at a sixth of the track scroll and trees at a third to give parallax; a
		// scroll of 6 px moves hills 1 px and trees 2 px.
		this.parallaxDelta = this.scrollDelta / 6.0f;

		this.hillA.moveBy(-this.parallaxDelta, 0);
		this.hillB.moveBy(-this.parallaxDelta, 0);

		this.wrapPair(this.hillA, this.hillB);

		this.parallaxDelta = this.scrollDelta / 3;

		this.treeA.moveBy(-this.parallaxDelta, 0);
		this.treeB.moveBy(-this.parallaxDelta, 0);

		this.wrapPair(this.treeA, this.treeB);

		super.act(delta);
	}
	
	private TimedTrigger timer = new TimedTrigger(1.0f, new TimerListener(this));

	/**
	 * Shows green when the racer's x is between barrier x - 110 and barrier x - 50 for the next
	 * barrier in its own lane, and red otherwise. For example, a barrier at 1000 shows green for
	 * racer x from 890 to 950. Any exception from the lookup, such as a step index past the lane's
	 * end, keeps the previous marker and re-adds it.
	 */
	private void updateMarker() {
		try {
			this.removeActor(marker);
			
			// green while the racer is within range of its next barrier
			if(((Barrier)((ArrayList)this.lanes.get(this.racers.indexOf(RaceManager.getInstance().getRacer()))).get(RaceManager.getInstance().getRacer().getStepIndex())).getX() - (80.0f + 30.0f) <= RaceManager.getInstance().getRacer().getX() &&
					((Barrier)((ArrayList)this.lanes.get(this.racers.indexOf(RaceManager.getInstance().getRacer()))).get(RaceManager.getInstance().getRacer().getStepIndex())).getX() - (80.0f - 30.0f) >= RaceManager.getInstance().getRacer().getX())
					marker = greenMarker;
			else {
				marker = redMarker;
			}
			
			this.addActor(marker);
		}
		catch(Exception e) {
			this.addActor(marker);
			
		}
	}

	/**
	 * Returns one plus the number of racers strictly ahead of the player in x; the player itself
	 * never counts. Two rivals ahead gives 3.
	 */
	private int computePlace() {
		int place = 1;
		
		for(Monster m : (ArrayList<Monster>)this.racers) {
			if(RaceManager.getInstance().getRacer().getX() < m.getX())
				place++;
		}
		
		return place;
	}
	
	public int getQueueLimit() {
		return requiredHints;
	}

	public ParticleEffect getEffect() {
		return winEffect;
	}

	public boolean isFinished() {
		return finished;
	}
}
