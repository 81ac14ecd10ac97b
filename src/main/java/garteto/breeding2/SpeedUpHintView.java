/*
 * libGDX hint dialog that offers to finish a timer now, with a countdown of the remaining seconds
 * as its title. The constructor stores the timer, registers the view as the static instance,
 * builds its actors from a density-specific atlas and disables touches on the world view. dismiss
 * restores touches, frees that atlas and sends a closing event. act ticks the countdown once per
 * elapsed second and animates the view out once it passes zero.
 */
package garteto.breeding2;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import garteto.stage.GameStage;
import garteto.util.RegionLayout;
import garteto.util.TextUtils;
import garteto.gamescreen.GameScreen;

public class SpeedUpHintView
  extends FadeDialog
{
  /**
   * Holds the most recently constructed view. Each new instance overwrites it, and dismiss does
   * not clear it.
   */
  public static SpeedUpHintView instance;
  private Label titleLabel;
  public Label descriptionLabel;
  public TextButton yesButton;
  public TextButton noButton;
  private GameStage screen;
  private Context context;
  private int secondsLeft;
  private String text;
  private TextureAtlas gameAtlas;
  private Image backgroundImage3;
  private Image roundBackground;
  private Group iconGroup;
  private Image speedUpIcon;
  private TextureAtlas hintAtlas;
  private boolean active = false;
  private float elapsed = 0.0F;
  
  public SpeedUpHintView(GameStage screen, Context context, int secondsLeft, String text)
  {
    this.screen = screen;
    this.context = context;
    this.secondsLeft = secondsLeft;
    this.text = text;
    
    instance = this;
    
    setActive(true);
    initViews();
    
    // Sent after the views are built. dismiss sends code 24 as the counterpart, so listeners can
    // pair the open and close events.
    screen.notifyListeners(23, null, null);
  }
  
  public boolean animateIn()
  {
    return this.active;
  }
  
  public void setActive(boolean active)
  {
    this.active = active;
  }
  
  private void initViews()
  {
    this.gameAtlas = GameStage.instance.uiAtlas;
    // Loaded per instance and disposed in dismiss, so its regions are valid only while this view
    // is shown.
    this.hintAtlas = GameScreen.instance.getDensityAtlas("gfx/dialogHints_$/speedUpView/pack");
    
    this.iconGroup = new Group();
    RegionLayout.positionFromRegion(this.iconGroup, this.hintAtlas.findRegion("imgHint"), 0.0F);
    
    // Turned back on only in dismiss, so world touches stay off until the view is dismissed.
    this.screen.worldView.setTouchEnabled(false);
    
    this.backgroundImage3 = new Image(this.screen.uiSkin.getDrawable("dialog-bg-border"));
    RegionLayout.positionFromRegion(this.backgroundImage3, this.hintAtlas.findRegion("bgHint"), 0.0F);
    this.backgroundImage3.setSize(this.hintAtlas.findRegion("bgHint").packedWidth, this.hintAtlas.findRegion("bgHint").packedHeight);
    this.contentGroup.addActor(this.backgroundImage3);
    
    this.titleLabel = new Label("", GameStage.instance.uiSkin, "mouse-34", "blue");
    
    // act overwrites this with the formatted countdown on the first frame, as long as secondsLeft
    // is not negative.
    this.titleLabel.setText("Finish Now");
    // libGDX Align value 3 is center (1) plus top (2), which places the title at the top centre of
    // its box.
    this.titleLabel.setAlignment(3);
    this.titleLabel.setSize(this.hintAtlas.findRegion("titleHint").packedWidth, this.hintAtlas.findRegion("titleHint").packedHeight);
    RegionLayout.positionFromRegion(this.titleLabel, this.hintAtlas.findRegion("titleHint"));
    this.contentGroup.addActor(this.titleLabel);
    
    this.descriptionLabel = new Label("", GameStage.instance.uiSkin, "boogaloo-25", "white");
    this.descriptionLabel.setSize(this.hintAtlas.findRegion("descriptionHint").packedWidth, this.hintAtlas.findRegion("descriptionHint").packedHeight);
    RegionLayout.positionFromRegion(this.descriptionLabel, this.hintAtlas.findRegion("descriptionHint"));
    
    this.descriptionLabel.setWrap(true);
    this.contentGroup.addActor(this.descriptionLabel);
    
    this.roundBackground = new Image(this.screen.uiSkin.getDrawable("round-bg"));
    this.roundBackground.setSize(this.hintAtlas.findRegion("imgHint").packedWidth, this.hintAtlas.findRegion("imgHint").packedHeight);
    this.iconGroup.addActor(this.roundBackground);
    
    this.speedUpIcon = new Image(this.screen.uiSkin.getDrawable("uiSpeedup"));
    this.speedUpIcon.setSize(65.0F, 65.0F);
    // Centres the 65x65 icon in the round background. For a background 100 wide, the x offset is
    // 100/2 - 65/2 = 17.5.
    this.speedUpIcon.setPosition(this.roundBackground.getWidth() / 2.0F - this.speedUpIcon.getWidth() / 2.0F, this.roundBackground.getHeight() / 2.0F - this.speedUpIcon.getHeight() / 2.0F);
    this.iconGroup.addActor(this.speedUpIcon);
    
    this.contentGroup.addActor(this.iconGroup);
    
    this.yesButton = new TextButton("YES", this.screen.uiSkin, "green");
    RegionLayout.positionFromRegion(this.yesButton, this.hintAtlas.findRegion("okHint"), 0.0F);
    this.yesButton.setSize(this.hintAtlas.findRegion("okHint").packedWidth, this.hintAtlas.findRegion("okHint").packedHeight);
    this.contentGroup.addActor(this.yesButton);
    
    this.noButton = new TextButton("NO", this.screen.uiSkin, "blue");
    RegionLayout.positionFromRegion(this.noButton, this.hintAtlas.findRegion("cancelHint"), 0.0F);
    this.noButton.setSize(this.hintAtlas.findRegion("cancelHint").packedWidth, this.hintAtlas.findRegion("cancelHint").packedHeight);
    this.contentGroup.addActor(this.noButton);
    
    this.descriptionLabel.setAlignment(1);
  }
  
  protected void dismiss()
  {
    // The parent dismiss runs first, then the atlas is released and touches restored. The closing
    // event goes out last, after active is already false.
    super.dismiss();
    this.hintAtlas.dispose();
    
    this.screen.worldView.setTouchEnabled(true);
    
    setActive(false);
    
    this.screen.notifyListeners(24, null, null);
  }
  
  public Actor getYesButton()
  {
    return this.yesButton;
  }
  
  public void act(float delta)
  {
    // count down one second of the remaining time per elapsed second
    this.elapsed += delta;
    // The strict comparison and the reset to zero drop any overshoot. With 16 ms frames, elapsed
    // first exceeds 1 after 63 frames (1.008), so each tick lasts slightly over a second.
    if (this.elapsed > 1.0F)
    {
      this.elapsed = 0.0F;
      this.secondsLeft -= 1;
    }
    // The label shows values down to 0. Once secondsLeft reaches -1, animateOut is called on that
    // frame and every later one, and a negative starting value animates out on the first frame.
    if (this.secondsLeft >= 0) {
      this.titleLabel.setText(TextUtils.formatSeconds(this.secondsLeft));
    } else {
      animateOut();
    }
    // Runs after the countdown update on every frame, so the inherited per-frame behaviour still
    // happens.
    super.act(delta);
  }
}
