/*
 * Builds the scene2d popup shown for a hatched creature, offering adopt or sell. The constructor
 * registers the static instance, builds the layout, which disables world input, and posts
 * notification 19; dismiss disposes the hint atlas, re-enables world input and posts 20. Sizes and
 * positions of most elements come from regions of the hint atlas, and the buttons and image
 * backgrounds are wired to HatchCloseListener, AdoptTouchListener and SellTouchListener.
 */
package garteto.breeding2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import garteto.stage.GameStage;
import garteto.util.RegionLayout;
import garteto.gamescreen.GameScreen;
import garteto.creatures.AnimalCreature;

public class HatchDialog extends FadeDialog {
	public static HatchDialog instance;

	private TextureAtlas atlas2;

	private Image hatchBackground;
	private Image sellBackground;

	private Image background;

	private Group hatchGroup;
	private Group sellGroup;

	private Image hatchImage;
	private Image sellIcon;
	private Label titleLabel;
	private Button closeButton;
	private TextButton sellButton;
	private TextButton adoptButton;

	/**
	 * Mirrors the visibility passed to setVisible; animateIn reports it.
	 */
	private boolean visible = false;
	GameStage gameStage;
	AnimalCreature creature;

	public HatchDialog(GameStage gameStage, AnimalCreature creature){
		this.gameStage = gameStage;
		this.creature = creature;

		instance = HatchDialog.this;
		setVisible(true);
		buildLayout();

		gameStage.notifyListeners(19, null, null);
	}

	public boolean animateIn(){
		return visible;
	}
	public void setVisible(boolean visible){
		super.setVisible(visible);
		this.visible = visible;
	}
	public void buildLayout(){
		hatchGroup = new Group();
		sellGroup = new Group();

		atlas = GameStage.instance.uiAtlas;
		// Atlas of layout hint regions, loaded for each dialog and disposed in dismiss; only
		// region sizes and positions are read from it.
		atlas2 = GameScreen.instance.getDensityAtlas("gfx/dialogHints_$/hatchView/pack");

		// Preview icon path built from the creature's iconName, so an icon named blob ends in
		// .../baby/blob.png.
		final String previewPath = "/Android/data/com.calnoria.monstergame/.cache/.creature_icons/baby/" + creature.getCreatureData().iconName + ".png";
		// World input stays off until dismiss turns it back on.
		gameStage.worldView.setInputEnabled(false);

		//BACKGROUND
		background = new Image(gameStage.uiSkin.getDrawable("dialog-bg-border"));
		RegionLayout.positionFromRegion(background, atlas2.findRegion("bgHint"), 0f);
		// The packedWidth and packedHeight of a hint region serve as target sizes, here and for
		// the other elements below.
		background.setSize(atlas2.findRegion("bgHint").packedWidth, atlas2.findRegion("bgHint").packedHeight);
		contentGroup.addActor(background);

		//HATCH IMAGE BACKGROUND
		hatchBackground = new Image(gameStage.uiSkin.getDrawable("simple-bg"));
		hatchBackground.setSize(atlas2.findRegion("hatchImgHint").packedWidth, atlas2.findRegion("hatchImgHint").packedHeight);

		//SELL IMAGE BACKGROUND
		sellBackground = new Image(gameStage.uiSkin.getDrawable("simple-bg"));
		sellBackground.setSize(atlas2.findRegion("hatchImgHint").packedWidth, atlas2.findRegion("hatchImgHint").packedHeight);


		//HATCH IMAGE
		hatchImage = new Image(GameScreen.instance.getTexture2(previewPath));
		// Added to contentGroup here, but adding it to hatchGroup below moves it there, since a
		// scene2d actor has only one parent.
		hatchImage.setSize(atlas2.findRegion("hatchImgHint").packedWidth, atlas2.findRegion("hatchImgHint").packedHeight);
		// Not touchable, so touches on the preview fall through to hatchBackground, which carries
		// the adopt listener.
		hatchImage.setTouchable(Touchable.disabled);
		contentGroup.addActor(hatchImage);


		//TITLE
		titleLabel = new Label("", GameStage.instance.uiSkin, "boogaloo-bold-25", "white");
		titleLabel.setText("What would you like to do?");
		// centered
		titleLabel.setAlignment(1);
		titleLabel.setSize(atlas2.findRegion("titleHint").packedWidth, atlas2.findRegion("titleHint").packedHeight);
		RegionLayout.positionFromRegion(titleLabel, atlas2.findRegion("titleHint"));
		titleLabel.setWrap(true);
		contentGroup.addActor(titleLabel);

		hatchGroup.addActor(hatchBackground);
		hatchGroup.addActor(hatchImage);
		RegionLayout.positionFromRegion(hatchGroup, atlas2.findRegion("hatchImgHint"), 0f);
		contentGroup.addActor(hatchGroup);

		//SELL IMAGE
		sellIcon = new Image(gameStage.uiSkin.getDrawable("sell"));
		sellGroup.addActor(sellBackground);
		sellGroup.addActor(sellIcon);
		// Offset 10 pixels inside sellGroup, and disabled like the preview so taps reach the sell
		// listener on sellBackground.
		sellIcon.setX(10f);
		sellIcon.setY(10f);
		sellIcon.setTouchable(Touchable.disabled);
		RegionLayout.positionFromRegion(sellGroup, atlas2.findRegion("sellImgHint"), 0f);
		contentGroup.addActor(sellGroup);

		//CLOSE BUTTON
		closeButton = new Button(gameStage.uiSkin.getDrawable("close_round"));
		RegionLayout.positionFromRegion(closeButton, atlas2.findRegion("closeHint"));
		closeButton.setSize(atlas2.findRegion("closeHint").packedWidth, atlas2.findRegion("closeHint").packedHeight);
		contentGroup.addActor(closeButton);
		closeButton.addListener(new HatchCloseListener(HatchDialog.this));

		//SELL BUTTON
		sellButton = new TextButton("Sell", gameStage.uiSkin, "blue");
		RegionLayout.positionFromRegion(sellButton, atlas2.findRegion("sellHint"), 0f);
		sellButton.setSize(atlas2.findRegion("sellHint").packedWidth, atlas2.findRegion("sellHint").packedHeight);
		contentGroup.addActor(sellButton);


		// One listener instance per action is shared by a button and its image background, so
		// tapping either does the same thing.
		SellTouchListener sellListener = new SellTouchListener(HatchDialog.this);
		AdoptTouchListener adoptListener = new AdoptTouchListener(HatchDialog.this);

		sellButton.addListener(sellListener);
		sellBackground.addListener(sellListener);


		//HATCH BUTTON
		adoptButton = new TextButton("Adopt", gameStage.uiSkin, "green");
		RegionLayout.positionFromRegion(adoptButton, atlas2.findRegion("hatchHint"), 0f);
		adoptButton.setSize(atlas2.findRegion("hatchHint").packedWidth, atlas2.findRegion("hatchHint").packedHeight);
		contentGroup.addActor(adoptButton);
		adoptButton.addListener(adoptListener);
		hatchBackground.addListener(adoptListener);

	}

	@Override
	protected void dismiss() {
		super.dismiss();
		// Frees the hint atlas loaded by buildLayout, so its regions must not be used after
		// dismiss.
		atlas2.dispose();
		gameStage.worldView.setInputEnabled(true);
		setVisible(false);

		gameStage.notifyListeners(20, null, null);
	}

	/**
	 * Exposes the adopt button actor to callers outside the dialog.
	 */
	public Actor getAdoptButton() {
		return adoptButton;
	}
}
