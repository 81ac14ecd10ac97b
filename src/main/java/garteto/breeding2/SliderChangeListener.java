/*
 * Feeds the creature one step on each slider change. With enough food it advances the slider and
 * the creature's progress by stepValue, takes the food through reward change 3 and updates the
 * food label. When the new value equals maxValue, the creature levels up: reward change 6 runs
 * with the level's rewardId, progress resets, the next level's stats fill the slider and labels,
 * and analytics logs events 5 and 17. Level 4 and above switch both sprites to adult, and reaching
 * maxLevel removes the feeding controls.
 */
package garteto.breeding2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.game.Analytics;
import garteto.game.GameState;
import garteto.game.ResourceRewardManager;
import garteto.stage.GameStage;

class SliderChangeListener extends ChangeListener {
    final CreatureDialog2 screen;

    SliderChangeListener(CreatureDialog2 screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        // Food equal to stepValue is enough; with step 10 and 9 food, the toast shows on the UI
        // thread and nothing else changes.
        if (GameState.getInstance().playerData.food < this.screen.levelStats.stepValue) {
            MonsterGame.getInstance().activity.runOnUiThread(new NotEnoughFoodToast(this));
            return;
        }
        this.screen.levelSlider.setStyle(this.screen.defaultSliderStyle);
        // The new value builds on the current slider value, so value 20 with step 10 becomes 30.
        float slidervalue = this.screen.levelSlider.getValue() + this.screen.levelStats.stepValue;
        this.screen.levelSlider.setValue(slidervalue);
        // Progress grows by the same step as the slider, and a level-up resets both to 0.
        this.screen.gameCreature.getData().progress += this.screen.levelStats.stepValue;
        ResourceRewardManager.getInstance().applyChange(3, this.screen.levelStats, false);
        this.screen.foodLabel.setText(new StringBuilder(String.valueOf(GameState.getInstance().playerData.food)).toString());
        // A full slider levels the creature up
        if (slidervalue == this.screen.levelStats.maxValue) {
            // The empty style is set first so the new SliderStyle can copy its background while
            // leaving the knob null.
            this.screen.levelSlider.setStyle(this.screen.emptySliderStyle);
            this.screen.levelSlider.setStyle(new Slider.SliderStyle(this.screen.levelSlider.getStyle().background, null));
            ResourceRewardManager.getInstance().applyChange(6, Integer.valueOf(this.screen.levelStats.rewardId), false);
            this.screen.gameCreature.getData().progress = 0;
            this.screen.gameCreature.getData().level++;
            this.screen.levelSlider.setValue(0.0f);
            // Stats for the new level replace levelStats, so requiredAmount, the slider range and
            // the step label below all come from the next level.
            this.screen.levelStats = this.screen.species.getLevelStats(this.screen.gameCreature.getData().level);
            this.screen.gameCreature.getData().requiredAmount = this.screen.levelStats.requiredAmount;
            this.screen.levelSlider.setRange(0.0f, this.screen.levelStats.maxValue);
            this.screen.foodLabel.setText(new StringBuilder(String.valueOf(GameState.getInstance().playerData.food)).toString());
            this.screen.levelLabel.setText("Level " + this.screen.gameCreature.getData().level);
            this.screen.earnRateLabel.setText(new StringBuilder(String.valueOf(this.screen.gameCreature.getData().requiredAmount)).append("/Min").toString());
            this.screen.feedButton.setText("");
            this.screen.feedRateLabel.setText("" + this.screen.levelStats.stepValue);
            Analytics.getInstance().logEvent(5, this.screen.gameCreature.getData().level, Integer.parseInt(this.screen.gameCreature.getData().speciesId), 0, null);
            Analytics.getInstance().logEvent(17, this.screen.gameCreature.getData().level, 0, 0, null);
            // At level 4 or higher, both sprites play adult, the stage actor returns to its base
            // scale and the dialog's copy is set to half the dialog scale.
            if (this.screen.gameCreature.getData().level >= 4) {
                this.screen.creatureActor.getSprite().play("adult");
                this.screen.gameCreature.getSprite().play("adult");
                this.screen.gameCreature.setScale(this.screen.gameCreature.getData().baseScale);
                this.screen.creatureActor.setScale(this.screen.scale * 0.5f);
                this.screen.gameCreature.getData().stage = 3;
                this.screen.gameCreature.getData().isGrown = true;
            }
            // Only an exact match with maxLevel takes the slider, feed button, feed texts and icon
            // off the screen.
            if (this.screen.gameCreature.getData().level == this.screen.maxLevel) {
                this.screen.feedButton.remove();
                this.screen.feedLeftTextTable.remove();
                this.screen.feedRightTextTable.remove();
                this.screen.levelSlider.remove();
                this.screen.feedIconImage.remove();
            }
            this.screen.gameCreature.getHelpIcon().refresh();
            // Listeners get event 15 with the creature data only after all fields above are
            // updated.
            GameStage.instance.notifyListeners(15, this.screen.gameCreature.getData(), null);
        }
    }
}
