/*
 * Shows a skeleton animation, named by the slot's index, in a cycle. show plays the show
 * animation, and once it is done BreathAfterShowListener calls playBreath, which loops breath and
 * restarts the timer. When the timer fires, hide plays the hide animation. HideDoneListener then
 * hides and stops the actor and schedules the next random spawn.
 */
package garteto.creatures;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.util.TimedTrigger;
import garteto.stage.GameStage;
import garteto.actors.SkeletonActor;
import garteto.data.ItemSlot;

public class MonsterContainer extends Group {
   private ItemSlot monsterData = null;
   SkeletonActor animatedActor;
   GameStage screen;
   private TimedTrigger timer;

   public MonsterContainer(GameStage screen, ItemSlot monsterData) {
      // Registered with the game in this constructor; playBreath resets and resumes it, giving 7.0
      // before hide runs.
      this.timer = new TimedTrigger(7.0F, false, false, new HideOnTimeoutListener(this));
      this.monsterData = monsterData;
      this.screen = screen;
      this.animatedActor = new SkeletonActor(String.valueOf(this.monsterData.index));
      MonsterGame.getInstance().addTimer(this.timer);
      this.addActor(this.animatedActor);
      this.animatedActor.setVisible(false);
   }

   public ItemSlot getMonsterData() {
      return this.monsterData;
   }

   public void playBreath() {
      this.animatedActor.setAnimation("breath");
      this.timer.reset();
      this.timer.resume();
   }

   public void show() {
      this.animatedActor.setVisible(true);
      this.animatedActor.setAnimation("show");
      this.animatedActor.listener = new BreathAfterShowListener(this);
   }

   public void hide() {
      this.animatedActor.setAnimation("hide");
      this.animatedActor.listener = new HideDoneListener(this);
   }
}
