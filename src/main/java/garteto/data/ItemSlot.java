/*
 * Plain holder for a slot's label, enabled flag and index.
 */
package garteto.data;

public class ItemSlot {
	public String label;
    public boolean enabled;
    public int index;
}
