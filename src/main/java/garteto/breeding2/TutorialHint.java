/*
 * Builds a scene2d tutorial panel from atlas regions: a background, a centered title, a wrapped
 * description and an image that bounces without end. show slides the hint in to (0,0) after a
 * delay, and hide slides it out to hiddenOffsetX; the shown flag records which one ran last. An
 * animated setTitle chains the two, hiding first and showing again from the hide timeline's
 * callback, so the new title appears as the panel returns. setDescription stores the text and,
 * while the hint is shown, plays a short bump on the content group whose first step carries
 * HintTextListener to write the text into the label.
 */
package garteto.breeding2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.Timeline;
import garteto.tween.Tween;
import garteto.stage.GameStage;
import garteto.util.GameConstants;
import garteto.util.GameSettings;
import garteto.util.RegionLayout;
import garteto.util.TextUtils;
import garteto.easing.Easing;
import garteto.easing.LinearEasing;
import garteto.gamescreen.GameScreen;

public class TutorialHint extends Group {

    /**
     * Package-private, like descriptionLabel, so HintTextListener can copy the stored text into
     * the label; show also applies it each time it runs.
     */
    String description = "";
    Label descriptionLabel;
    private Label titleLabel;
    private String title = "";
    private Image background;
    private Group contentGroup;
    private Image tutImage;

    private float animDuration = 0.35f;
    /**
     * Set in the constructor to minus the background's packed width plus its x offset, e.g. width
     * 300 and offset 20 give -320, the x that hide slides the hint to.
     */
    private float hiddenOffsetX;

    private TextureAtlas atlas;

    private Timeline showAnimation;
    private Timeline hideAnimation;

    private boolean shown = false;

    public TutorialHint() {
        contentGroup = new Group();
        atlas = GameScreen.instance.getDensityAtlas("gfx/dialogHints_$/tutView/pack");

        // On the first small screen size, the background, title and description are all widened by
        // 60.
        float dx =  0;
        if(GameSettings.screenBuffer[0] == GameConstants.smallScreenSizes[0][0]){
            dx = 60;
        }

        tutImage = new Image(GameStage.instance.uiSkin.getDrawable("tut-img"));
        RegionLayout.positionFromRegion(tutImage, atlas.findRegion("imgHint"), 0,0);

        this.addActor(contentGroup);
        background = new Image(GameStage.instance.uiSkin.getDrawable("tut-bg"));
        RegionLayout.positionFromRegion(background, atlas.findRegion("bgHint"), 0,0);
        background.setSize(atlas.findRegion("bgHint").packedWidth + dx, atlas.findRegion("bgHint").packedHeight);
        contentGroup.addActor(background);

        if(GameSettings.screenBuffer[0] == GameConstants.smallScreenSizes[0][0]){
            titleLabel = new Label("", GameStage.instance.uiSkin, "boogaloo-bold-22", "white");
        } else {
            titleLabel = new Label("", GameStage.instance.uiSkin, "boogaloo-bold-24", "white");
        }
        titleLabel.setSize(atlas.findRegion("titleHint").packedWidth + dx, atlas.findRegion("titleHint").packedHeight);
        RegionLayout.positionFromRegion(titleLabel, atlas.findRegion("titleHint"), 0,0);
        titleLabel.setAlignment(1);
        contentGroup.addActor(titleLabel);
        
        if(GameSettings.screenBuffer[0] == GameConstants.smallScreenSizes[0][0]){
            descriptionLabel = new Label("", GameStage.instance.uiSkin, "boogaloo-10", "white");
        } else {
            descriptionLabel = new Label("", GameStage.instance.uiSkin, "boogaloo-23", "white");
        }
        descriptionLabel.setSize(atlas.findRegion("descriptionHint").packedWidth + dx, atlas.findRegion("descriptionHint").packedHeight);
        RegionLayout.positionFromRegion(descriptionLabel, atlas.findRegion("descriptionHint"), 0,0);
        descriptionLabel.setAlignment(1);
        descriptionLabel.setWrap(true);

        contentGroup.addActor(descriptionLabel);
        contentGroup.setOriginX(background.getWidth());
        hiddenOffsetX = -(atlas.findRegion("bgHint").packedWidth + atlas.findRegion("bgHint").offsetX);

        // Centering the origin makes the scale tween grow the image around its middle instead of a
        // corner.
        tutImage.setOrigin(tutImage.getWidth()/2f, tutImage.getHeight()/2f);
        // tween type 1 moves the actor, type 3 scales it
        Tween.to(tutImage, 1, 2).by(0, 7).ease(Easing.BOUNCE)
                .repeat(-1, 0).start(MonsterGame.getInstance().tweenManager);
        Tween.to(tutImage, 3, 2).target(1.07f,1.03f).ease(Easing.BOUNCE)
                .repeat(-1, 0).start(MonsterGame.getInstance().tweenManager);
        this.addActor(tutImage);
    }



