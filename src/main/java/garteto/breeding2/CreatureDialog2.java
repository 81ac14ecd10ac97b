/*
 * Shows a detail panel for one creature: name, species, habitat, earn rate, description, gene
 * badges, a preview sprite and a feed-progress slider, with feed, sell, move, edit and close
 * controls. The constructor reads the creature's upgrade level and feed amount, looks up its
 * species and the upgrade entry for that level, then calls refresh. refresh runs build to create
 * and place the actors, then fills in the level and slider values and hides controls based on
 * level and mode. Most widgets are sized and positioned from named regions of a density-specific
 * atlas, which serves as a layout map. build disables the world view, and dismiss re-enables it
 * and disposes the atlas.
 */
package garteto.breeding2;

import android.content.Context;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import garteto.stage.GameStage;
import garteto.util.GameConstants;
import garteto.util.GameSettings;
import garteto.util.RegionLayout;
import garteto.data.Creature;
import garteto.data.Parrot;
import garteto.gamescreen.GameScreen;
import garteto.creatures.AnimalCreature;
import garteto.game.GameState;
import garteto.game.ShopManager;

public class CreatureDialog2 extends FadeDialog

{

    /**
     * Points at the most recently constructed dialog; the constructor assigns it and nothing in
     * this class clears it.
     */
    public static CreatureDialog2 instance;

    private Table earnTable;

    private Table contentTable;

    private Table emptyTable;

    private Table levelTable;

    private Table descriptionTable;

    private Table habitatTable;

    private Table creatureTable;

    private Table buttonsTable;

    private Table feedButtonTable;

    private Table titleTable;

    private Table descriptionTitleTable;

    private Table habitatTitleTable;

    private Table earnTitleTable;

    private Table foodIconTable;

    /**
     * Holds the Feed label over the left of the feed button; refresh hides it at the top level or
     * in mode 2.
     */
    Table feedLeftTextTable;

    /**
     * Holds the unit feed rate label over the right of the feed button; hidden together with the
     * left table.
     */
    Table feedRightTextTable;

    private Table feedIconTable;

    private Table specieTextTable;

    private Table editButtonTable;

    private Label descriptionTitleLabel;

    private Label habitatValueLabel;

    Label earnRateLabel;

    private Label speciesTextLabel;

    Label foodLabel;

    Label levelLabel;

    private Label descriptionTextLabel;

    private Label habitatTitleLabel;

    private Label earnTitleLabel;

    private Label feedLabel;

    Label feedRateLabel;

    TextButton feedButton;

    private TextButton sellButton;

    private TextButton moveButton;

    Slider levelSlider;

    private TextureAtlas textureAtlas;

    private ScrollPane descriptionScrollPane;

    /**
     * Built in build from the default style's background with a null knob; refresh switches to it
     * when the slider sits at its minimum.
     */
    Slider.SliderStyle emptySliderStyle;

    Slider.SliderStyle defaultSliderStyle;

    public Label titleLabel;

    /**
     * Preview sprite drawn in the dialog, built from an invisible copy of the parrot rather than
     * from gameCreature itself.
     */
    AnimalCreature creatureActor;

    private String imageUrl;

    private Button closeButton;

    private Table rootTable;

    private Button editButton;

    private Image foodIconImage;

    Image feedIconImage;

    private Image coinIcon;

    private Image caveImage;

    private Image backgroundImage4;

    private boolean opened = false;

    /**
     * Taken from the stage's uiScale in the constructor; build multiplies pixel offsets and sizes
     * by it, so 15 * scale is 22.5 at scale 1.5.
     */
    float scale = 1.0F;

    private final int columns = 4;

    private boolean paused = false;

    private Context context;

    /**
     * The creature whose details are shown; its parrot supplies the genes, name, id, upgrade level
     * and feed amount.
     */
    AnimalCreature gameCreature;

    private GameStage screen;

    /**
     * Copied from the parrot's upgradeLevel at construction; refresh shows this copy, not the
     * parrot's live value.
     */
    private int level;

