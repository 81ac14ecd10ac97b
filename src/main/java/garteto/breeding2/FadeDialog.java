/*
 * Base popup that dims the screen with a stretched black pixel image and slides a content group in
 * from below. The constructor builds the background and the content group, then immediately starts
 * animateIn. Subclasses therefore add their widgets to contentGroup or getContainer while the
 * entry tween is already running. animateOut plays the reverse tweens and hands the timeline a
 * ButtonEventListener callback; dismiss removes the group from its parent.
 */
package garteto.breeding2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.easing.BackInterpolator;
import garteto.easing.Easing;
import garteto.game.SoundManager;
import garteto.stage.GameStage;
import garteto.tween.Timeline;
import garteto.tween.Tween;
import garteto.util.GameSettings;

public class FadeDialog extends Group {
	
	private float fadeDuration = .2f;
	protected Group contentGroup;
	protected TextureAtlas atlas;
	protected Image backgroundImage;

	public FadeDialog() {
		contentGroup = new Group();
		atlas = GameStage.instance.uiAtlas;	
		backgroundImage = new Image(atlas.findRegion("blackPixel"));
		// screenBuffer holds the height at index 0 and the width at index 1, so the background
		// covers the whole screen.
		backgroundImage.setWidth(GameSettings.screenBuffer[1]);
		backgroundImage.setHeight(GameSettings.screenBuffer[0]);
		
		this.addActor(backgroundImage);
		this.addActor(contentGroup);
		
		animateIn();
	}

	private void animateIn() {
		// The content starts one screen height below its rest position, for example at y -480 on a
		// 480-high screen, and the tween below translates it back up by the same amount to rest at
		// 0.
		contentGroup.moveBy(0, -GameSettings.screenBuffer[0]);
		contentGroup.setOriginX(GameSettings.screenBuffer[1] / 2);
		contentGroup.setOriginY(GameSettings.screenBuffer[0] / 2);

		backgroundImage.setColor(0, 0, 0, 0);

		Timeline.newTimeline()
				.push(Tween.to(backgroundImage, 4, fadeDuration / 2).delay(.5f).ease(Easing.smooth))
				.push(Tween.to(contentGroup, 1, fadeDuration).translate(0, GameSettings.screenBuffer[0]).ease(BackInterpolator.overshoot))
				.push(Tween.to(contentGroup, 4, fadeDuration).delay(1f).ease(Easing.smooth))
				.start(MonsterGame.getInstance().tweenManager);

		SoundManager.getInstance().playMusic("dialog_popup", false);
	}

	public void animateOut() {
		((Timeline) Timeline.newTimeline()
				.push(Tween.to(backgroundImage, 4, fadeDuration).delay(0).ease(Easing.smooth))
				.push(Tween.to(contentGroup, 1, fadeDuration).translate(0, -GameSettings.screenBuffer[0]).ease(Easing.smooth))
				.push(Tween.to(contentGroup, 4, fadeDuration / 2).delay(0).ease(Easing.smooth))
				.setCallback(new ButtonEventListener(this)))
				.start(MonsterGame.getInstance().tweenManager);

		SoundManager.getInstance().playMusic("dialog_popup", false);
	}

	protected void dismiss() {
		remove();
	}

	public Group getContainer() {
		return contentGroup;
	}
	
}
