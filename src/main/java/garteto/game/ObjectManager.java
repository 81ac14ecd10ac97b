package garteto.game;

import java.util.ArrayList;

import garteto.breeding.LevelNode;
import garteto.breeding.PrayerPanel;
import garteto.stage.GameStage;

/**
 * The creatures walking on a stage and the panels that take them in.
 */
public class ObjectManager
{
    private final GameStage stage;
    private final ArrayList creatures = new ArrayList();
    private final ArrayList panels = new ArrayList();

    public ObjectManager(final GameStage stage) {
        this.stage = stage;
    }

    public void register(final PrayerPanel panel) {
        if (!this.panels.contains(panel)) {
            this.panels.add(panel);
        }
    }

    public void unregister(final PrayerPanel panel) {
        this.panels.remove(panel);
    }

    /**
     * The creatures on the stage now.
     */
    public ArrayList getObjects() {
        this.refresh();
        return this.creatures;
    }

    public ArrayList getCreatures() {
        return this.creatures;
    }

    /**
     * A node that leaves the stage frees the panel it held.
     */
    public void removeObject(final LevelNode node) {
        this.panels.remove(node);
    }

    /**
     * Reads the creatures from the stage again.
     */
    public void refresh() {
        this.creatures.clear();
        for (int i = 0; i < this.stage.getItems().size(); ++i) {
            if (this.stage.getItems().get(i) instanceof garteto.creatures.CreatureActor) {
                this.creatures.add(this.stage.getItems().get(i));
            }
        }
    }

    public void clear() {
        this.creatures.clear();
        this.panels.clear();
    }
}