    /**
     * Copied from the parrot's currentFeedLevel at construction and used as the slider value.
     */
    private int feedAmount;

    Creature species;

    /**
     * Species upgrade entry for the current level, supplying maxFeed for the slider range,
     * unitFeed for the feed rate and earningCoin for the earn rate.
     */
    garteto.data.ParrotFeeding levelStats;

    /**
     * Level of the last entry in the species' upgrade list; refresh compares it with level to hide
     * feeding at the top level.
     */
    int maxLevel;

    public String creatureName;

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Creates, sizes and places the dialog's actors in contentGroup and attaches the button
     * listeners. gameCreature, screen, scale, species, level and levelStats must already be set,
     * as the constructor does before refresh calls this. Each call loads a new atlas and adds a
     * new set of actors.
     */
    public void build() {
        // The world view stays disabled while the dialog is open; dismiss turns it back on.
        screen.worldView.setEnabled(false);
        descriptionTitleTable = new Table();
        // The atlas is read here only for region sizes and positions; dismiss disposes it.
        textureAtlas = GameScreen.instance.getDensityAtlas("gfx/dialogHints_$/creatureview/pack");
        // Adds one badge and one gene icon per gene. Region names count from 1, so genes at
        // indices 0, 1 and 2 use badgeBgHint1, badgeBgHint2 and badgeBgHint3; findRegion returns
        // null for a missing name, so each gene needs a matching region.
        for (int i = 0; i < gameCreature.getParrot().creatureGenes.size(); i++) {
            Image img = new Image(screen.uiSkin.getDrawable("badge-bg"));
            img.setSize(textureAtlas.findRegion("badgeBgHint" + (i+1)).packedWidth,
                    textureAtlas.findRegion("badgeBgHint" + (i+1)).packedHeight);
            RegionLayout.positionFromRegion(img, textureAtlas.findRegion("badgeBgHint" + (i+1)), 0);
            Texture tex = GameScreen.instance.getGeneTexture2(gameCreature.getParrot().creatureGenes.get(i));
            Image img2 = new Image(tex);
            contentGroup.addActor(img);
            contentGroup.addActor(img2);
            // At a screenBuffer[0] of 320 the icon takes the badge's x and a fixed 55 by 45 size.
            // At 480 it sits 5 * scale right of the badge (7.5 at scale 1.5). Other values leave
            // its x at the Image default of 0.
            if (GameSettings.screenBuffer[0] == 320) {
                img2.setX(img.getX());
                img2.setSize(55,  45);
            } else  if (GameSettings.screenBuffer[0] == 480) {
                img2.setX(img.getX() + 5*scale);
            }
            // Each icon sits 3 units below its badge's y.
            img2.setY(img.getY() - 3);
        }
        backgroundImage4 = new Image(screen.uiSkin.getDrawable("dialog-bg"));
        RegionLayout.positionFromRegion(backgroundImage4, textureAtlas.findRegion("rightHint"), 0);
        backgroundImage4.setSize(textureAtlas.findRegion("rightHint").packedWidth, textureAtlas.findRegion("rightHint").packedHeight);
        contentGroup.addActor(backgroundImage4);
        caveImage = new Image(screen.uiSkin.getDrawable("creature-cave"));
        RegionLayout.positionFromRegion(caveImage, textureAtlas.findRegion("leftHint"), 0);
        contentGroup.addActor(caveImage);
        // The preview gets a copy of the parrot marked invisible, so the preview AnimalCreature is
        // not built on the live parrot.
        Parrot newParrot = gameCreature.getParrot().copy();
        newParrot.visible = false;
        creatureActor = new AnimalCreature(screen, newParrot);
        creatureActor.createSprite();
        // Range 0 to maxFeed in steps of 1; touch is disabled below, so the slider only displays
        // feed progress.
        levelSlider = new Slider(0, levelStats.maxFeed, 1, false, screen.uiSkin, "progressbar-new");
        levelSlider.setWidth(levelSlider.getWidth() * scale);
        defaultSliderStyle = levelSlider.getStyle();
        // SliderStyle takes a background and a knob; passing null for the knob gives a bar with no
        // knob.
        emptySliderStyle = new Slider.SliderStyle(defaultSliderStyle.background, null);
        levelSlider.setTouchable(Touchable.disabled);
        levelLabel = new Label("Level " + level, screen.uiSkin, "boogaloo-24", "white");
        titleLabel = new Label("" + gameCreature.getParrot().displayName, screen.uiSkin, "boogaloo-bold-40", "white");
        Image foodLabelDrawable = new Image(screen.uiSkin.newDrawable("textfield"));
        foodLabelDrawable.setSize(textureAtlas.findRegion("foodHint").packedWidth, textureAtlas.findRegion("foodHint").packedHeight);
        RegionLayout.positionFromRegion(foodLabelDrawable, textureAtlas.findRegion("foodHint"));
        contentGroup.addActor(foodLabelDrawable);
        // Shows the player's current food total, centred in the foodHint region.
        foodLabel = new Label("" + GameState.getInstance().player.food, screen.uiSkin, "mouse-28", "white");
        foodLabel.setSize(textureAtlas.findRegion("foodHint").packedWidth, textureAtlas.findRegion("foodHint").packedHeight);
        RegionLayout.positionFromRegion(foodLabel, textureAtlas.findRegion("foodHint"));
        // Alignment 1 is libGDX's Align.center.
        foodLabel.setAlignment(1);
        foodLabel.moveBy(0, 4 * scale);
        habitatValueLabel = new Label("" + gameCreature.getSpawn().data.name, screen.uiSkin, "boogaloo-26", "gold");
        editButton = new Button(screen.uiSkin.getDrawable("pencil"));
        coinIcon = new Image(screen.uiSkin.getDrawable("coin-icon"));
        foodIconImage = new Image(screen.uiSkin.getDrawable("food-icon"));
        feedIconImage = new Image(screen.uiSkin.getDrawable("food-icon"));
        // Only these two screen widths assign the four title and species labels: the first gets
        // dark brown 12-size bold titles, the second white 24-size ones.
        if (GameSettings.screenBuffer[0] ==  GameConstants.smallScreenSizes[0][0]) {
            habitatTitleLabel = new Label("HABITAT:", screen.uiSkin, "boogaloo-bold-12", "darkBrown");
            earnTitleLabel = new Label("EARN RATE:", screen.uiSkin, "boogaloo-bold-12", "darkBrown");
            descriptionTitleLabel = new Label("DESCRIPTION:", screen.uiSkin, "boogaloo-bold-12", "darkBrown");
            speciesTextLabel = new Label("" + species.getTitle(), screen.uiSkin, "boogaloo-24", "darkBrown");
        } else if (GameSettings.screenBuffer[0] ==  GameConstants.smallScreenSizes[1][0]) {
            habitatTitleLabel = new Label("HABITAT:", screen.uiSkin, "boogaloo-bold-24", "white");
            earnTitleLabel = new Label("EARN RATE:", screen.uiSkin, "boogaloo-bold-24", "white");
            descriptionTitleLabel = new Label("DESCRIPTION:", screen.uiSkin, "boogaloo-bold-24", "white");
            speciesTextLabel = new Label("" + species.getTitle(), screen.uiSkin, "boogaloo-24", "white");
        }
        feedLabel = new Label("Feed", screen.uiSkin, "boogaloo-bold-28", "yellow");
        // For example, an earningCoin of 25 shows as 25/Min.
        earnRateLabel = new Label("" + levelStats.earningCoin + "/Min", screen.uiSkin, "boogaloo-bold-26", "gold");
        descriptionTextLabel = new Label("" + species.getDescription(), screen.uiSkin, "boogaloo-23", "white");
        descriptionTextLabel.setWrap(true);
        descriptionTextLabel.setAlignment(1);
        feedRateLabel = new Label("" + levelStats.unitFeed, screen.uiSkin, "mouse-40", "yellow");
        sellButton = new TextButton("Sell", screen.uiSkin, "green");
        moveButton = new TextButton("Move", screen.uiSkin, "green");
        rootTable = new Table(screen.uiSkin);
        contentTable = new Table();
        habitatTable = new Table();
        levelTable = new Table();
        earnTable = new Table();
        creatureTable = new Table();
        buttonsTable = new Table();
        feedButtonTable = new Table();
        titleTable = new Table();
        habitatTitleTable = new Table();
        earnTitleTable = new Table();
        foodIconTable = new Table();
        specieTextTable = new Table();
        feedLeftTextTable = new Table();
        feedRightTextTable = new Table();
        feedIconTable = new Table();
        editButtonTable = new Table();
        titleTable.add(this.titleLabel);
        titleTable.setSize(textureAtlas.findRegion("titleHint").packedWidth, textureAtlas.findRegion("titleHint").packedHeight);
        RegionLayout.positionFromRegion(titleTable, textureAtlas.findRegion("titleHint"));
        titleTable.moveBy(0, 15 * this.scale);
        contentGroup.addActor(titleTable);
        // The button has no text; the Feed label, rate and icon placed over it in the tables below
        // supply its content.
        feedButton = new TextButton("", screen.uiSkin, "purple");
        feedButton.setBackground(screen.uiSkin.newDrawable("textfield"));
        feedButtonTable.addActor(feedButton);
        feedButton.setHeight(15 * scale);
        feedButtonTable.setSize(textureAtlas.findRegion("feedBtnHint").packedWidth, textureAtlas.findRegion("feedBtnHint").packedHeight);
        // Fill-parent makes the button take feedButtonTable's size at layout, so the 15 * scale
        // height set above does not last. Align 8 is Align.left.
        feedButton.setFillParent(true);
        feedButtonTable.align(8).setSize(textureAtlas.findRegion("feedBtnHint").packedWidth, textureAtlas.findRegion("feedBtnHint").packedHeight);
        RegionLayout.positionFromRegion(feedButtonTable, textureAtlas.findRegion("feedBtnHint"));
        contentGroup.addActor(feedButtonTable);
        contentGroup.addActor(foodLabel);
        editButtonTable.add(editButton);
        editButtonTable.setSize(textureAtlas.findRegion("pencil").packedWidth, textureAtlas.findRegion("pencil").packedHeight);
        RegionLayout.positionFromRegion(editButtonTable, textureAtlas.findRegion("pencil"));
        contentGroup.addActor(editButtonTable);
        habitatTable.add(habitatValueLabel);
        habitatTable.setBackground(screen.uiSkin.newDrawable("dark-bg"));
        habitatTable.setSize(textureAtlas.findRegion("habitatHint").packedWidth, textureAtlas.findRegion("habitatHint").packedHeight);
        RegionLayout.positionFromRegion(habitatTable, textureAtlas.findRegion("habitatHint"));
        contentGroup.addActor(habitatTable);
        specieTextTable.add(speciesTextLabel);
        specieTextTable.setSize(textureAtlas.findRegion("specieTextHint").packedWidth, textureAtlas.findRegion("specieTextHint").packedHeight);
        RegionLayout.positionFromRegion(specieTextTable, textureAtlas.findRegion("specieTextHint"));
        specieTextTable.moveBy(0, 10 * scale);
        contentGroup.addActor(specieTextTable);
        // The buttons are added with addActor rather than add, so the Table layout does not move
        // them and their x, width and height are set by hand.
        buttonsTable.addActor(moveButton);
        buttonsTable.addActor(sellButton);
        buttonsTable.setSize(textureAtlas.findRegion("buttonsHint").packedWidth, textureAtlas.findRegion("buttonsHint").packedHeight);
        // The x uses the sell button's width as created, because its 100 * scale width is set
        // later. With a table 300 wide, a button 60 wide and scale 1, the x is 300 - 108 = 192.
        sellButton.setX(buttonsTable.getWidth() - sellButton.getWidth() * 1.8f * scale);
        moveButton.setWidth(110 * scale);
        moveButton.setHeight(buttonsTable.getHeight());
        sellButton.setWidth(100 * scale);
        sellButton.setHeight(buttonsTable.getHeight());
        earnTable.add(coinIcon).width(30 * scale).height(30 * scale).padLeft(20 * scale).padRight(10 * scale);
        earnTable.add(earnRateLabel).padRight(20 * scale);
        earnTable.setBackground(screen.uiSkin.newDrawable("dark-bg"));
        earnTable.setSize(textureAtlas.findRegion("earnHint").packedWidth, textureAtlas.findRegion("earnHint").packedHeight);
        RegionLayout.positionFromRegion(earnTable, textureAtlas.findRegion("earnHint"));
        contentGroup.addActor(earnTable);
        descriptionTable = new Table();
        descriptionTable.add(descriptionTextLabel);
        descriptionTable.setBackground(screen.uiSkin.newDrawable("dark-bg"));
        descriptionTable.setSize(textureAtlas.findRegion("descriptionHint").packedWidth, textureAtlas.findRegion("descriptionHint").packedHeight);
        RegionLayout.positionFromRegion(descriptionTable, textureAtlas.findRegion("descriptionHint"));
        contentGroup.addActor(descriptionTable);
        // Giving the label to the scroll pane reparents it out of descriptionTable. That table
        // then only draws the dark background in the same region, while the pane scrolls the
        // wrapped text.
        descriptionScrollPane = new ScrollPane(descriptionTextLabel, screen.uiSkin);
        descriptionScrollPane.setupFadeScrollBars(0f, 0f);
        descriptionScrollPane.setSize(textureAtlas.findRegion("descriptionHint").packedWidth, textureAtlas.findRegion("descriptionHint").packedHeight);
        RegionLayout.positionFromRegion(descriptionScrollPane, textureAtlas.findRegion("descriptionHint"));
        descriptionScrollPane.setWidth(textureAtlas.findRegion("descriptionHint").packedWidth);
        contentGroup.addActor(descriptionScrollPane);
        descriptionTitleTable.add(descriptionTitleLabel);
        descriptionTitleTable.setSize(textureAtlas.findRegion("descriptionTextHint").packedWidth, textureAtlas.findRegion("descriptionTextHint").packedHeight);
        RegionLayout.positionFromRegion(descriptionTitleTable, textureAtlas.findRegion("descriptionTextHint"));
        contentGroup.addActor(descriptionTitleTable);
        descriptionTitleTable.moveBy(0, (6*scale));
        feedIconTable.add(feedIconImage);
        feedIconTable.setSize(textureAtlas.findRegion("feedBtnIconHint").packedWidth, textureAtlas.findRegion("feedBtnIconHint").packedHeight);
        RegionLayout.positionFromRegion(feedIconTable, textureAtlas.findRegion("feedBtnIconHint"));
        contentGroup.addActor(feedIconTable);
        feedIconImage.setTouchable(Touchable.disabled);
        habitatTitleTable.add(habitatTitleLabel);
        habitatTitleTable.setSize(textureAtlas.findRegion("habitatTextHint").packedWidth, textureAtlas.findRegion("habitatTextHint").packedHeight);
        RegionLayout.positionFromRegion(habitatTitleTable, textureAtlas.findRegion("habitatTextHint"));
        habitatTitleTable.moveBy(0, (6 * scale));
        contentGroup.addActor(habitatTitleTable);
        // Added with addActor so the manual y of -5 * scale is kept. Touch is disabled on the
        // overlay labels and icons, and a Table only passes touches to its children, so taps fall
        // through to the feed button beneath.
        feedLeftTextTable.addActor(feedLabel);
        feedLeftTextTable.setSize(textureAtlas.findRegion("feedBtnLeftTextHint").packedWidth, textureAtlas.findRegion("feedBtnLeftTextHint").packedHeight);
        RegionLayout.positionFromRegion(feedLeftTextTable, textureAtlas.findRegion("feedBtnLeftTextHint"));
        contentGroup.addActor(feedLeftTextTable);
        feedLabel.setY(-5 * scale);
        feedLabel.setTouchable(Touchable.disabled);
        feedRightTextTable.addActor(feedRateLabel);
        feedRateLabel.setX(20 * scale);
        feedRateLabel.setY(-8 * scale);
        feedRightTextTable.setSize(textureAtlas.findRegion("feedBtnRightTextHint").packedWidth, textureAtlas.findRegion("feedBtnRightTextHint").packedHeight);
        RegionLayout.positionFromRegion(feedRightTextTable, textureAtlas.findRegion("feedBtnRightTextHint"));
        contentGroup.addActor(feedRightTextTable);
        feedRateLabel.setTouchable(Touchable.disabled);
        earnTitleTable.add(earnTitleLabel);
        earnTitleTable.setSize(textureAtlas.findRegion("earnTextHint").packedWidth, textureAtlas.findRegion("earnTextHint").packedHeight);
        RegionLayout.positionFromRegion(earnTitleTable, textureAtlas.findRegion("earnTextHint"));
        earnTitleTable.moveBy(0, 6 * scale);
        contentGroup.addActor(earnTitleTable);
        foodIconTable.add(foodIconImage);
        foodIconTable.setSize(textureAtlas.findRegion("foodIconHint").packedWidth, textureAtlas.findRegion("foodIconHint").packedHeight);
        RegionLayout.positionFromRegion(foodIconTable, textureAtlas.findRegion("foodIconHint"));
        contentGroup.addActor(foodIconTable);
        foodIconImage.setTouchable(Touchable.disabled);
        buttonsTable.setSize(textureAtlas.findRegion("buttonsHint").packedWidth, textureAtlas.findRegion("buttonsHint").packedHeight);
        RegionLayout.positionFromRegion(buttonsTable, textureAtlas.findRegion("buttonsHint"));
        contentGroup.addActor(buttonsTable);
        // A parrot at stage 3 is drawn at 0.5 * scale and any other stage at 0.35 * scale, so at
        // scale 1.5 that is 0.75 versus 0.525.
        if (creatureActor.getParrot().stage == 3) {
            creatureActor.setScale(0.5f*scale);
        } else {
            creatureActor.setScale(0.35f*scale);
        }
        creatureTable.add(creatureActor);
        // The top padding pushes the preview 140 * scale down inside its region.
        creatureTable.padTop(140 * scale);
        creatureTable.setSize(textureAtlas.findRegion("creatureHint").packedWidth, textureAtlas.findRegion("creatureHint").packedHeight);
        RegionLayout.positionFromRegion(creatureTable, textureAtlas.findRegion("creatureHint"));
        contentGroup.addActor(creatureTable);
        levelTable.setSize(textureAtlas.findRegion("levelHint").packedWidth, textureAtlas.findRegion("levelHint").packedHeight);
        RegionLayout.positionFromRegion(levelTable, textureAtlas.findRegion("levelHint"));
        contentGroup.addActor(levelTable);
        levelTable.setBackground(screen.uiSkin.newDrawable("dark-bg"));
        emptyTable = new Table();
        // The fill-parent root table holds the empty contentTable, left-aligned by align 8.
        contentGroup.addActor(rootTable);
        rootTable.setFillParent(true);
        rootTable.add(contentTable);
        rootTable.pad(0);
        rootTable.align(8);
        levelTable.add(levelLabel);
        levelTable.add(levelSlider);
        closeButton = new Button(screen.uiSkin.getDrawable("close_round"));
        RegionLayout.positionFromRegion(closeButton, textureAtlas.findRegion("closeHint"));
        contentGroup.addActor(closeButton);;
        // The edit button's OpenListener posts a rename task to the Android UI thread; the other
        // buttons get their listeners by the class names shown.
        editButton.addListener(new OpenListener(this));
        closeButton.addListener(new SliderStopListener(this));
        moveButton.addListener(new ResumeChangeListener(this));
        feedButton.addListener(new SliderChangeListener(this));
        sellButton.addListener(new TouchDownListener(this));
    }

