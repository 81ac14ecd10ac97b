/*
 * Builds a hint dialog for one stage item, laying out each widget from named regions of a
 * density-specific hint atlas and choosing the widgets by the item's data type. The constructor
 * records the item, marks the dialog as showing and calls buildViews. buildViews hides the world
 * view and adds the background, description, type-specific value rows, title, close button and
 * item picture to the content group inherited from FadeDialog. The picture comes either from a
 * cached download (loadHabitatTexture) or, for map items, from the map atlas (addItemImage).
 * dismiss frees the hint atlas and any downloaded texture, then shows the world view again.
 */
package garteto.breeding2;

import android.util.Log;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import garteto.breeding.LevelNode;
import garteto.breeding.TimedScreen;
import garteto.creatures.AnimalCreature;
import garteto.data.ConstructionItem;
import garteto.data.FarmItem;
import garteto.gamescreen.GameScreen;
import garteto.u.ResourceLoader;
import garteto.stage.GameStage;
import garteto.util.GameConstants;
import garteto.util.GameSettings;
import garteto.util.RegionLayout;
import garteto.util.TextUtils;

import java.io.File;

/**
 * FadeDialog's constructor runs before this constructor body, so the content group is already
 * shifted down and tweening in when buildViews adds its actors; every actor added here moves with
 * that animation.
 */
public class ItemHintScreen extends FadeDialog {

	/**
	 * Set true by the constructor, and cleared by CloseHintListener and by dismiss.
	 */
	private boolean showing = false;
	private AnimalCreature listener;
	private LevelNode item;
	private GameStage gameContext;
	/**
	 * Points at the most recently constructed hint dialog; it is not cleared when the dialog is
	 * dismissed.
	 */
	public static ItemHintScreen instance;
	/**
	 * Set in buildViews and read by loadHabitatTexture, which derives both the download source and
	 * the cache file name from it.
	 */
	private String imageUrl;
	private TextureAtlas atlas3;
	private Image habitatImage;
	private Texture habitatTexture;
	private Image backgroundImage2;
	private ScrollPane descriptionScroll;
	private Label descriptionLabel;
	private Button closeButton;
	/**
	 * UI scale from the stage, used to multiply the hand-tuned pixel offsets below.
	 */
	private float scale;
	private Table habitatValueTable;
	private Table earnValueTable;
	private Image itemBgImage;

	private Label maxAmountLabel;
	private Label capacityLabel;
	private Label earnValueLabel;
	private Label habitatValueLabel;
	private Table earnTextTable;
	private Table habitatTextTable;
	private Label titleLabel;
	private ConstructionItem mapItem;
	private Label claimForLabel;
	private Label claimTimeLabel;
	private Label expGainedLabel;
	private Label claimForValue;
	private Label claimTimeValue;
	private Label expValue;
	private Table claimForValueTable;
	private Table claimTimeValueTable;
	private Table expValueTable;
	private Table claimForTitleTable;
	private Table claimTimeTitleTable;
	private Table expTitleTable;

