/*
 * Builds the row of round action buttons along the bottom of the game stage, choosing which
 * buttons appear from what the player has selected and which game mode is active. Each show*
 * method fills a list of Holder entries with numeric action codes and payloads, then passes it to
 * show(). show() checks the static currentMode lock, records the mode, rebuilds the children
 * through populate() and announces the change to GameStage listeners. populate() turns each code
 * into an ActionButton with its own listener, laid out right to left by list index. The listeners
 * read state back through getTarget(), getFocusTarget() and the static instance, so the order of
 * entries in the list decides which payload ends up in target.
 */
package garteto.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garteto.breeding.BreedingScreen;
import garteto.breeding.FoodSpawner;
import garteto.breeding.GiftPanel;
import garteto.breeding.HelpIconActor;
import garteto.breeding.LevelNode;
import garteto.breeding.SlotScreen;
import garteto.breeding.TimedScreen;
import garteto.creatures.AnimalCreature;
import garteto.data.Cage;
import garteto.data.ConstructionItem;
import garteto.data.FarmItem;
import garteto.data.Holder;
import garteto.data.Stats;
import garteto.gamescreen.GameScreen;
import garteto.grid.LabeledSlider;
import garteto.game.Analytics;
import garteto.game.GameState;
import garteto.game.ShopManager;
import garteto.game.SoundManager;
import garteto.stage.GameStage;
import garteto.util.GameSettings;
import garteto.util.StringUtils;

public class ActionMenu extends Group
{
	/**
	 * Mode of the menu on screen, shared by all instances through the static field and -1 until
	 * the first show(); show() compares against it to skip repeated main or home menus and to
	 * ignore every request while it is 2 or 4.
	 */
	static public int currentMode = -1;
	private List items = null;
	private String caption;
	public static ActionMenu instance;
	/**
	 * Payload of the last entry that carried a LevelNode in the most recent populate(), so with
	 * several such entries the later one wins; buttons with action 16 also read their score from
	 * it in act().
	 */
	LevelNode target = null;
	AnimalCreature selectedCreature;
	/**
	 * Node whose context menu is open; reset() rebuilds its menu from it, and the main, home and
	 * cancel menus set it to null.
	 */
	private LevelNode focusTarget = null;
	/**
	 * When false, show() swaps the buttons in place without the slide-out and slide-in tweens.
	 */
	private boolean animated = true;
	/**
	 * True only after showMainMenu or showHomeMenu; every context, confirm and cancel menu sets it
	 * to false.
	 */
	private boolean open = true;
	/**
	 * UI scale copied from GameStage.instance at construction; every button multiplies its size,
	 * margin, icon inset and badge sizes by it.
	 */
	private float scale = 1;