    /**
     * Order matters here. level and feedAmount come from the parrot, species comes from
     * ShopManager by parrotId, then levelStats and maxLevel come from species, all before refresh
     * runs build. maxLevel reads the last upgrade entry, so an empty upgrades list would index -1.
     */
    public CreatureDialog2(String title, Skin skin, Context context, AnimalCreature creature, GameStage screen) {
        setOpened(true);
        instance = this;
        this.context = context;
        gameCreature = creature;
        this.screen = screen;
        this.scale = screen.uiScale;
        this.level = gameCreature.getParrot().upgradeLevel;
        this.feedAmount = gameCreature.getParrot().currentFeedLevel;
        species = ShopManager.getInstance().findCreature(gameCreature.getParrot().parrotId);
        levelStats = species.findUpgrade(level);
        maxLevel = species.upgrades.get(species.upgrades.size() - 1).level;
        creatureName = creature.getParrot().displayName;
        refresh();
        // Sends event 13 with the creature's parrot; dismiss sends event 14 with null arguments.
        GameStage.instance.notifyListeners(13, creature.getParrot(), null);
    }

    @Override
    protected void dismiss() {
        // Disposes the atlas loaded by build, then re-enables the world view disabled there.
        textureAtlas.dispose();
        screen.worldView.setEnabled(true);
        GameStage.instance.notifyListeners(14, null, null);
        super.dismiss();
    }

