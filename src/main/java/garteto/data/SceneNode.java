/*
 * Plain holder that pairs a scene actor and a tinted grid image with a column, row and position.
 */
package garteto.data;

import com.badlogic.gdx.scenes.scene2d.Actor;

import garteto.grid.TintedImage;

public class SceneNode {
	public Actor actor;
    public TintedImage cell;
    public int column;
    public int row;
    public float x;
    public float y;
}
