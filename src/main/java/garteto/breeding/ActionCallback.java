/*
 * Reacts to a frame trigger on an item's animation by applying one path step to the owner's
 * content. It first stops on the step's start frame and picks its region set. It then runs each
 * point in order by its x code: 1 stops looping, 2 plays the sound, 3 loops from frame y, and 4
 * stops on frame y; other codes are ignored.
 */
package garteto.breeding;

import java.util.ArrayList;

import garteto.data.SpriteRegistry;
import garteto.grid.AnimatedRegionActor;

class ActionCallback implements AnimatedRegionActor.FrameListener {
    final LevelNode owner;
    private final SpriteRegistry.Path stepData;

    ActionCallback(LevelNode owner, SpriteRegistry.Path stepData) {
        this.owner = owner;
        this.stepData = stepData;
    }

    @Override
    public void onFrame(AnimatedRegionActor actor, AnimatedRegionActor.FrameEvent event) {
        // startY is used as a frame and startX as a region set index, both applied before the
        // point list runs.
        this.owner.content.setFrameAndStop(this.stepData.startY);
        this.owner.content.setRegionSetIndex(this.stepData.startX);
        if (this.stepData.points != null) {
            for (SpriteRegistry.Coord coord : (ArrayList<SpriteRegistry.Coord>) this.stepData.points) {
                switch (coord.x) {
                    case 1:
                        this.owner.content.stopLooping();
                        break;
                    case 2:
                        this.owner.content.playSound();
                        break;
                    case 3:
                        this.owner.content.setFrameAndLoop(coord.y);
                        break;
                    case 4:
                        this.owner.content.setFrameAndStop(coord.y);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