	/**
	 * One square menu button: a skinned background with a centred icon, an optional caption
	 * underneath, and extra widgets chosen by actionId (coin counter, gift label, progress bar,
	 * badges). It uses the enclosing menu's screen, scale and target, so it can only be created
	 * through an ActionMenu instance.
	 */
	public class ActionButton extends Group
	{
		private Label counterLabel;
		public float buttonWidth = 90f;
		public float buttonHeight = 90f;
		private Image icon;
		/**
		 * Action code that findButton() matches; populate() does not always pass the Holder's own
		 * code here (13 becomes 3, 31 becomes 6, 32 becomes 10).
		 */
		private int actionId = -1;
		private Holder item;
		/**
		 * Distance the button drops during its slide; set by slideIn(), so slideOut() moves
		 * nothing until slideIn() has run once.
		 */
		public float slideOffset;
		private int margin = 8;
		/**
		 * Pixels taken from the button size to get the icon size, so the icon leaves a border of
		 * half this value on each side.
		 */
		private int iconInset = 38;
		private boolean inactive = false;
		private String iconName = "";
		private Label coinsLabel;
		private Label giftLabel;
		private LabeledSlider progressBar = null;
		/**
		 * Seconds since the progress bar was last refreshed; act() updates the bar about once a
		 * second instead of every frame.
		 */
		private float progressTimer = 0f;
		private Button background = new Button(screen.uiSkin, "menubutton");
		Label textLabel;
		public ActionButton(int actionId, String iconName, int index, String payload, Holder item, InputListener listener)
		{
			addActor(background);
			this.actionId = actionId;
			this.item = item;

			// The size fields start at the unscaled defaults and are scaled here once; the int
			// fields truncate, so at scale 1.5 a 90 button becomes 135, inset 38 becomes 57, and
			// margin 8 becomes 12, giving a 78-pixel icon.
			buttonHeight = buttonHeight * scale;
			buttonWidth = buttonWidth * scale;
			iconInset = (int) (iconInset * scale);
			margin = (int) (margin * scale);

			background.setWidth(buttonWidth);
			background.setHeight(buttonHeight);

			setWidth(buttonWidth);
			setHeight(buttonHeight);

			// Buttons line up from the right edge, one slot of width plus margin per index; at
			// scale 1 on a 1280-wide stage index 0 sits at x 1182 and index 1 at 1084.
			setX(screen.getWidth() - (getWidth() + margin) - (getWidth() + margin) * index);
			setY(margin);
			// Action 11 shows a creature portrait, so iconName is a file path loaded through
			// GameScreen's texture lookup rather than a drawable name in the UI skin.
			if(this.actionId == 11)
			{
				this.iconName = iconName;
				setIcon(new Image(GameScreen.instance.getTexture2(iconName)));
			}
			else
				setIcon(new Image(screen.uiSkin.newDrawable(iconName)));
			setIcon(icon);

			// Coin counter for collect buttons; its text is filled every frame in act(), because
			// it starts with the placeholder "coins".
			if(actionId == 16)
			{
				coinsLabel = new Label("coins", screen.uiSkin, "mouse-28", "gold"); 
				addActor(coinsLabel);
				coinsLabel.setAlignment(1);
				coinsLabel.setX(getWidth() / 2 - coinsLabel.getWidth() / 2);
				coinsLabel.setY(getHeight() / 2 - 2);
			}
			if(actionId == 28)
			{
				// userItemId is read from the payload as a LevelNode even though the friend-mode
				// branch below casts the same payload to GiftPanel, so that payload has to be
				// both.
				String userItemId = ((LevelNode)item.getPayload()).data.userItemId;
				giftLabel = new Label("coins", screen.uiSkin, "mouse-22", "white"); 
				// change gift label
				if(GameSettings.modeIndex == 2)
				{
					// On a friend's farm the label reflects sortByY() on the panel: "Put Gift"
					// when it returns true, "Not now" otherwise.
					if(((GiftPanel) item.getPayload()).sortByY())
						giftLabel.setText("Put Gift");
					else
						giftLabel.setText("Not now");
				}
				else
				{
					// On the own farm the label shows how many gifts the player has stored under
					// this item's numeric id, and "No Gifts" when the map has no list for it or
					// the list is empty; a userItemId that is not an integer makes parseInt throw
					// here.
					if(GameState.getInstance().player.gifts.get(Integer.parseInt(userItemId))!=null && ((ArrayList) GameState.getInstance().player.gifts.get(Integer.parseInt(userItemId))).size()>0)
						giftLabel.setText(((ArrayList) GameState.getInstance().player.gifts.get(Integer.parseInt(userItemId))).size()+""); 
					else
					{
						giftLabel.setText("No Gifts"); 
					}
				}
				addActor(giftLabel);
				giftLabel.setAlignment(1);
				giftLabel.setX(getWidth() / 2 - giftLabel.getWidth() / 2);
				giftLabel.setY(getHeight() / 2 - 1);
			}
			// A null payload means no caption; otherwise the text is centred under the icon and
			// placed slightly below the button's bottom edge.
			if(payload != null)
			{
				textLabel = new Label("coins", screen.uiSkin, "boogaloo-bold-24", "white");
				textLabel.setText(payload);
				addActor(textLabel);
				textLabel.setAlignment(1);
				textLabel.setX(getWidth() / 2 - textLabel.getWidth() / 2);
				textLabel.setY(-8 * scale);		
			}
			if(listener != null)
				addListener(listener);
		}
		/**
		 * Each button starts half an offset to the right and one offset lower, then tweens back.
		 * Children added earlier have lower z-indexes, so they start first and run longer. With
		 * three buttons, z-index 0 takes (0.24+0.12)/2 = 0.18 s with no delay, while z-index 2
		 * takes 0.14 s after a 0.08 s delay.
		 */
		private void slideIn()
		{
			slideOffset = getHeight() + margin;
			moveBy(slideOffset / 2, -slideOffset);
			// buttons further along the menu start later
			garteto.tween.Timeline.createParallel()
			.push(garteto.tween.Tween.to(this, 1, (0.24f + (ActionMenu.this.getChildren().size - getZIndex()) * 0.04f) / 2)
			.targetRelative(-slideOffset / 2, slideOffset)
			.ease(garteto.easing.Easing.OUT))
			.delay(getZIndex() * 0.04f)
			.start(MonsterGame.getInstance().tweenManager);
		}
		/**
		 * Reverses slideIn's displacement in a fixed 0.12 s with no stagger, using the offset
		 * stored by the last slideIn().
		 */
		private void slideOut()
		{
			garteto.tween.Timeline.createParallel()
			.push(garteto.tween.Tween.to(this, 1, 0.12f)
			.targetRelative(slideOffset / 2, -slideOffset)
			.ease(garteto.easing.Easing.IN))
			.start(MonsterGame.getInstance().tweenManager);
		}
		/**
		 * Adds a thin progress bar across the top of the button; act() updates it only for action
		 * 21, and each call creates and adds another bar.
		 */
		public void showProgress()
		{
			progressBar = new LabeledSlider(screen, "progressbar-small", false);
			progressBar.setX(7*scale);
			progressBar.setY(buttonHeight - progressBar.getHeight() - 20*scale);
			progressBar.setWidth(buttonWidth - 15*scale);
			addActor(progressBar);
		}
		/**
		 * Safe to call repeatedly; clearing the field is what stops act() from updating the bar.
		 */
		public void hideProgress()
		{
			if(progressBar != null)
			{
				progressBar.remove();
				progressBar = null;
			}
		}
		/**
		 * Puts a small rounded badge holding the number in the top-right corner; populate() uses
		 * it to show a creature's level.
		 */
		public void showCount(int count)
		{
			Group group = new Group();
			Image background = new Image(screen.uiSkin.newDrawable("progressbar-round-bg"));
			counterLabel = new Label("-", screen.uiSkin, "boogaloo-18", "white"); 
			counterLabel.setText(count+"");
			background.setSize(35 *scale, 25*scale);
			group.addActor(background);
			group.addActor(counterLabel);
			group.setX(buttonWidth-background.getWidth()-2);
			group.setY(buttonHeight-background.getHeight()-2);
			counterLabel.setAlignment(1);
			counterLabel.setX(background.getWidth() / 2 - background.getWidth()/7);
			counterLabel.setY(-background.getHeight()/25*scale);
			addActor(group);
		}
		/**
		 * Heart badge in the top-right corner, pushed 4 scaled pixels past the edge; used instead
		 * of the level badge for creatures whose type matches a theme stat.
		 */
		public void showHeart()
		{
			Group group = new Group();
			Image heart = new Image(screen.uiSkin.newDrawable("heart-icon"));
			heart.setSize(35*scale, 35*scale);
			group.addActor(heart);
			group.setX(buttonWidth-heart.getWidth()+scale*4);
			group.setY(buttonHeight-heart.getHeight()+scale*4);
			addActor(group);
		}
		@Override
		public void act(float delta)
		{
			// The score comes from the menu's shared target, not from this button's item, so it
			// follows whichever LevelNode populate() assigned last.
			if(actionId == 16)
			{
				if(coinsLabel != null)
				{
					// Scores of 10000 or more are divided by 1000 and get a K suffix; with an
					// integer score, 25600 shows as 25K.
					String gode = String.valueOf(target.getScore());
					if(target.getScore() >= 10000)
						gode = (target.getScore()/1000) + "K";
					coinsLabel.setText(gode);
				}
			}
			else if(actionId == 21)
			{
				if(progressBar != null)
				{
					// Progress only moves when act() runs, so while the button is not acting the
					// bar falls behind and catches up on the next refresh.
					progressTimer += delta;
					if(progressTimer >= 1)
					{
						AnimalCreature creature = (AnimalCreature) item.getPayload();
						// Once the bar already shows the full total, the bar is dropped and the
						// creature's remainingTime is forced to 0, which stops further updates for
						// this button.
						if(progressBar.getValue() == creature.getData().totalTime)
						{
							hideProgress();
							creature.getData().remainingTime = 0;
						}
						else
						{
							// The bar shows elapsed time out of totalTime: total 60 with 45
							// remaining gives 15 on a 0..60 range.
							progressBar.setValueWithRange(creature.getData().totalTime - creature.getData().remainingTime, 0, creature.getData().totalTime);
							progressTimer = 0f;
						}
					}				
				}
			}
			super.act(delta);
		}
		/**
		 * Sizes the image to the button minus the inset, centres it, and disables touch on it so
		 * presses reach the button's own listener.
		 */
		public void setIcon(Image icon)
		{
			this.icon = icon;
			icon.setSize(buttonWidth-iconInset, buttonHeight-iconInset);
			icon.setX(getWidth() / 2 - icon.getWidth() / 2);
			icon.setY(getHeight() / 2 - icon.getHeight() / 2);
			icon.setTouchable(Touchable.disabled);
			addActor(icon);
		}
		/**
		 * Halves the opacity and marks the button inactive, but it stays touchable unless blocked
		 * is true; addButton passes false, so buttons it dims still receive presses.
		 */
		public void setDimmed(boolean blocked)
		{
			getColor().a = 0.5f;
			if(blocked)
				setTouchable(Touchable.disabled);
			inactive = true;
		}
		/**
		 * Whatever the argument, this restores full opacity, touch and the active flag.
		 */
		public void setEnabled(boolean blocked)
		{
			getColor().a = 1f;
			setTouchable(Touchable.enabled);
			inactive = false;
		}
		public boolean isInactive()
		{
			return inactive;
		}
	}
	GameStage screen;

