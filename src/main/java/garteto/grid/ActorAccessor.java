/*
 * Exposes scene2d Actor properties to the tween Accessor interface as small float arrays. The
 * Object overloads cast the target to Actor and hand off to the Actor overloads, which read or
 * write one to three floats depending on the tween type. getValues reports how many slots it
 * filled, so the caller knows how much of the array is meaningful.
 */
package garteto.grid;

import com.badlogic.gdx.scenes.scene2d.Actor;
import garteto.tween.Accessor;

public class ActorAccessor implements Accessor {
	
	public int getValues(Object target, int tweenType, float[] returnValues) {
		// The cast throws ClassCastException when the target is not an Actor.
		return getValues((Actor) target, tweenType, returnValues);
	}
	
	public void setValues(Object target, int tweenType, float[] newValues) {
		setValues((Actor) target, tweenType, newValues);
	}

	// Types: 1 position, 2 rotation, 3 scale, 4 alpha, 5 tint, 6 x, 7 y, 8 size
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		// Returns the number of slots written. For example, type 5 fills [r, g, b] and returns 3,
		// so returnValues must have room for at least three floats.
		switch(tweenType) {
		case 1: 		returnValues[0] = target.getX();
						returnValues[1] = target.getY();
						return 2;
						
		case 2:			returnValues[0] = target.getRotation();
						return 1;

		case 3:			returnValues[0] = target.getScaleX();
						returnValues[1] = target.getScaleY();
						return 2;

		case 4:			returnValues[0] = target.getColor().a;
						return 1;

		case 5:			returnValues[0] = target.getColor().r;
						returnValues[1] = target.getColor().g;
						returnValues[2] = target.getColor().b;
						return 3;
						
		case 6:			returnValues[0] = target.getX();
						return 1;
			
		case 7:			returnValues[0] = target.getY();
						return 1;

		case 8:			returnValues[0] = target.getWidth();
						returnValues[1] = target.getHeight();
						return 2;
						
		// An unknown type fails the assertion only when assertions are enabled; otherwise the
		// caller gets -1.
		default: 		assert false; return -1;
		}
	}

	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch(tweenType) {
		case 1: 		target.setX(newValues[0]);
						target.setY(newValues[1]);
						break;
						
		case 2:			target.setRotation(newValues[0]);
						break;

		case 3:			target.setScaleX(newValues[0]);
						target.setScaleY(newValues[1]);
						break;

		// Writes straight into the Color that getColor returns, so the actor's own tint changes
		// without a setter.
		case 4:			target.getColor().a = newValues[0];
						break;

		case 5:			target.getColor().r = newValues[0];
						target.getColor().g = newValues[1];
						target.getColor().b = newValues[2];
						break;
						
		case 6:			target.setX(newValues[0]);
						break;

		case 7:			target.setY(newValues[0]);
						break;

		case 8:			target.setWidth(newValues[0]);
						target.setHeight(newValues[1]);
						break;
						
		// An unknown type changes nothing when assertions are disabled.
		default: 		assert false; break;
		}
	}
}