	/**
	 * The static instance and the showing flag are set before building, so the dialog reports
	 * itself as showing while its views are created.
	 */
	public ItemHintScreen(GameStage gameContext, LevelNode item, AnimalCreature creature) {
		this.listener = creature;
		this.gameContext = gameContext;
		this.item = item;
		instance = this;
		setShowing(true);
		atlas = GameStage.instance.uiAtlas;
		atlas3 = GameScreen.instance.getDensityAtlas("gfx/dialogHints_$/creatureview/pack");
		scale = GameStage.instance.uiScale;

		buildViews();
	}

	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	/**
	 * Widgets are added to contentGroup in a fixed order, which is also their draw order, so later
	 * actors draw over earlier ones.
	 */
	public void buildViews() {
		
		if (item instanceof LevelNode)
			imageUrl = "http://static.assets.example/items/" + item.data.itemId + ".png";
		else if (item instanceof TimedScreen) {
			Log.d("asata", item.kind + "");
			mapItem = (ConstructionItem) item.data;
		}

		// The world view stays hidden while the dialog lives, and dismiss makes it visible again,
		// so these two calls must stay paired.
		gameContext.worldView.setVisible(false);
		
		earnValueTable = new Table();
		habitatValueTable = new Table();
		earnTextTable = new Table();
		habitatTextTable = new Table();
		claimForValueTable = new Table();
		claimTimeValueTable = new Table();
		expValueTable = new Table();
		claimForTitleTable = new Table();
		claimTimeTitleTable = new Table();
		expTitleTable = new Table();
		
		atlas3 = GameScreen.instance.getDensityAtlas("gfx/dialogHints_$/creatureview/pack");

		// dialog background
		backgroundImage2 = new Image(gameContext.uiSkin.getDrawable("dialog-bg"));
		// Position and size both come from the rightHint region, so the dialog background follows
		// the atlas layout.
		RegionLayout.positionFromRegion(backgroundImage2, atlas3.findRegion("rightHint"), 0);
		backgroundImage2.setSize(atlas3.findRegion("rightHint").packedWidth, atlas3.findRegion("rightHint").packedHeight);
		contentGroup.addActor(backgroundImage2);
		
		itemBgImage = new Image(gameContext.uiSkin.getDrawable("item-bg"));
		RegionLayout.positionFromRegion(itemBgImage, atlas3.findRegion("itemBgHint"),0);
		contentGroup.addActor(itemBgImage);
		
		// Every type except map and the four types below gets a description scroll at the
		// descriptionHint region.
		if (!item.data.type.equals(FarmItem.mapType) &&
				!(item.data.type.equals(FarmItem.nurseryType) ||
				item.data.type.equals(FarmItem.breedType) ||
				item.data.type.equals(FarmItem.foodType) ||
				item.data.type.equals(FarmItem.collectType))) {
			// String concatenation converts the description, so a null description shows as the
			// text null.
			descriptionLabel = new Label("" + item.data.description, gameContext.uiSkin, "boogaloo-23", "white");
			descriptionLabel.setWrap(true);
			descriptionScroll = new ScrollPane(descriptionLabel, gameContext.uiSkin);
			descriptionScroll.setupFadeScrollBars(0, 0);
			descriptionScroll.setSize(atlas3.findRegion("descriptionHint").packedWidth, atlas3.findRegion("descriptionHint").packedHeight);
			RegionLayout.positionFromRegion(descriptionScroll, atlas3.findRegion("descriptionHint"));
			descriptionScroll.setWidth(atlas3.findRegion("descriptionHint").packedWidth);
			contentGroup.addActor(descriptionScroll);
		}
			
		
		
		// These four types get their description scroll at itemDescriptionTextHint instead. The
		// descriptionLabel and descriptionScroll fields then hold this one.
		if (item.data.type.equals(FarmItem.nurseryType) || 
				item.data.type.equals(FarmItem.breedType)||
				item.data.type.equals(FarmItem.foodType)||
				item.data.type.equals(FarmItem.collectType)) {
			 
			descriptionLabel = new Label("" + item.data.description, gameContext.uiSkin, "boogaloo-23", "white");
			descriptionLabel.setWrap(true);
			descriptionScroll = new ScrollPane(descriptionLabel, gameContext.uiSkin);
			descriptionScroll.setupFadeScrollBars(0, 0);
			descriptionScroll.setSize(atlas3.findRegion("itemDescriptionTextHint").packedWidth, atlas3.findRegion("itemDescriptionTextHint").packedHeight);		
			RegionLayout.positionFromRegion(descriptionScroll, atlas3.findRegion("itemDescriptionTextHint"));
			descriptionScroll.setWidth(atlas3.findRegion("itemDescriptionTextHint").packedWidth);
			contentGroup.addActor(descriptionScroll);
		}
		
		// Habitat items pair the creatureLimit value at earnHint with the CAPACITY caption at
		// earnTextHint, and the maxClaimAmount value at habitatHint with the MAX AMOUNT caption at
		// habitatTextHint.
		if (item.data.type.equals(FarmItem.habitatType)) {
			Log.d("asata","habitat Item");
			earnValueLabel = new Label(item.data.creatureLimit + "", gameContext.uiSkin, "boogaloo-bold-24", "gold");
			earnValueTable.add(earnValueLabel).padRight(10);
			earnValueTable.setBackground(gameContext.uiSkin.newDrawable("dark-bg"));
			earnValueTable.setSize(atlas3.findRegion("earnHint").packedWidth, atlas3.findRegion("earnHint").packedHeight);
			RegionLayout.positionFromRegion(earnValueTable, atlas3.findRegion("earnHint"));

			contentGroup.addActor(earnValueTable);

			habitatValueLabel = new Label(item.data.maxClaimAmount + "", gameContext.uiSkin, "boogaloo-bold-24", "gold");
			habitatValueTable.add(habitatValueLabel);
			habitatValueTable.setBackground(gameContext.uiSkin.newDrawable("dark-bg"));
			habitatValueTable.setSize(atlas3.findRegion("habitatHint").packedWidth, atlas3.findRegion("habitatHint").packedHeight);
			RegionLayout.positionFromRegion(habitatValueTable, atlas3.findRegion("habitatHint"));
			contentGroup.addActor(habitatValueTable);

			// Captions are chosen by comparing the screen height in screenBuffer[0] with the first
			// entry of each smallScreenSizes row; both branches create the same white text.
			if (GameSettings.screenBuffer[0] == GameConstants.smallScreenSizes[0][0]) {
				maxAmountLabel = new Label("MAX AMOUNT:", gameContext.uiSkin, "boogaloo-24", "white");
				capacityLabel = new Label("CAPACITY:", gameContext.uiSkin, "boogaloo-24", "white");
			}else if (GameSettings.screenBuffer[0] == GameConstants.smallScreenSizes[1][0]) {
				maxAmountLabel = new Label("MAX AMOUNT:", gameContext.uiSkin, "boogaloo-24", "white");
				capacityLabel = new Label("CAPACITY:", gameContext.uiSkin, "boogaloo-24", "white");
			}
			
			habitatTextTable.add(maxAmountLabel);
			// The caption area is widened by 45 scaled pixels, raised by 3 scaled pixels and then
			// shifted left by 20; with scale 2 that is 90 wider, 6 up and 40 left.
			habitatTextTable.setSize(atlas3.findRegion("habitatTextHint").packedWidth + 45 * scale, atlas3.findRegion("habitatTextHint").packedHeight);
			
			RegionLayout.positionFromRegion(habitatTextTable, atlas3.findRegion("habitatTextHint"));
			habitatTextTable.moveBy(0, scale * 3);
			contentGroup.addActor(habitatTextTable);

			habitatTextTable.setX(habitatTextTable.getX() - 20 * scale);

			earnTextTable.add(capacityLabel);
			earnTextTable.setSize(atlas3.findRegion("earnTextHint").packedWidth, atlas3.findRegion("earnTextHint").packedHeight);
			RegionLayout.positionFromRegion(earnTextTable, atlas3.findRegion("earnTextHint"));
			// Unlike the habitat caption, this nudge is 3 unscaled pixels.
			earnTextTable.moveBy(0, 3);
			contentGroup.addActor(earnTextTable);
		}
		
		else if (item.data.type.equals(FarmItem.mapType) && item instanceof TimedScreen) {
			
			mapItem = (ConstructionItem) item.data;
			
			// Caption colour depends on which small screen height matches: dark brown for the
			// first row of smallScreenSizes, white for the second.
			if (GameSettings.screenBuffer[0] == GameConstants.smallScreenSizes[0][0]) {
				claimForLabel = new Label(MonsterGame.getInstance().activity.getResources().getString(R.string.map_item_claim_for) + "", gameContext.uiSkin, "boogaloo-24", "darkBrown");
				claimTimeLabel = new Label(MonsterGame.getInstance().activity.getResources().getString(R.string.map_item_claim_time) + "", gameContext.uiSkin, "boogaloo-24", "darkBrown");
				expGainedLabel = new Label(MonsterGame.getInstance().activity.getResources().getString(R.string.map_item_exp_gained) + "", gameContext.uiSkin, "boogaloo-24", "darkBrown");
			}else if (GameSettings.screenBuffer[0] == GameConstants.smallScreenSizes[1][0]) {
				claimForLabel = new Label(MonsterGame.getInstance().activity.getResources().getString(R.string.map_item_claim_for) + "", gameContext.uiSkin, "boogaloo-24", "white");
				claimTimeLabel = new Label(MonsterGame.getInstance().activity.getResources().getString(R.string.map_item_claim_time) + "", gameContext.uiSkin, "boogaloo-24", "white");
				expGainedLabel = new Label(MonsterGame.getInstance().activity.getResources().getString(R.string.map_item_exp_gained) + "", gameContext.uiSkin, "boogaloo-24", "white");
			}
			
			claimForValue = new Label(mapItem.buyPrice + "", gameContext.uiSkin, "boogaloo-bold-24", "gold");
			claimForValueTable.add(claimForValue).padRight(10);
			claimForValueTable.setBackground(gameContext.uiSkin.newDrawable("dark-bg"));
			claimForValueTable.setSize(atlas3.findRegion("mapDesc1").packedWidth, atlas3.findRegion("mapDesc1").packedHeight);
			RegionLayout.positionFromRegion(claimForValueTable, atlas3.findRegion("mapDesc1"));
			contentGroup.addActor(claimForValueTable);
			
			claimForTitleTable.add(claimForLabel);
			claimForTitleTable.setSize(atlas3.findRegion("mapTitle1").packedWidth, atlas3.findRegion("mapTitle1").packedHeight);
			RegionLayout.positionFromRegion(claimForTitleTable, atlas3.findRegion("mapTitle1"));
			claimForTitleTable.moveBy(0, 3);
			contentGroup.addActor(claimForTitleTable);
			
			// The row shows claimTimeSeconds as text formatted by TextUtils rather than as the raw
			// seconds count.
			claimTimeValue = new Label(TextUtils.formatDuration(mapItem.claimTimeSeconds) + "", gameContext.uiSkin, "boogaloo-bold-24", "gold");
			claimTimeValueTable.add(claimTimeValue).padRight(10);
			claimTimeValueTable.setBackground(gameContext.uiSkin.newDrawable("dark-bg"));
			claimTimeValueTable.setSize(atlas3.findRegion("mapDesc2").packedWidth, atlas3.findRegion("mapDesc2").packedHeight);
			RegionLayout.positionFromRegion(claimTimeValueTable, atlas3.findRegion("mapDesc2"));
			contentGroup.addActor(claimTimeValueTable);
			
			claimTimeTitleTable.add(claimTimeLabel);
			claimTimeTitleTable.setSize(atlas3.findRegion("mapTitle2").packedWidth, atlas3.findRegion("mapTitle2").packedHeight);
			RegionLayout.positionFromRegion(claimTimeTitleTable, atlas3.findRegion("mapTitle2"));
			claimTimeTitleTable.moveBy(0, 3);
			contentGroup.addActor(claimTimeTitleTable);
			
			expValue = new Label(mapItem.expGain + "", gameContext.uiSkin, "boogaloo-bold-24", "gold");
			expValueTable.add(expValue).padRight(10);
			expValueTable.setBackground(gameContext.uiSkin.newDrawable("dark-bg"));
			expValueTable.setSize(atlas3.findRegion("mapDesc3").packedWidth, atlas3.findRegion("mapDesc3").packedHeight);
			RegionLayout.positionFromRegion(expValueTable, atlas3.findRegion("mapDesc3"));
			contentGroup.addActor(expValueTable);
			
			expTitleTable.add(expGainedLabel);
			expTitleTable.setSize(atlas3.findRegion("mapTitle3").packedWidth, atlas3.findRegion("mapTitle3").packedHeight);
			RegionLayout.positionFromRegion(expTitleTable, atlas3.findRegion("mapTitle3"));
			expTitleTable.moveBy(0, 3);
			contentGroup.addActor(expTitleTable);
			
			
			// typeCode is 1-based here: typeCode 1 selects element 0 of map_item_names, and a
			// value below 1 or above the array length throws ArrayIndexOutOfBoundsException.
			titleLabel = new Label(MonsterGame.getInstance().activity.getResources().getStringArray(R.array.map_item_names)[mapItem.typeCode-1] + "", gameContext.uiSkin, "boogaloo-34", "white");
			titleLabel.setSize(atlas3.findRegion("titleHint").packedWidth, atlas3.findRegion("titleHint").packedHeight);
			RegionLayout.positionFromRegion(titleLabel, atlas3.findRegion("titleHint"));
			contentGroup.addActor(titleLabel);
			
			
			// Map items get their picture from the map items atlas instead of from a download.
			addItemImage(gameContext.mapItemsAtlas, mapItem);
		}
		
		// title
		if (item.data.type.equals(FarmItem.habitatType) || 
				item.data.type.equals(FarmItem.nurseryType) ||
				item.data.type.equals(FarmItem.breedType) ||
				item.data.type.equals(FarmItem.foodType) ||
				item.data.type.equals(FarmItem.collectType)) {
			titleLabel = new Label(item.data.name + "", gameContext.uiSkin, "boogaloo-bold-40", "white");
			titleLabel.setSize(atlas3.findRegion("titleHint").packedWidth, atlas3.findRegion("titleHint").packedHeight);
			RegionLayout.positionFromRegion(titleLabel, atlas3.findRegion("titleHint"));
			contentGroup.addActor(titleLabel);
		}

		// close button
		closeButton = new Button(gameContext.uiSkin.getDrawable("close_round"));
		RegionLayout.positionFromRegion(closeButton, atlas3.findRegion("closeHint"));
		contentGroup.addActor(closeButton);		
		closeButton.addListener(new CloseHintListener(this));

		// load pic from the link
		if (!item.data.type.equals(FarmItem.mapType)) {
			loadHabitatTexture();
		}
		
		
		// badge with the habitat's gene icon
		if (item.data.type.equals(FarmItem.habitatType)) {
			Image badgeBg = new Image(gameContext.uiSkin.getDrawable("badge-bg"));
			badgeBg.setSize(atlas3.findRegion("habitatBadgeBgHint1").packedWidth, atlas3.findRegion("habitatBadgeBgHint1").packedHeight);
			RegionLayout.positionFromRegion(badgeBg, atlas3.findRegion("habitatBadgeBgHint1"), 0);

			// The badge icon comes from the creature's gene texture; once both actors are placed,
			// scaled offsets position the icon inside badgeBg.
			Texture badgeTexture = GameScreen.instance.getGeneTexture2(item.data.creatureGene);
			

			Image badgeIcon = new Image(badgeTexture);
			RegionLayout.positionFromRegion(badgeIcon, atlas3.findRegion("badgeBgHint1"), 0);

			contentGroup.addActor(badgeBg);
			contentGroup.addActor(badgeIcon);

			// Offsets are relative to the badge background: with scale 1.5 the icon sits 22.5
			// right and 4.5 up from it.
			badgeIcon.setX(badgeBg.getX() + 15 * scale);			
			badgeIcon.setY(badgeBg.getY() + 3 * scale);
			
			// On a screen 320 pixels high, the icon takes the badgeIconHint1 size plus 10 pixels
			// in width and height, and moves 20 scaled pixels right instead of 15.
			if (GameSettings.screenBuffer[0] == 320) {
				badgeIcon.setSize(atlas3.findRegion("badgeIconHint1").packedWidth + 10,atlas3.findRegion("badgeIconHint1").packedHeight + 10);
				badgeIcon.setX(badgeBg.getX() + 20 * scale);
				badgeIcon.setY(badgeBg.getY() + 3 * scale);
			}
		}
	}

