/*
 * Wraps one atlas image in a scene-graph group and serves as the start line, the finish line and
 * each lane barrier. While the race runs, every act step shifts it left by the racing panel's
 * scroll delta, so it slides past the racer in step with the background. Its color is set on both
 * the group and the inner image, but it is read back from the image.
 */
package garteto.race;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import garteto.stage.RacingStage;
import garteto.game.RaceManager;

public class Barrier extends Group {
    private TextureRegion region = null;
    private Image image = null;

    private int cellWidth = 80;
    
    private int cellHeight = 70;
    
    private int cellSpan = 120;
    
    private boolean moving = true;
    
    private String label;

    /**
     * Looks up the region by this type name in the racing stage panel's atlas, so that panel must
     * exist before any barrier is built.
     */
    public Barrier(String type) {
        this.region = RacingStage.instance.getPanel().getAtlas().findRegion(type);
        this.image = new Image(this.region);
        this.addActor(this.image);
    }

    /**
     * The label records which name or creature word the barrier shows; RaceScreen.buildTrack
     * passes the same word it used to build the region name.
     */
    public Barrier(String type, String label) {
    	this(type);
    	
    	this.label = label;
    }

    public Image getImage() {
        return this.image;
    }
    
    public int getCellHeight() {
    	return this.cellHeight;
    }
    
    public int getCellSpan() {
    	return this.cellSpan;
    }
    
    public String getLabel() {
    	return this.label;
    }

    @Override
    public void setColor(Color color) {
    	super.setColor(color);
    	
        this.image.setColor(color);
    }

    @Override
    public Color getColor() {
        return this.image.getColor();
    }

    @Override
    public void act(float delta) {
        if (RaceManager.getInstance().isRaceStarted() && this.moving) {
            this.moveBy(-RacingStage.instance.getPanel().getScrollDelta(), 0);
        }

        super.act(delta);
    }
}