    /**
     * Runs build, then writes the level, feed rate and slider values. setValue clamps to the
     * range, so a feedAmount of 12 with a maxFeed of 10 shows 10.
     */
    public void refresh() {
        this.build();
        this.updateImageUrl();
        this.feedRateLabel.setText("" + levelStats.unitFeed);
        this.feedButton.setText("");
        this.levelLabel.setText("Level " + level);
        this.levelSlider.setRange(0, levelStats.maxFeed);
        this.levelSlider.setValue(feedAmount);
        // Feeding controls are hidden, and the slider removed from its table, when level equals
        // maxLevel (for example both 10) or modeIndex is 2.
        if (this.maxLevel == this.level || GameSettings.modeIndex == 2) {
            this.feedButton.setVisible(false);
            this.levelSlider.setVisible(false);
            this.feedLeftTextTable.setVisible(false);
            this.feedRightTextTable.setVisible(false);
            this.feedIconImage.setVisible(false);
            this.levelSlider.remove();
        }
        // A slider at its minimum, such as a feedAmount of 0, switches to the knob-less style;
        // this check also runs when the slider has just been removed.
        if (this.levelSlider.getValue() == this.levelSlider.getMinValue()) {
            this.levelSlider.setStyle(this.emptySliderStyle);
        }
        // Mode 2 also hides the sell, move and edit buttons.
        if (GameSettings.modeIndex == 2) {
            this.sellButton.setVisible(false);
            this.moveButton.setVisible(false);
            this.editButton.setVisible(false);
        }
    }

    /**
     * Stores an image address made of a fixed prefix, the parrot's parrotId and a .png suffix.
     */
    public void updateImageUrl() { 
        imageUrl = "http://static.creatures.example/creatures/birds/" + gameCreature.getParrot().parrotId + ".png";
    }

    /**
     * Returns the table around the feed button, whose area the fill-parent button covers, not the
     * TextButton itself.
     */
    public Actor getFeedButton() {
        return feedButtonTable;
    }

    public Actor getCloseButton() {
        return closeButton;
    }

}
