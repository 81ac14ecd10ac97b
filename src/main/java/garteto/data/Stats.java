package garteto.data;

/**
 * Plain counters; base and bonus start at zero like the other fields.
 */
public class Stats{

	public boolean active;
	public boolean enabled;
	public int count;
	public int maxCount;
	public int level;
	public int limit;
	public int total;
	public int base = 0;
	public int bonus = 0;
}
