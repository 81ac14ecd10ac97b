package garteto.data;

/**
 * A shop entry, Item or Creature, as the fling views and the shop list it.
 */
public interface ItemData extends com.calnoria.android.view.flingview.ItemData {
}
