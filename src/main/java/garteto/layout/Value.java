package garteto.layout;

/**
 * Base class for values of cell properties, which are resolved against a widget or a cell. Custom implementations can be created
 * for arbitrary calculations.
 */
public abstract class Value {
	/** Returns a value that is always zero. */
	static public final Value ZERO = new ZeroValue();

	/** Returns a value that is the minWidth for the cell widget, or 0 if there is no widget. */
	static public Value MIN_WIDTH = new MinWidthValue();
	/** Returns a value that is the minHeight for the cell widget, or 0 if there is no widget. */
	static public Value MIN_HEIGHT = new MinHeightValue();
	/** Returns a value that is the prefWidth for the cell widget, or 0 if there is no widget. */
	static public Value PREF_WIDTH = new PrefWidthValue();
	/** Returns a value that is the prefHeight for the cell widget, or 0 if there is no widget. */
	static public Value PREF_HEIGHT = new PrefHeightValue();
	/** Returns a value that is the maxWidth for the cell widget, or 0 if there is no widget. */
	static public Value MAX_WIDTH = new MaxWidthValue();
	/** Returns a value that is the maxHeight for the cell widget, or 0 if there is no widget. */
	static public Value MAX_HEIGHT = new MaxHeightValue();
    
    /**
     * The resolved number passes through the toolkit's width conversion, so the result depends on
     * Toolkit.instance.
     */
    public float getWidth (Object widget) {
		return Toolkit.instance.width(resolve(widget));
	}

    public float getHeight (Object widget) {
		return Toolkit.instance.height(resolve(widget));
	}

    public float getWidth (Cell cell) {
		return Toolkit.instance.width(resolve(cell));
	}

    public float getHeight (Cell cell) {
		return Toolkit.instance.height(resolve(cell));
	}
    
    /**
     * Overloads are picked by static type: a Cell passed through an Object variable reaches this
     * method, not resolve(Cell).
     */
    abstract public float resolve (Object widget);
    
    abstract public float resolve (Cell cell);
    
    /**
     * A value that can only be resolved against a cell.
     */
    public abstract static class CellOnlyValue extends Value {
    	
    	/**
    	 * A subclass that does not override this cannot be resolved against a widget.
    	 * resolve(Cell) is still left to subclasses.
    	 */
    	public float resolve (Object context) {
    		throw new UnsupportedOperationException("This value can only be used for a cell property.");
    	}
    }
    
    /**
	 * Uses a fixed, absolute value.
	 */
	static public class Fixed extends Value {
		/**
		 * This is set only in the constructor, so one instance can be shared among cells and
		 * sides.
		 */
		private float value;

		/** Creates a fixed value. */
		public Fixed (float value) {
			this.value = value;
		}

		public float resolve (Object widget) {
			return value;
		}
		
		public float resolve (Cell context) {
			return value;
		}
	}
}
