/*
 * Animates a reward text from a start point to a target and then reports the claim. showReward
 * places the label and sets its text. For the two known reward types it starts a particle effect,
 * plus a coin sound for gold. It then chains tweens whose final callback, RewardActionListener,
 * removes the effect, notifies rewardListener and detaches the label.
 */
package garteto.grid;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.easing.Easing;
import garteto.tween.Tween;
import garteto.tween.TweenManager;
import garteto.gamescreen.GameScreen;
import garteto.util.TextUtils;
import garteto.game.AssetRegistry;
import garteto.game.SoundManager;

public class RewardLabel extends Label {
	public RewardListener rewardListener;
	ParticleEffect particleEffect;
	private String rewardType = "";

	public static interface RewardListener {
		public void onRewardClaimed(RewardLabel label);
	}

	public RewardLabel(CharSequence text, Skin skin, String fontName, String rewardType) {
		// rewardType is also passed to Label as the skin color name, so it must name a color
		// defined in the skin.
		super(text, skin, fontName, rewardType);
		this.rewardType = rewardType;
	}

	public void showReward(float fromX, float fromY, float toX, float toY, String text, RewardListener listener) {
		setX(fromX);
		setY(fromY);
		setText(text);
		TextUtils.refresh(this);

		rewardListener = listener;
		// Travel time scales with distance at 500 units per second and is clamped to 0.01..1 s;
		// e.g. from (100, 200) to (475, 500) the distance is sqrt(300*300 + 300*300), about 424,
		// giving about 0.85 s.
		float distance = (float) Math.sqrt((fromX + 75 - toX) * (fromX + 75 - toX) + (fromY - toY) * (fromY - toY));
		float time = distance / 500.0f;
		if (time < 0.01f) {
			time = 0.01f;
		}
		if (time > 1.0f) {
			time = 1.0f;
		}

		// Starts fully transparent.
		getColor().a = 0.0f;

		float delayAnim = 0.0f;
		// Both known types hold the tweens back 0.7 s behind their effect; any other type starts
		// at once, without sound or effect, leaving particleEffect as it was.
		if (rewardType.equals("gold")) {
			delayAnim = 0.7f;

			SoundManager.getInstance().playSoundEffect("coin", false);
			particleEffect = new ParticleEffect();
			particleEffect.load(Gdx.files.getFileHandle("gfx/particleEffect/claim", Files.FileType.Internal),
					AssetRegistry.getInstance().getResources());
			particleEffect.start();
			particleEffect.setPosition(getX(), getY());
			GameScreen.instance.addEffect(particleEffect);
		} else if (rewardType.equals("lightBrown")) {
			delayAnim = 0.7f;
			particleEffect = new ParticleEffect();
			particleEffect.load(Gdx.files.getFileHandle("gfx/particleEffect/claimfood", Files.FileType.Internal),
					AssetRegistry.getInstance().getResources());
			particleEffect.start();
			particleEffect.setPosition(getX(), getY());
			GameScreen.instance.addEffect(particleEffect);
		}

		// After the delay, two tweens run side by side: 0.1 s to 1, and 1.2 s eased out by a
		// relative (0, 75). A tween of length time then centres the label's minimum width on toX
		// at toY - 3. It is followed by a 0.2 s tween to 0, after which the callback fires.
		TweenManager tweenManager = (TweenManager) TweenManager.createSequence().delay(delayAnim).beginParallel()
				.push(Tween.to(this, 4, 0.1f).target(1f))
				.push(Tween.to(this, 1, 1.2f).ease(Easing.OUT).targetRelative(0, 75))
				.end().push(Tween.to(this, 1, time).ease(Easing.IN).target(toX - this.getMinWidth() / 2, toY - 3))
				.push(Tween.to(this, 4, 0.2f).target(0f))
				.setCallback(new RewardActionListener(this));

		tweenManager.start(MonsterGame.getInstance().tweenManager);

	}

	@Override
	public boolean remove() {
		TextUtils.refresh(this);
		return super.remove();
	}
}
