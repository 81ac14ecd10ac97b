/*
 * Chooses which shop dialog to show when the fling list selects an entry. For an unowned Item with
 * a price, it first works out whether the player's level limit is reached, using the item's own
 * limits or else its category's limit. It then checks level, feathers, money and that limit in
 * that order, showing dialog 9, 8, 5 or 1. An owned Item that is not the active one opens dialog
 * 7. For a Creature it checks level, feathers and money, then the open habitat, and either opens
 * dialog 2 or shows a toast.
 */
package com.calnoria.android.game.monstergame.activity;

import com.calnoria.android.view.flingview.FlingView;
import com.calnoria.android.view.flingview.FlingerItem;
import com.calnoria.monstergame.R;
import garteto.data.Creature;
import garteto.data.Item;
import garteto.data.WorldConfig;
import garteto.game.GameState;
import garteto.game.ShopManager;
import garteto.u.ResourceLoader;
import garteto.util.TextUtils;

class FlingItemSelectListener implements FlingView.OnItemSelectedListener {

    final ShopDialog activity;

    FlingItemSelectListener(ShopDialog shopDialog) {
        this.activity = shopDialog;
    }

    @Override
    public void onItemSelected(FlingerItem item) {
        if (item != null) {
            if (item.getData() instanceof Item) {
                Item tempItem = (Item) item.getData();
                if (!tempItem.hasItem()) {
                    // An Item priced zero in both coins and feathers gets no dialog at all.
                    if (tempItem.getBuyPriceFeather() != 0 || tempItem.getPrice() != 0) {
                        boolean isItemLimitReached = false;
                        // level becomes the limit's toLevel + 1 and is shown in the message; for
                        // example, toLevel 9 gives level 10.
                        int level = 1;
                        // Limits listed on the item take precedence; the category-wide limit from
                        // ShopManager applies only when the item lists none.
                        if (tempItem.getItemLimits().size() != 0) {
                            WorldConfig itemLimit = tempItem.findItemLimit(activity.playerProfile.level);
                            if (itemLimit != null) {
                                int limit = itemLimit.maxCount;
                                level = itemLimit.toLevel + 1;
                                // The item id is parsed as an int, so a non-numeric id throws
                                // NumberFormatException here.
                                int count = GameState.getInstance().getFarm().getItemCount(Integer.parseInt(tempItem.getItemId()));
                                // A maxCount of 0 or below means no cap. With limit 3 and 3 placed
                                // the limit is reached; with limit 0 it never is.
                                if (limit > 0 && count >= limit) {
                                    isItemLimitReached = true;
                                }
                            }
                        } else {
                            WorldConfig worldConfig = ShopManager.getInstance().findItemTypeLimit(tempItem.getCategory(), activity.playerProfile.level);
                            if (worldConfig != null) {
                                int limit = worldConfig.maxCount;
                                level = worldConfig.toLevel + 1;
                                int count = GameState.getInstance().getFarm().getCategoryCount(tempItem.getCategory());
                                if (limit > 0 && count >= limit) {
                                    isItemLimitReached = true;
                                }
                            }
                        }
                        // Below the item's level nothing is shown. Feathers are checked before
                        // money, so a player short of both sees dialog 9.
                        if (activity.playerProfile.level >= tempItem.getLevel()) {
                            if (activity.playerProfile.feather < tempItem.getBuyPriceFeather()) {
                                activity.showDialog(9);
                            } else if (activity.playerProfile.money < tempItem.getPrice()) {
                                activity.showDialog(8);
                            } else if (isItemLimitReached) {
                                // A toLevel of 998 or more gives level 999 or more, and then the
                                // message names the item's maximum count instead of a level to
                                // reach.
                                if (level < 999) {
                                    // The message is put into arguments before dialog 5 is shown.
                                    activity.arguments.putString("dialog_message",
                                            activity.getActivity().getResources().getString(R.string.not_enough_level_description, level));
                                } else {
                                    activity.arguments.putString("dialog_message", activity.getActivity().getResources().getString(R.string.reached_max_count,
                                            tempItem.getName()));
                                }
                                activity.showDialog(5);
                            } else {
                                activity.showDialog(1);
                            }
                        }
                    }
                } else if (tempItem.hasItem() && !tempItem.getItemId().equalsIgnoreCase(activity.playerProfile.activeItemId)) {
                    activity.showDialog(7);
                }
            } else if (item.getData() instanceof Creature) {
                Creature tempCreature = (Creature) item.getData();
                if (activity.playerProfile.level >= tempCreature.getLevel()) {
                    if (activity.playerProfile.feather < tempCreature.getBuyPriceFeather()) {
                        activity.showDialog(9);
                    } else if (activity.playerProfile.money < tempCreature.getPrice()) {
                        activity.showDialog(8);
                    } else {
                        boolean showWarning = true;
                        // With no habitat open, showWarning stays true and dialog 2 opens. With
                        // one open, dialog 2 opens only when the creature lists that habitat's
                        // typeId.
                        if (GameState.getInstance().getCurrentHabitat() != null) {
                            showWarning = false;
                            for (int i = 0; i < tempCreature.getHabitats().size(); i++) {
                                // Integer.equals compares values, so boxed ids match whether or
                                // not they are the same object.
                                if (tempCreature.getHabitats().get(i).equals(Integer.valueOf(GameState.getInstance().getCurrentHabitat().data.typeId))) {
                                    showWarning = true;
                                    break;
                                }
                            }
                        }
                        if (showWarning) {
                            // A preload failure is ignored, so dialog 2 still opens.
                            try {
                                ResourceLoader.preloadCreature(tempCreature.getParrotId());
                            } catch (Exception e) {
                            }
                            activity.showDialog(2);
                        } else {
                            // Reached only when a habitat is open and its type is not among the
                            // creature's habitats.
                            TextUtils.showToast(activity.getActivity().getApplicationContext(), String.format(activity.getActivity().getResources().getString(R.string.not_habitat_for_creature)), 1);
                        }
                    }
                }
            }
        }
    }
}
