package garteto.tween;

/**
 * Called when a tween, a timeline or a pause ends. The source is the one that ended.
 */
public interface ActionListener {

	public void onEvent(int type, TweenEvent source);
}