    /**
     * Does nothing when the title is unchanged. If animated and shown, hide starts a new
     * hideAnimation, and the callback set on it right after calls show, which writes the new
     * title. If animated and hidden, show writes it at once and slides in. If not animated, only
     * the label text changes and the position is left alone.
     */
    public void setTitle(String title, boolean animated){
        if(!this.title.equals(title)){
            this.title = title;
            if(animated){
                if(shown){
                    hide();
                    hideAnimation.setCallback(new HintRevealListener(this));
                }else{
                    show();
                }
            }else{
                titleLabel.setText(this.title);
            }
        }
    }

    /**
     * While the hint is hidden, the text is only stored and appears on the next show.
     */
    public void setDescription(String description){
        this.description = description;
        if(shown){
            // Position and scale are reset first so the relative by() steps below start from (0,0)
            // and scale 1 on every call.
            TextUtils.stopActions(contentGroup);
            contentGroup.setPosition(0, 0);
            contentGroup.setScale(1f, 1f);

            // The steps cancel out: y moves by -10 and then +10, and scale moves by (+0.05, -0.05)
            // and then back, so the group ends where it began; the first step's callback writes
            // the new text.
            Timeline.createTimeline()
                                        .push(Tween.to(contentGroup, 1, 0.1f).by(0, -10).ease(Easing.SOFT)
                                                                               .setCallback(new HintTextListener(this)))
                                        .push(Tween.to(contentGroup, 3, 0.1f).by(0.05f, -0.05f).ease(Easing.SHARP))
                                        .pause()
                                        .push(Tween.to(contentGroup, 3, 0.08f).by(-0.05f, 0.05f).ease(Easing.SOFT))
                                        .push(Tween.to(contentGroup, 1, 0.2f).by(0, 10).ease(Easing.SHARP))
                                        .end()
                                        .start(MonsterGame.getInstance().tweenManager);
        }
    }

    /**
     * Marks the hint hidden and slides it to (hiddenOffsetX, 0) over animDuration. resetAnimations
     * kills any running slide and jumps to (0,0), so the position read before it is restored to
     * start the slide from where the hint actually was.
     */
    private void hide(){
        shown = false;
        TextUtils.stopActions(this);
        float startX = getX(), startY = getY();
        resetAnimations();
        this.setPosition(startX, startY);
        hideAnimation = (Timeline) Timeline.createTimeline().push(Tween.to(this, 1, animDuration).target(hiddenOffsetX, 0).ease(LinearEasing.EASE_IN))
                                                  .start(MonsterGame.getInstance().tweenManager);
    }

    /**
     * Stops actions on the content, the image and the hint itself, disposes the atlas, and
     * detaches the hint from its parent.
     */
    public void dispose() {
        TextUtils.stopActions(contentGroup);
        TextUtils.stopActions(tutImage);
        TextUtils.stopActions(this);
        atlas.dispose();
        this.remove();

    }
    /**
     * Titles and text are set before any movement. Position is kept, and after a delay of
     * animDuration (0.35 s) it tweens to (0,0).
     */
    final void show(){
        shown = true; titleLabel.setText(title);descriptionLabel.setText(description);
        TextUtils.stopActions(this);
        float startX = getX(), startY = getY();
        resetAnimations();
        this.setPosition(startX, startY);
        // The returned timeline is kept so that resetAnimations can kill it if hide or show runs
        // again before it ends.
        showAnimation = (Timeline) Timeline.createTimeline().delay(animDuration)
                                             .push(Tween.to(this, 1, animDuration).target(0, 0).ease(LinearEasing.EASE_OUT)) 
                                             .start(MonsterGame.getInstance().tweenManager);
    }

    /**
     * The null check covers the first show or hide, before either timeline exists.
     */
    void killTween(Timeline tween){
        if(tween != null) tween.kill();
    }

    /**
     * Both timelines are killed so an older slide cannot keep moving the hint against a new one.
     */
    private void resetAnimations() {
        killTween(hideAnimation); killTween(showAnimation);
        this.setPosition(0, 0); this.setScale(1f,1f);
    }

}
