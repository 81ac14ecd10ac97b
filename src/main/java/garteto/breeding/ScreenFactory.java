package garteto.breeding;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import garteto.stage.GameStage;

/**
 * Picks the node class from farmItem.type. Unknown types get a plain LevelNode.
 */
public class ScreenFactory {
    public static LevelNode createNode(final garteto.stage.GameStage gameStage, final garteto.data.FarmItem farmItem, final ArrayList list) {
        return createNode(gameStage, farmItem, list, null);
    }
    
    public static LevelNode createNode(final garteto.stage.GameStage gameStage, final garteto.data.FarmItem farmItem, final ArrayList list, final ArrayList list2) {
        LevelNode levelNode;
        if (farmItem.type.equals(garteto.data.FarmItem.habitatType)) {
            levelNode = new HelpIconActor(gameStage, farmItem, list, list2);
        }
        else if (farmItem.type.equals(garteto.data.FarmItem.templeType)) {
            levelNode = new PrayerPanel(gameStage, farmItem, list);
        }
        else if (farmItem.type.equals(garteto.data.FarmItem.foodType)) {
            // Food: the node keeps the first flags entries and the spawner gets the rest. Example:
            // size 5 with flags 3 keeps 0..2 and moves 3 and 4.
            final ArrayList list3 = new ArrayList();
            for (int i = farmItem.flags; i < list.size(); ++i) {
                list3.add((Array) list.get(i));
            }
            for (int j = list.size(); j > farmItem.flags; --j) {
                list.remove(list.size() - 1);
            }
            return new FoodSpawner(gameStage, farmItem, list, list3, list2);
        }
        else if (farmItem.type.equals(garteto.data.FarmItem.mapType)) {
            levelNode = new TimedScreen(gameStage, farmItem, list);
        }
        else if (farmItem.type.equals(garteto.data.FarmItem.breedType)) {
            // Breed: the entry at flags is removed as creature frames, so the list shrinks by one.
            // An index past the end throws IndexOutOfBoundsException.
            final Array breedingCreatures = (Array) list.remove(farmItem.flags);
            final BreedingScreen breedingScreen = new BreedingScreen(gameStage, farmItem, list, breedingCreatures, list2);
            levelNode = breedingScreen;
            GameStage.instance.addItem(breedingScreen);
        }
        else if (farmItem.type.equals(garteto.data.FarmItem.nurseryType)) {
            // Nursery: splits the list like the food case. It is stored as the active task that
            // finishBreeding scans for free slots.
            final ArrayList list4 = new ArrayList();
            for (int k = farmItem.flags; k < list.size(); ++k) {
                list4.add((Array) list.get(k));
            }
            for (int l = list.size(); l > farmItem.flags; --l) {
                list.remove(list.size() - 1);
            }
            GameStage.instance.setActiveTask(new SlotScreen(gameStage, farmItem, list, list4, list2));
            return GameStage.instance.getActiveTask();
        }
        else if (farmItem.type.equals(garteto.data.FarmItem.collectType)) {
            // Collect: the entry at flags becomes gift states, and the panel is stored as the
            // active quest.
            final Array giftStates = (Array) list.remove(farmItem.flags);
            GameStage.instance.setActiveQuest(new GiftPanel(gameStage, farmItem, list, giftStates));
            levelNode = GameStage.instance.getActiveQuest();
        }
        else {
            levelNode = new LevelNode(gameStage, farmItem, list);
        }
        return levelNode;
    }
}
