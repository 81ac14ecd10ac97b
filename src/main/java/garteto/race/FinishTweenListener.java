/*
 * Runs when the first win fade tween completes. It freezes the race scroll, swaps the finish line
 * and marker for the stand image, and removes every racer. It then places each monster from the
 * screen's finish queue at its numbered hint region in a dead, running pose. Finally it starts a
 * win particle effect on the cage screen and starts a second 0.75 second tween on the fade image,
 * whose WinDelayListener carries the chain on toward RaceScreen.onRaceEnd.
 */
package garteto.race;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Iterator;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.ActionListener;
import garteto.tween.Tween;
import garteto.tween.TweenEvent;
import garteto.gamescreen.CageScreen;
import garteto.util.RegionLayout;
import garteto.creatures.Monster;
import garteto.game.AssetRegistry;

class FinishTweenListener implements ActionListener {
    final RaceScreen screen;

    FinishTweenListener(RaceScreen raceScreen) {
        screen = raceScreen;
    }

    @Override
    public void onEvent(int i, TweenEvent tweenevent) {
        // Setting finished makes RaceScreen.act skip all race logic and only let children act.
        screen.finished = true;
        screen.scrollDelta = 0.0F;
        screen.removeActor(screen.finishLine);
        screen.removeActor(screen.marker);
        screen.addActor(screen.standImage);
        Monster monster;
        // The removal happens in the loop's update clause, after the body has cast the next
        // element, so every racer is taken off the screen.
        for(Iterator iterator = screen.racers.iterator(); iterator.hasNext(); screen.removeActor(monster))
            monster = (Monster)iterator.next();

        int hintIndex = 0;
        do {
            if(hintIndex >= screen.hints.size())
                break;
            // Queue slot 0 uses the region "1hint", slot 1 uses "2hint", and so on.
            RegionLayout.positionFromRegion((Group)screen.hints.get(hintIndex), screen.atlas.findRegion((new StringBuilder(String.valueOf(hintIndex + 1))).append("hint").toString()));
            screen.addActor((Actor)screen.hints.get(hintIndex));
            ((Monster)screen.hints.get(hintIndex)).setHealth(0.0F);
            ((Monster)screen.hints.get(hintIndex)).setAttacking(true);
            ((Monster)screen.hints.get(hintIndex)).setDead(true);
            ((Monster)screen.hints.get(hintIndex)).startRunning();
            ((Monster)screen.hints.get(hintIndex)).getImage().visible = true;
            hintIndex++;
        } while(true);
        // The effect is loaded from the internal file gfx/particleEffect/win with images from the
        // shared asset atlas, then handed to the cage screen's effects.
        screen.winEffect = new ParticleEffect();
        screen.winEffect.load(Gdx.files.getFileHandle((new StringBuilder("gfx/particleEffect/")).append("win").toString(), Files.FileType.Internal), AssetRegistry.getInstance().getAtlas());
        // This reads queue slot 0, which is filled because RaceScreen starts this chain only once
        // the queue holds requiredHints entries.
        screen.winEffect.setPosition(((Monster)screen.hints.get(0)).getX(), ((Monster)screen.hints.get(0)).getY() + 100F);
        screen.winEffect.start();
        screen.winEffect.setPosition(screen.getX(), screen.getY());
        CageScreen.instance.addEffect(screen.winEffect);
        ((Tween)Tween.to(screen.winFade, 4, 0.75F).delay(0.0F).start(MonsterGame.getInstance().tweenManager)).setListener(new WinDelayListener(this));
    }
}