	/**
	 * Registers itself as the static instance that listeners and other classes reach through
	 * ActionMenu.instance; the scale is read from GameStage.instance rather than from the passed
	 * stage.
	 */
	public ActionMenu(GameStage gameScreen)
	{
		screen = gameScreen;
		instance = this;
		scale = GameStage.instance.uiScale;
	}

	public void setAnimated(boolean b)
	{
		animated = b;
	}
	public LevelNode getFocusTarget() 
	{
		return focusTarget;
	}
	public void show(List items, int mode, FarmItem data)
	{
		// Asking again for the main menu (1) or home menu (7) while it is up does nothing; while a
		// placement menu (2) or confirm/train menu (4) is up, every request is ignored until
		// currentMode is changed elsewhere.
		if((mode == 1 && mode == currentMode) || (mode == 7 && mode == currentMode) || currentMode == 2 || currentMode == 4)
			return;
		currentMode = mode;
		// Slide-out is started before populate() clears the children, then slide-in runs on the
		// new buttons; with animation off both steps are skipped.
		if(animated)
			exitChildren();
		populate(items);

		// Listener codes by mode: main menu sends 6, context and quest menus (3 and 6) send 5 with
		// the item's data, the placement menu sends 3 with its data; modes 4, 5 and 7 notify no
		// one.
		if(mode == 1)
			GameStage.instance.notifyListeners(6, null, null);
		else if(mode == 3)
			GameStage.instance.notifyListeners(5, data, null);
		else if(mode == 6)
			GameStage.instance.notifyListeners(5, data, null);
		else if(mode == 2)
			GameStage.instance.notifyListeners(3, data, null);

		if(animated)
			enterChildren();
	}
	/**
	 * Every child is assumed to be an ActionButton; any other actor added to this group would make
	 * the cast throw.
	 */
	private void exitChildren()
	{
		for(int i = 0; i < getChildren().size; i++)
		{
			ActionButton button = (ActionButton)getChildren().get(i);
			button.slideOut();
		}
	}
	private void enterChildren()
	{
		for(int i = 0; i < getChildren().size; i++)
		{
			ActionButton button = (ActionButton)getChildren().get(i);
			button.slideIn();
		}
	}
	/**
	 * Returns the first child whose actionId matches, or null; ids come from addButton's first
	 * argument, which for some entries differs from the Holder's code.
	 */
	public ActionButton findButton(int id)
	{
		for(int j = 0; j < getChildren().size; j++)
		{
			ActionButton button = (ActionButton)getChildren().get(j);
			if(button.actionId != -1 && button.actionId == id)
				return button;
		}
		return null;
	}
	public void populate(List items)
	{
		// Removes all existing buttons before building new ones, so the menu only ever holds the
		// buttons for the latest list.
		clear();
		this.items = items;
		SoundManager.getInstance().playMusic("menu_btn", false);
		for(int i = 0; i < items.size(); i++)
		{
			Holder item = (Holder) items.get(i);
			ToggleSelectListener toggleListener;
			ActivateStateListener activateListener;
			ResetStateListener resetListener;
			BreedListener breedListener;
			HomeListener homeListener;
			InfantGrowListener infantGrowListener;
			ReloadSelectListener reloadListener;
			SelectItemListener selectItemListener;
			ActionTouchListener backListener;
			ShopListener shopListener;
			GoalListener goalListener;
			ElementListener elementListener;
			ActivateStateListener confirmListener;
			InputListener speedupListener;
			ShowInfoListener showInfoListener;
			ShowDetailsListener showDetailsListener;
			ShowDetailsCloseListener showDetailsCloseListener;

			ActionButton button;
			// The Holder's value picks the icon, caption and listener; the loop index i gives the
			// slot from the right. Codes not listed here are skipped, but they still use up an
			// index, which leaves a gap in the row.
			switch(item.getValue())
			{
			case 1:
				target = (LevelNode)item.getPayload();
				toggleListener = new ToggleSelectListener(this);
				addButton(1, "uiDecorate", i, getString2(R.string.controller_move), item, toggleListener);
				break;
			case 12:
				target = (LevelNode)item.getPayload();
				UpgradeListener upgradeListener = new UpgradeListener(this);
				String upgradeTitle = getString2(R.string.controller_upgrade);
				// Upgrading needs the player's level to reach the item's upgradeLevel; below it
				// the caption shows the required level instead, for example player level 5 and
				// upgradeLevel 8 gives the level string followed by 8.
				boolean upgradeDimmed = GameState.getInstance().player.level < target.data.upgradeLevel;
				if(upgradeDimmed)
					upgradeTitle = getString2(R.string.level) +" " + target.data.upgradeLevel;

				// Food items are also dimmed while in food state 2, or in state 1 while grow time
				// is left, even when the level is high enough.
				boolean makeDimmed = upgradeDimmed;
				if(!makeDimmed && target.data.type.equals(FarmItem.foodType))
				{
					if(target.data.foodItemState == 2)
						makeDimmed = true;
					if(target.data.foodItemState == 1 && target.data.foodGrowTime != 0 )
						makeDimmed = true;
				}
				addButton(12, "uiUpgrade", i, upgradeTitle, item, upgradeListener, makeDimmed);
				break;
			case 14:
				target = (LevelNode)item.getPayload();
				showInfoListener = new ShowInfoListener(this);
				addButton(14, "shovel-icon", i, getString2(R.string.controller_clear), item, showInfoListener);
				break;
			case 3:
				target = (LevelNode)item.getPayload();
				backListener = new ActionTouchListener(this);
				addButton(3, "uiCancel", i, getString2(R.string.controller_cancel), item, backListener);
				break;
			case 13:
				ClearCacheListener cacheListener = new ClearCacheListener(this);
				// Shown with action id 3, so findButton(13) never finds this button and
				// findButton(3) does.
				addButton(3, "uiCancel", i, getString2(R.string.controller_cancel), item, cacheListener);
				break;
			case 9:
				target = (LevelNode)item.getPayload();
				// remember the current position so it can be restored
				target.data.gridX = target.data.posX;
				target.data.gridY = target.data.posY;
				resetListener = new ResetStateListener(this);
				addButton(9, "uiCancel", i, getString2(R.string.controller_cancel), item, resetListener);
				break;
			case 8:
				target = (LevelNode)item.getPayload();
				activateListener = new ActivateStateListener(this);
				addButton(8, "uiDone", i, getString2(R.string.controller_done), item, activateListener );
				break;
			case 4:
				shopListener = new ShopListener(this);
				addButton(4, "uiShop", i, getString2(R.string.controller_shop), item, shopListener);
				// Until the shop data has loaded the button is faded and marked inactive, but it
				// stays touchable.
				if(!ShopManager.loaded)
					findButton(4).setDimmed(false);
				break;
			case 5:
				FriendsListener friendsListener = new FriendsListener(this);
				addButton(5, "uiFriends", i, getString2(R.string.controller_friends), item, friendsListener);
				break;
			case 6:
				homeListener = new HomeListener(this);
				addButton(6, "uiHome", i, getString2(R.string.controller_home), item, homeListener);
				break;
			case 20:
				target = (LevelNode)item.getPayload();
				breedListener = new BreedListener(this);
				addButton(20, "heart-icon", i, getString2(R.string.controller_breed), item, breedListener);
				break;
			case 21:
				AnimalCreature creature = (AnimalCreature) item.getPayload();
				int seconds = creature.getData().remainingTime;
				infantGrowListener = new InfantGrowListener(this, creature, seconds);
				button = addButton(21, "hatch", i, getString2(R.string.controller_hatch), item, infantGrowListener);
				// The bar appears only while time remains and the creature is not finished; its
				// start value is elapsed time, as act() later computes.
				if(creature.getData().remainingTime != 0 && !creature.getData().finished)
				{
					button.showProgress();
					int val = creature.getData().totalTime - creature.getData().remainingTime;
					button.progressBar.setValueWithRange(val, 0, creature.getData().totalTime);
				}
				break;
			case 22:
				target = (LevelNode)item.getPayload();
				addButton(22, "uiInfo", i, "Info", item, new AddCreatureListener(this));
				break;
			case 23:
				target = (LevelNode)item.getPayload();
				// The countdown is read once when the menu is built and handed to the listener;
				// showBuildingMenu adds this entry only when resetColor() is non-null with a
				// non-zero countdown.
				int time = ((BreedingScreen)target).resetColor().countdown;
				speedupListener = new BreedSpeedUpListener(this, time);
				addButton(23, "uiSpeedup", i, getString2(R.string.controller_speedup), item, speedupListener);
				break;
			case 24:
				target = (LevelNode)item.getPayload();
				speedupListener = new GrowSpeedUpListener(this);
				addButton(24, "uiSpeedup", i, getString2(R.string.controller_speedup), item, speedupListener);
				break;
			case 17:
				target = (LevelNode)item.getPayload();
				speedupListener = new SpeedUpConstructionListener(this, target.data.stateChangeTime);
				addButton(17, "uiSpeedup", i, getString2(R.string.controller_speedup), item, speedupListener);
				break;
			case 19:
				target = (LevelNode)item.getPayload();
				speedupListener = new ShowInfoListener(this);
				addButton(19, "uiSpeedup", i, getString2(R.string.controller_speedup), item, speedupListener);
				break;
			case 2:
				target = (LevelNode)item.getPayload();
				confirmListener = new ActivateStateListener(this);
				addButton(2, "uiDone", i, getString2(R.string.controller_done), item, confirmListener);
				break;
			case 10:
				target = (LevelNode)item.getPayload();
				reloadListener = new ReloadSelectListener(this);
				addButton(10, "hatch", i, getString2(R.string.controller_buy), item, reloadListener);
				break;
			case 7:
				target = (LevelNode)item.getPayload();
				SellListener2 sellListener2 = new SellListener2(this);
				addButton(7, "uiSell", i, getString2(R.string.controller_sell), item, sellListener2);
				break;
			case 11:
				creature = (AnimalCreature) item.getPayload();
				selectedCreature = creature;
				selectItemListener = new SelectItemListener(this, creature);
				// Stage 3 icons come from the adult folder and stages 1 and 2 from the baby
				// folder; any other stage leaves the prefix empty, so only iconId plus .png is
				// used.
				String folder = "";
				if(creature.getData().stage == 3)
					folder = "/Android/data/com.calnoria.monstergame/.cache/.creature_icons/adult/";
				else if(creature.getData().stage == 2 || creature.getData().stage == 1)
					folder = "/Android/data/com.calnoria.monstergame/.cache/.creature_icons/baby/";
				button = addButton(11, folder+creature.getData().iconId+".png", i, StringUtils.truncateWithSuffix(creature.getData().name, 9, "..."), item, selectItemListener);
				// A creature whose numeric typeId equals the count or maxCount of any theme stat
				// gets a heart badge; all others get their level as a badge.
				boolean isDefiniteRace = false;
				ArrayList<Stats> races = GameStage.instance.theme.stats;
				for(int j = 0; j < races.size(); j++)
				{
					if(Integer.valueOf(creature.getData().typeId) == races.get(j).count || Integer.valueOf(creature.getData().typeId) == races.get(j).maxCount)
					{
						isDefiniteRace = true;
						break;
					}
				}
				if(isDefiniteRace)
					button.showHeart();
				else
					button.showCount(creature.getData().level);
				addActor(button);
				break;
			case 16:
				target = (LevelNode)item.getPayload();
				addButton(16, "uiClaim", i, getString2(R.string.controller_collect), item, new CoinSpendListener(this));
				break;
			case 30:
				goalListener = new GoalListener(this);
				addButton(30, "goal-icon", i, getString2(R.string.controller_goals), item, goalListener);
				if(!ShopManager.loaded)
					findButton(30).setDimmed(false);
				break;
			case 31:
				// Only the earth, hades and water element types have a caption and icon here.
				HashMap<String, String> elementNames = new HashMap<String, String>();
				{
					elementNames.put(Cage.earthType, getString2(R.string.controller_earth)); 
					elementNames.put(Cage.hadesType, getString2(R.string.controller_hades)); 
					elementNames.put(Cage.waterType, getString2(R.string.controller_water)); 
				}
				HashMap<String, String> elementIcons = new HashMap<String, String>();
				{
					elementIcons.put(Cage.earthType, "earth-icon");
					elementIcons.put(Cage.hadesType, "hades-icon"); 
					elementIcons.put(Cage.waterType, "water"); 
				}
				Cage cage = (Cage) item.getPayload();
				elementListener = new ElementListener(this, cage);
				// Registered under action id 6, the same id as the home button, so findButton(6)
				// returns whichever of the two was added first.
				addButton(6, elementIcons.get(cage.elementType), i, elementNames.get(cage.elementType), item, elementListener);
				break;
			case 32:
				target = (LevelNode)item.getPayload();
				ShowDialogListener showDialogListener = new ShowDialogListener(this);
				// Registered under action id 10, which the buy button also uses.
				addButton(10, "racingIcon", i, getString2(R.string.controller_race), item, showDialogListener);
				break;
			case 18:
				target = (LevelNode)item.getPayload();
				showDetailsListener = new ShowDetailsListener(this);
				addButton(18, "pray-icon", i, getString2(R.string.controller_pray), item, showDetailsListener);
				break;
			case 25:
				target = (LevelNode)item.getPayload();
				showDetailsCloseListener = new ShowDetailsCloseListener(this);
				addButton(25, "uiDone", i, getString2(R.string.controller_done), item, showDetailsCloseListener);
				break;
			case 26:
				target = (LevelNode)item.getPayload();
				// remember the current position so it can be restored
				target.data.gridX = target.data.posX;
				target.data.gridY = target.data.posY;
				RestoreStateListener showDetailsCancelListener = new RestoreStateListener(this);
				addButton(26, "uiCancel", i, getString2(R.string.controller_cancel), item, showDetailsCancelListener);
				break;
			case 27:
				target = (LevelNode)item.getPayload();
				ShowPopupListener giftListener = new ShowPopupListener(this);
				boolean noGifts = false;
				// A spawner that is still spawning or already collected gets a fully blocked
				// button: faded and untouchable, unlike the dimming done by addButton.
				if(((FoodSpawner)target).spawning || ((FoodSpawner)target).collected)
					noGifts = true;
				button = addButton(27, "food-icon", i, getString2(R.string.controller_food), item, giftListener);
				if(noGifts)
					button.setDimmed(noGifts);
				break;
			case 28:
				target = (LevelNode)item.getPayload();
				FinishInfoListener finishInfoListener = new FinishInfoListener(this);
				addButton(28, "gift-icon", i, getString2(R.string.controller_gifts), item, finishInfoListener);
				break;
			case 29:
				target = (TimedScreen)item.getPayload();
				AddActorListener addActorListener = new AddActorListener(this);
				addButton(29, "uiInfo", i, "Info", item, addActorListener);
				break;
			default:
				break;
			}
		}
	}	
	private ActionButton addButton(int actionId, String image, int index, String payload, Holder item, InputListener inputListener)
	{
		return addButton(actionId, image, index, payload, item, inputListener, false);
	}
	/**
	 * The dimmed flag is inverted before setDimmed, so a dimmed upgrade button is faded and
	 * inactive but can still be pressed.
	 */
	private ActionButton addButton(int actionId, String image, int index, String payload, Holder item, InputListener inputListener, boolean dimmed)
	{
		ActionButton button = new ActionButton(actionId, image, index, payload, item, inputListener);
		addActor(button);
		if(dimmed)
			button.setDimmed(!dimmed);
		return button;
	}
	/**
	 * True only while the main or home menu is the one shown.
	 */
	public boolean isOpen()
	{
		return open;
	}
	/**
	 * Top-level menu on the own farm: shop, friends, optional goals, then one element button for
	 * every world except the selected one.
	 */
	public void showMainMenu()
	{
		open = true;
		focusTarget = null;
		ArrayList<Holder> items = new ArrayList<Holder>();

		Holder newItem = new Holder();
		newItem.setValue(4);
		items.add(newItem);
		newItem = new Holder();newItem.setValue(5);items.add(newItem);
		// Goals show only when analytics has them enabled and not hidden and the current cage is
		// not of water type.
		if(!Analytics.getInstance().goalsHidden&& Analytics.getInstance().goalsEnabled && !(GameState.getInstance().getCurrentCage().elementType.equals(Cage.waterType)))
		{
			newItem = new Holder();
			newItem.setValue(30);
			items.add(newItem);
		}
		for(int i =0; i<GameState.getInstance().player.worlds.size(); i++)
		{
			if(GameState.getInstance().player.selectedCageIndex != i)
			{
				newItem = new Holder();
				newItem.setValue(31);
				newItem.payload = GameState.getInstance().player.worlds.get(i);
				items.add(newItem);
			}
		}
		// Mode 1 makes a second call while this menu is already up do nothing, so the world list
		// is not rebuilt until another menu has been shown.
		show(items, 1, null);
		GameStage.instance.restoreTintedActors();
	}
	/**
	 * Top-level menu on a friend's farm: home, friends, then one element button per cage of the
	 * active profile except the one at selectedGodIndex.
	 */
	public void showHomeMenu()
	{
		open = true;
		focusTarget = null;
		ArrayList<Holder> items = new ArrayList<Holder>();
		Holder newItem = new Holder();newItem.setValue(6);items.add(newItem);
		newItem = new Holder();newItem.setValue(5);items.add(newItem);
		// Without an active profile or cage list, only the home and friends buttons appear.
		if(GameState.getInstance().player.activeProfile != null && GameState.getInstance().player.activeProfile.cages != null)
		{
			for(int i =0; i<GameState.getInstance().player.activeProfile.cages.size(); i++)
			{
				if(GameState.getInstance().player.selectedGodIndex != i)
				{
					newItem = new Holder();
					newItem.setValue(31);
					newItem.payload = GameState.getInstance().player.activeProfile.cages.get(i);
					items.add(newItem);						
				}
			}
		}
		show(items, 7, null);
		GameStage.instance.restoreTintedActors();
	}
	/**
	 * Menu for placing a new building: done and cancel. Mode 2 then blocks every later show()
	 * until currentMode is reset elsewhere.
	 */
	public void showBuildMenu(LevelNode building)
	{
		open = false;
		focusTarget = building;
		ArrayList<Holder> items = new ArrayList<Holder>();

		// add buttons
		Holder newItem = new Holder();
		newItem.setValue(2);
		newItem.payload = building;
		items.add(newItem);

		newItem = new Holder();
		newItem.setValue(3);
		newItem.payload = building;
		items.add(newItem);
		show(items, 2, building.data);
	}
	/**
	 * Single cancel entry with no payload; populate() draws it with action id 3.
	 */
	public void showCancelMenu()
	{
		open = false;
		focusTarget = null;
		ArrayList<Holder> items = new ArrayList<Holder>();
		Holder newItem = new Holder();
		newItem.setValue(13);
		items.add(newItem);
		show(items, 5, null);
	}
	/**
	 * Breeding building: move only on the own farm, info always, and on the own farm at most one
	 * of breed, breeding speed-up or construction speed-up.
	 */
	public void showBuildingMenu(BreedingScreen building)
	{
		open = false;
		focusTarget = building;
		ArrayList<Holder> items = new ArrayList<Holder>();
		Holder newItem = new Holder();
		if(GameSettings.modeIndex == 1)
		{
			newItem.setValue(1);
			newItem.payload = building;
			items.add(newItem);
		}
		newItem = new Holder();
		newItem.setValue(22);
		newItem.payload = building;
		items.add(newItem);
		if(GameSettings.modeIndex == 1)
		{
			// Breed is offered only when nothing is selected and the building's state is not 0;
			// otherwise a running countdown offers the breeding speed-up, and failing that a
			// building that is not at base level offers the construction speed-up.
			if(building.getSelectedItems().size()==0 && building.data.state != 0)
			{
				newItem = new Holder();
				newItem.setValue(20);
				newItem.payload = building;
				items.add(newItem);
			}
			else if(building.resetColor() != null && building.resetColor().countdown != 0)
			{
				newItem = new Holder();
				newItem.setValue(23);
				newItem.payload = building;
				items.add(newItem);
			}
			else if(!building.isBaseLevel())
			{
				newItem = new Holder();
				newItem.setValue(17);
				newItem.payload = building;
				items.add(newItem);
			}
		}

		show(items, 3, building.data);
	}
	/**
	 * Residence: move and info, then on the own farm an optional upgrade, one hatch button per
	 * queued creature, and a construction speed-up while not at base level.
	 */
	public void showResidenceMenu(SlotScreen building)
	{
		open = false;
		focusTarget = building;
		ArrayList<Holder> items = new ArrayList<Holder>();
		Holder newItem = new Holder();
		if(GameSettings.modeIndex == 1)
		{
			newItem.setValue(1);
			newItem.payload = building;
			items.add(newItem);
		}
		newItem = new Holder();
		newItem.setValue(22);
		newItem.payload = building;
		items.add(newItem);
		if(GameSettings.modeIndex == 1)
		{
			ArrayList levels = ShopManager.getInstance().getItemSlots(building.data.itemId);
			// An upgrade exists when the next state index is still inside the item's slot list;
			// with 3 slots, states 0 and 1 can upgrade and state 2 cannot.
			if(building.isFinishedBase() && levels != null && levels.size() > 0 && (building.data.state + 1 < levels.size()))
			{
				newItem = new Holder();
				newItem.payload = building;
				newItem.setValue(12);
				items.add(newItem);
			}
			// Each queue entry becomes its own hatch button with the creature as payload, placed
			// in list order after the upgrade.
			for(int i = 0; i < building.getQueue().size(); i++)
			{
				newItem = new Holder();
				newItem.setValue(21);
				newItem.payload = building.getQueue().get(i);
				items.add(newItem);
			}
			if(!building.isBaseLevel())
			{
				newItem = new Holder();
				newItem.setValue(17);
				newItem.payload = building;
				items.add(newItem);
			}
		}
		show(items, 3, building.data);
	}
	/**
	 * General context menu whose entries depend on the item type and on whether this is the own
	 * farm (modeIndex 1); the order of additions here sets the order of buttons from the right.
	 */
	public void showCreatureMenu(LevelNode creature)
	{
		open = false;
		focusTarget = creature;
		ArrayList<Holder> items = new ArrayList<Holder>();

		boolean isCage = creature.data.type.equals(FarmItem.habitatType);

		Holder newItem = new Holder();
		if(GameSettings.modeIndex == 1)
		{
			// Selling needs a state other than 0; move is always offered on the own farm.
			if(creature.data.state != 0)
			{
				newItem.setValue(7);
				newItem.payload = creature;
				items.add(newItem);
			}
			newItem = new Holder();
			newItem.setValue(1);
			newItem.payload = creature;
			items.add(newItem);
			ArrayList levels = ShopManager.getInstance().getItemSlots(creature.data.itemId);
			// Same next-level test as the residence; a temple in state 1 gets the pray action
			// instead of upgrade.
			if(creature.isFinishedBase() && levels != null && levels.size() > 0 && (creature.data.state + 1 < levels.size()))
			{
				newItem = new Holder();
				newItem.payload = creature;
				if(creature.data.type.equals(FarmItem.templeType) && creature.data.state == 1)
					newItem.setValue(18);
				else
					newItem.setValue(12);
				items.add(newItem);
			}
		}
		if(!creature.data.type.equals(FarmItem.decorativeType))
		{
			newItem = new Holder();
			newItem.setValue(22);
			newItem.payload = creature;
			items.add(newItem);
		}
		if(creature.data.type.equals(FarmItem.habitatType) && GameSettings.modeIndex == 1)
		{	
			if(creature.data.state != 0)
			{
				newItem = new Holder();
				newItem.setValue(16);
				newItem.payload = creature;
				items.add(newItem);
			}
		}

		if(GameSettings.modeIndex == 1 && !creature.data.type.equals(FarmItem.decorativeType) && !creature.isBaseLevel())
		{
			newItem = new Holder();
			newItem.setValue(17);
			newItem.payload = creature;
			items.add(newItem);
		}

		if(creature.data.type.equals(FarmItem.habitatType))
		{
			// Every habitat is assumed to be a HelpIconActor; each of its helper creatures becomes
			// a portrait button.
			ArrayList helpers = ((HelpIconActor)creature).getHelpers();
			for(int i = 0; i < helpers.size(); i++)
			{
				newItem = new Holder();
				newItem.setValue(11);
				newItem.payload = helpers.get(i);
				items.add(newItem);
			}
			if(GameSettings.modeIndex == 1 && (creature.data.state != 0))
			{
				// Buying another creature is offered only while the helper count is below
				// creatureLimit and the habitat's state is not 0.
				if(helpers.size() < creature.data.creatureLimit)
				{
					newItem = new Holder();
					newItem.setValue(10);
					newItem.payload = creature;
					items.add(newItem);
				}
			}
		}
		// Food items offer a grow speed-up while growing (state 1 with time left), and the food
		// action when idle at base level with the last state change claimed.
		if(GameSettings.modeIndex == 1 && creature.data.type.equals(FarmItem.foodType))
		{
			if(creature.data.foodItemState == 1 && creature.data.foodGrowTime != 0)
			{
				newItem = new Holder();
				newItem.setValue(24);
				newItem.payload = creature;
				items.add(newItem);
			}
			if(creature.data.foodItemState == 0 && creature.isBaseLevel() && creature.data.stateChangeClaimed)
			{
				newItem = new Holder();
				newItem.setValue(27);
				newItem.payload = creature;
				items.add(newItem);
			}
		}
		if(creature.data.type.equals(FarmItem.collectType) && creature.isBaseLevel())
		{
			newItem = new Holder();
			newItem.setValue(28);
			newItem.payload = creature;
			items.add(newItem);
		}
		if(GameSettings.modeIndex == 1 && creature.data.type.equals(FarmItem.racingType) && creature.isBaseLevel())
		{
			newItem = new Holder();
			newItem.setValue(32);
			newItem.payload = creature;
			items.add(newItem);
		}
		show(items, 3, creature.data);
		// On a friend's farm a decorative item shows no menu of its own: the home menu replaces it
		// right away, which the guard allows because the mode changes from 3 to 7.
		if(GameSettings.modeIndex == 2 && creature.data.type.equals(FarmItem.decorativeType))
			showHomeMenu();
	}
	/**
	 * Done and cancel for a pending move or placement; mode 4 locks show() like mode 2.
	 */
	public void showConfirmMenu(LevelNode building)
	{
		open = false;
		focusTarget = building;
		ArrayList<Holder> items = new ArrayList<Holder>();
		Holder newItem = new Holder();
		newItem.setValue(8);
		newItem.payload = building;
		items.add(newItem);
		newItem = new Holder();
		newItem.setValue(9);
		newItem.payload = building;
		items.add(newItem);
		show(items, 4, null);
	}
	/**
	 * Done and cancel for the train action, also in mode 4, so the lock applies here too.
	 */
	public void showTrainMenu(LevelNode building)
	{
		open = false;
		focusTarget = building;
		ArrayList<Holder> items = new ArrayList<Holder>();
		Holder newItem = new Holder();
		newItem.setValue(25);
		newItem.payload = building;
		items.add(newItem);
		newItem = new Holder();
		newItem.setValue(26);
		newItem.payload = building;
		items.add(newItem);
		show(items, 4, null);
	}
	/**
	 * Timed node: on the own farm, clear when removeDate is empty and speed-up otherwise, followed
	 * by info in every mode.
	 */
	public void showQuestMenu(LevelNode building)
	{
		open = false;
		focusTarget = building;
		ArrayList<Holder> items = new ArrayList<Holder>();
		Holder newItem = new Holder();
		if(GameSettings.modeIndex == 1)
		{
			if (((ConstructionItem)building.data).removeDate.equals(""))
			{
				newItem.setValue(14);
			}
			else 
			{
				newItem.setValue(19);
			}
			newItem.payload = building;
			items.add(newItem);
		}
		newItem = new Holder();
		newItem.setValue(29);
		newItem.payload = building;
		items.add(newItem);
		show(items, 6, building.data);
	}	
	/**
	 * Looks up a localized string from the Android application resources by resource id.
	 */
	public String getString2(int r)
	{
		return MonsterGame.getInstance().context.getApplicationContext().getResources().getString(r);
	}
	public void setTitle(String text)
	{
		caption = text;
	}
	public LevelNode getTarget() 
	{
		return target;
	}
	/**
	 * Shows the menu of the node the player picked, by its kind.
	 */
	public void setTarget(LevelNode node)
	{
		// The checks run in this order and any node that matches none of the three screen types
		// gets the general creature menu.
		if(node instanceof BreedingScreen)
			showBuildingMenu((BreedingScreen) node);
		else if(node instanceof SlotScreen)
			showResidenceMenu((SlotScreen) node);
		else if(node instanceof TimedScreen)
			showQuestMenu(node);
		else
			showCreatureMenu(node);
	}
	/**
	 * Builds the picked node's menu again after its state changed; nothing when none is picked.
	 */
	public void reset()
	{
		if(focusTarget != null)
			setTarget(focusTarget);
	}
	/**
	 * Back to the menu shown when nothing is picked: the main menu on the own farm, the home menu
	 * on a friend's.
	 */
	public void close()
	{
		if(GameSettings.modeIndex == 1)
			showMainMenu();
		else
			showHomeMenu();
	}
	/**
	 * Always returns to the home menu, whatever the mode, unlike close().
	 */
	public void goBack()
	{
		showHomeMenu();
	}
	/**
	 * Same lookup as findButton, including the first-match rule for shared ids.
	 */
	public ActionButton getButton(int id)
	{
		return findButton(id);
	}
}
