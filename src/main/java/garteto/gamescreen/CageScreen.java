/*
 * Screen that hosts a RacingStage and draws a list of particle effects on top of it each frame.
 * show creates the stage, so render and dispose assume show has already run. The constructor
 * publishes the screen in the static instance field, and dispose clears it. Effects come and go
 * through addEffect and removeEffect, which ignore duplicates and absent entries.
 */
package garteto.gamescreen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import java.util.ArrayList;

import garteto.game.RaceManager;
import garteto.stage.RacingStage;
import garteto.util.GameSettings;

public class CageScreen implements Screen
{
    /**
     * The most recently constructed screen; it is null after dispose.
     */
    public static CageScreen instance;
    private RacingStage cageView;
    /**
     * Effects drawn after the stage, in insertion order; addEffect keeps this list free of
     * duplicates.
     */
    private ArrayList<ParticleEffect> effects;
    
    public CageScreen() {
        this.effects = new ArrayList<ParticleEffect>();
        CageScreen.instance = this;
    }
    
    public void addEffect(final ParticleEffect particleEffect) {
        if (!this.effects.contains(particleEffect)) {
            this.effects.add(particleEffect);
        }
    }
    
    @Override
    public void dispose() {
        CageScreen.instance = null;
        // The panel's effect is disposed and also dropped from the list, so render never draws a
        // disposed effect.
        if (RacingStage.instance.getPanel().getEffect() != null) {
            RacingStage.instance.getPanel().getEffect().dispose();
            this.removeEffect(RacingStage.instance.getPanel().getEffect());
        }
        // Race state is torn down before the stage it runs on is disposed.
        RaceManager.getInstance().stopRace();
        RaceManager.getInstance().setInstance((RaceManager) null);
        this.cageView.dispose();
    }
    
    @Override
    public void hide() {
    }
    
    @Override
    public void pause() {
    }
    
    @Override
    public void render(final float n) {
        this.cageView.act(n);
        this.cageView.draw();
        // Null entries are skipped rather than drawn.
        for (int i = 0; i < this.effects.size(); ++i) {
            final ParticleEffect particleEffect = this.effects.get(i);
            if (particleEffect != null) {
                // Each effect gets its own begin/end pair, because the stage's draw has already
                // begun and ended its batch.
                this.cageView.getBatch().begin();
                particleEffect.draw(this.cageView.getBatch(), n);
                this.cageView.getBatch().end();
            }
        }
    }
    
    @Override
    public void resize(final int width, final int height) {
    }
    
    @Override
    public void resume() {
    }
    
    public void removeEffect(final ParticleEffect particleEffect) {
        if (this.effects.contains(particleEffect)) {
            this.effects.remove(particleEffect);
        }
    }
    
    @Override
    public void show() {
        // The stage is rebuilt on every show, with screenBuffer index 1 passed before index 0.
        this.cageView = new RacingStage(GameSettings.screenBuffer[1], GameSettings.screenBuffer[0], false, this, "1.png");
    }
}
