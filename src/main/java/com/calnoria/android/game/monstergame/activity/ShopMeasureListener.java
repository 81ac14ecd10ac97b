/*
 * Builds the shop's item pager once the flinger view reports a usable size. The measured size sets
 * the column count, and the chosen category's items are loaded from ShopManager. The listener then
 * detaches itself, so the pager is built once per attachment.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;
import android.widget.RadioButton;

import com.calnoria.android.view.flingview.FlingerView;
import com.calnoria.monstergame.R;

import com.socialin.android.Logger;
import garteto.game.GameState;
import garteto.game.ShopManager;

class ShopMeasureListener implements FlingerView.MeasureListener 
{
  final ShopDialog shop;

  ShopMeasureListener(ShopDialog shop)
  {
    this.shop = shop;
  }

  @Override
  public void onMeasured(int width, int height)
  {
    Logger.debug("Shopfragment onMeasured, width: " + width + " height: " + height);
    // Widths or heights of 0 or 1 mean layout has not settled; the visible flag guards against a
    // second build.
    if (width > 1 && height > 1 && !shop.visible)
    {
      shop.updateColumnCount(width, height);
      boolean hasCreatures = false;

      // The creatures category only hides the radio button and asks for creature items when a node
      // is selected.
      if (shop.selectedCategory.equals("category.creatures") && GameState.getInstance().getSelectedNode() != null)
      {
        ((RadioButton)shop.findViewById(R.id.radioBtn_temp)).setVisibility(View.GONE);
        hasCreatures = true;
      }

      // Starts at the shared default page with the column count that updateColumnCount just
      // computed.
      shop.initFlinger(ShopManager.getInstance().getItemsByCategory(shop.selectedCategory, hasCreatures), ShopDialog.defaultPage, ShopDialog.columnCount);
      shop.visible = true;
      ((FlingerView)shop.findViewById(R.id.flinger)).setMeasureListener(null);
    }
  }
}