	/**
	 * Gets the item picture as a local cache file through ResourceLoader.getOrDownloadFile, builds
	 * a texture from it and adds it at habitatBgHint.
	 */
	public void loadHabitatTexture() {
		try {

			// show the image
			String cacheFilePath = "/Android/data/com.calnoria.monstergame/.cache/" + TextUtils.fileNameFromUrl(imageUrl);
			Texture texture = null;
			File tempFile = null;
			tempFile = ResourceLoader.getOrDownloadFile(imageUrl, cacheFilePath, null);
			FileHandle f = new FileHandle(tempFile);
			try {
				texture = new Texture(f);
			}catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				ResourceLoader.deleteCacheFile(cacheFilePath);
				MonsterGame.getInstance().showMessage(3, TextUtils.toErrorString(e) + " in gamescreen getTexture() " + tempFile, true);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				ResourceLoader.deleteCacheFile(cacheFilePath);
				MonsterGame.getInstance().showMessage(3, TextUtils.toErrorString(e) + " in gamescreen getTexture() " + tempFile, true);
				return;
			}
			
			
			// The texture is kept in a field so dismiss can dispose it.
			habitatTexture = texture;
			habitatImage = new Image(texture);
			contentGroup.addActor(habitatImage);

			habitatImage.setSize(atlas3.findRegion("habitatBgHint").packedWidth, atlas3.findRegion("habitatBgHint").packedHeight);
			RegionLayout.positionFromRegion(habitatImage, atlas3.findRegion("habitatBgHint"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sizes a map item's atlas picture to the habitatBgHint area and centres it horizontally on
	 * the item background.
	 */
	public void addItemImage (TextureAtlas atlas,ConstructionItem item) {
		habitatImage = new Image(atlas.findRegion(item.packName));
		contentGroup.addActor(habitatImage);
		// The float cast avoids integer division: a 150x200 region gives 0.75 rather than 0.
		float ratio = (float)atlas.findRegion(item.packName).packedWidth / atlas.findRegion(item.packName).packedHeight;
		
		// fit the image into the habitat area keeping its aspect ratio
		if (ratio<1) {
			habitatImage.setSize(atlas3.findRegion("habitatBgHint").packedWidth*ratio, atlas3.findRegion("habitatBgHint").packedHeight);	
		}else
			habitatImage.setSize(atlas3.findRegion("habitatBgHint").packedWidth, atlas3.findRegion("habitatBgHint").packedHeight/ratio);	
		RegionLayout.positionFromRegion(habitatImage, atlas3.findRegion("habitatBgHint"));
		// This recentres the picture after positionFromRegion: an item background at x 40 and 200
		// wide, with a 150-wide image, gives x 40 + 100 - 75 = 65.
		habitatImage.setX(itemBgImage.getX() + atlas3.findRegion("itemBgHint").packedWidth/2 - habitatImage.getWidth()/2);
		
	}

	@Override
	protected void dismiss() {
		super.dismiss();
		atlas3.dispose();
		if (habitatTexture != null) {
			habitatTexture.dispose();
			habitatTexture = null;
		}
		this.setShowing(false);
		gameContext.worldView.setVisible(true);
	}
}
