/*
 * Builds the LevelNode subclass that matches a farm item's type against the FarmItem type
 * constants, and falls back to a plain LevelNode. For types with extra frame sets, flags is the
 * index in regionSets where those sets start. Food and nursery items move every set from that
 * index on into their own list, while breed and collect items take out the single set at that
 * index. Breed, nursery and collect nodes are also registered with GameStage.
 */
package garteto.breeding;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import garteto.stage.GameStage;

public class ScreenFactory {
    public static LevelNode createNode(final garteto.stage.GameStage gameStage, final garteto.data.FarmItem farmItem, final ArrayList regionSets) {
        // Same as the four-argument form with no animation frames.
        return createNode(gameStage, farmItem, regionSets, null);
    }
    
    /**
     * regionSets is changed in place for food, breed, nursery and collect items, so callers must
     * not expect it unchanged afterwards.
     */
    public static LevelNode createNode(final garteto.stage.GameStage gameStage, final garteto.data.FarmItem farmItem, final ArrayList regionSets, final ArrayList animFrames) {
        LevelNode levelNode;
        if (farmItem.type.equals(garteto.data.FarmItem.habitatType)) {
            levelNode = new HelpIconActor(gameStage, farmItem, regionSets, animFrames);
        }
        else if (farmItem.type.equals(garteto.data.FarmItem.templeType)) {
            levelNode = new PrayerPanel(gameStage, farmItem, regionSets);
        }
        else if (farmItem.type.equals(garteto.data.FarmItem.foodType)) {
            final ArrayList foodLayers = new ArrayList();
            // Example: flags 2 with five sets copies sets 2 to 4 into foodLayers. The next loop
            // then removes three sets from the end, leaving sets 0 and 1.
            for (int i = farmItem.flags; i < regionSets.size(); ++i) {
                foodLayers.add((Array) regionSets.get(i));
            }
            for (int j = regionSets.size(); j > farmItem.flags; --j) {
                regionSets.remove(regionSets.size() - 1);
            }
            return new FoodSpawner(gameStage, farmItem, regionSets, foodLayers, animFrames);
        }
        else if (farmItem.type.equals(garteto.data.FarmItem.mapType)) {
            levelNode = new TimedScreen(gameStage, farmItem, regionSets);
        }
        else if (farmItem.type.equals(garteto.data.FarmItem.breedType)) {
            // remove returns the set it takes out, so the pen frames leave regionSets before the
            // rest go to BreedingScreen. flags must be a valid index here.
            final Array breedingCreatures = (Array) regionSets.remove(farmItem.flags);
            final BreedingScreen breedingScreen = new BreedingScreen(gameStage, farmItem, regionSets, breedingCreatures, animFrames);
            levelNode = breedingScreen;
            GameStage.instance.addItem(breedingScreen);
        }
        else if (farmItem.type.equals(garteto.data.FarmItem.nurseryType)) {
            final ArrayList slotFrames = new ArrayList();
            for (int k = farmItem.flags; k < regionSets.size(); ++k) {
                slotFrames.add((Array) regionSets.get(k));
            }
            for (int l = regionSets.size(); l > farmItem.flags; --l) {
                regionSets.remove(regionSets.size() - 1);
            }
            // The nursery becomes the active task, which BreedingScreen.finishBreeding reads to
            // find a free cradle.
            GameStage.instance.setActiveTask(new SlotScreen(gameStage, farmItem, regionSets, slotFrames, animFrames));
            return GameStage.instance.getActiveTask();
        }
        else if (farmItem.type.equals(garteto.data.FarmItem.collectType)) {
            final Array giftStates = (Array) regionSets.remove(farmItem.flags);
            GameStage.instance.setActiveQuest(new GiftPanel(gameStage, farmItem, regionSets, giftStates));
            levelNode = GameStage.instance.getActiveQuest();
        }
        else {
            levelNode = new LevelNode(gameStage, farmItem, regionSets);
        }
        return levelNode;
    }
}
