package garteto.layout;

/**
 * A cell in a table. This class holds the widget in the cell and defines the constraints the table uses to layout the widget. A cell
 * is also used to define the padding around a widget.
 */
public class Cell {
    /**
     * setWidget dereferences this, so a cell needs a table before setWidget is called. clear()
     * sets it to null, so setTable must be called again after clear().
     */
    private Table2 table;

    /**
     * A null Value means "not set": merge leaves the receiver's value in place for it, and
     * defaults() fills every one of them.
     */
    Value minWidth, minHeight;
    Value prefWidth, prefHeight;
    Value maxWidth, maxHeight;
    Value padTop, padLeft, padBottom, padRight;
    Value widgetPadTop, widgetPadLeft, widgetPadBottom, widgetPadRight;
    /**
     * Boxed types let null mean "not set", the same as the Value fields, so merge can skip them.
     */
    Float scaleX, scaleY;
    Integer align;
    Integer expandX, expandY;
    Integer colspan;
    Boolean fillX, fillY;
    Boolean debug;
    Object widget;

    float widgetX, widgetY, widgetWidth, widgetHeight;
    /**
     * A cellIndex of -1 marks a cell that is not placed in a table; clear() restores it.
     */
    int column, row, cellIndex = -1;
    boolean endRow;
    float computedPadTop, computedPadLeft, computedPadBottom, computedPadRight;

    /**
     * Sets the table this cell belongs to.
     */
    public void setTable (Table2 table) {
        this.table = table;
    }

    /**
     * Clears all values of the cell.
     * @see #clear()
     */
    public void clearValues () {
        // Only the constraint properties are cleared. The widget, table, row and column and bounds
        // stay; clear() handles the widget and table.
        minWidth = null;
        minHeight = null;
        prefWidth = null;
        prefHeight = null;
        maxWidth = null;
        maxHeight = null;

        padTop = null;
        padLeft = null;
        padBottom = null;
        padRight = null;

        widgetPadTop = null;
        widgetPadLeft = null;
        widgetPadBottom = null;
        widgetPadRight = null;

        scaleX = null;
        scaleY = null;

        align = null;
        expandX = null;
        expandY = null;
        debug = null;
        colspan = null;
        fillX = null;
        fillY = null;
    }

    /**
     * Removes the widget and the table from the cell.
     * @see #clearValues()
     */
    public void clear () {
        // Constraint values, column, row and bounds are kept; clearValues() resets the
        // constraints.
        widget = null;
        table = null;
        endRow = false;
        cellIndex = -1;
    }

    /**
     * Copies all values from the specified cell.
     */
    void assignFrom (Cell cell) {
        // Unlike merge, this copies nulls too, so unset values in the source unset them here.
        // Value instances are shared, not duplicated. The widget, table and position are not
        // copied.
        minWidth = cell.minWidth;
        minHeight = cell.minHeight;
        prefWidth = cell.prefWidth;
        prefHeight = cell.prefHeight;
        maxWidth = cell.maxWidth;
        maxHeight = cell.maxHeight;
        padTop = cell.padTop;
        padLeft = cell.padLeft;
        padBottom = cell.padBottom;
        padRight = cell.padRight;
        widgetPadTop = cell.widgetPadTop;
        widgetPadLeft = cell.widgetPadLeft;
        widgetPadBottom = cell.widgetPadBottom;
        widgetPadRight = cell.widgetPadRight;
        scaleX = cell.scaleX;
        scaleY = cell.scaleY;
        align = cell.align;
        expandX = cell.expandX;
        expandY = cell.expandY;
        debug = cell.debug;
        colspan = cell.colspan;
        fillX = cell.fillX;
        fillY = cell.fillY;
    }

    /**
     * Adds the specified cell ignoring null values.
     */
    void merge (Cell cell) {
        // A null cell is a no-op. Only set fields overwrite, so merging several cells in turn lets
        // the last one that sets a property win.
        if (cell == null) return;
        if (cell.minWidth != null) minWidth = cell.minWidth;
        if (cell.minHeight != null) minHeight = cell.minHeight;
        if (cell.prefWidth != null) prefWidth = cell.prefWidth;
        if (cell.prefHeight != null) prefHeight = cell.prefHeight;
        if (cell.maxWidth != null) maxWidth = cell.maxWidth;
        if (cell.maxHeight != null) maxHeight = cell.maxHeight;
        if (cell.padTop != null) padTop = cell.padTop;
        if (cell.padLeft != null) padLeft = cell.padLeft;
        if (cell.padBottom != null) padBottom = cell.padBottom;
        if (cell.padRight != null) padRight = cell.padRight;
        if (cell.widgetPadTop != null) widgetPadTop = cell.widgetPadTop;
        if (cell.widgetPadLeft != null) widgetPadLeft = cell.widgetPadLeft;
        if (cell.widgetPadBottom != null) widgetPadBottom = cell.widgetPadBottom;
        if (cell.widgetPadRight != null) widgetPadRight = cell.widgetPadRight;
        if (cell.scaleX != null) scaleX = cell.scaleX;
        if (cell.scaleY != null) scaleY = cell.scaleY;
        if (cell.align != null) align = cell.align;
        if (cell.expandX != null) expandX = cell.expandX;
        if (cell.expandY != null) expandY = cell.expandY;
        if (cell.debug != null) debug = cell.debug;
        if (cell.colspan != null) colspan = cell.colspan;
        if (cell.fillX != null) fillX = cell.fillX;
        if (cell.fillY != null) fillY = cell.fillY;
    }

    /**
     * Sets the widget in this cell.
     * @return This cell, for chaining.
     */
    public Cell setWidget (Object widget) {
    	// The toolkit stores the widget; this throws if no table has been set.
    	table.toolkit.setWidget(table, this, widget);
        return this;
    }

    /**
     * Returns the widget in this cell, or null.
     */
    public Object getWidget () {
        return widget;
    }

    /**
     * Sets the min, pref and max width of the cell.
     * @return This cell, for chaining.
     */
    public Cell setWidth (Value width) {
        // The same Value goes to min, pref and max, so the cell can neither grow nor shrink on
        // this axis.
        minWidth = width;
        prefWidth = width;
        maxWidth = width;
        return this;
    }

    /**
     * Sets the min, pref and max height of the cell.
     * @return This cell, for chaining.
     */
    public Cell setHeight (Value height) {
        minHeight = height;
        prefHeight = height;
        maxHeight = height;
        return this;
    }

    /**
     * Sets the width of the cell to a fixed value.
     * @return This cell, for chaining.
     */
    public Cell setWidth (float width) {
        // For example, setWidth(50) pins min, pref and max width to 50.
        setWidth(new Value.Fixed(width));
        return this;
    }

    /**
     * Sets the height of the cell to a fixed value.
     * @return This cell, for chaining.
     */
    public Cell setHeight (float height) {
        setHeight(new Value.Fixed(height));
        return this;
    }

    /**
     * Sets the space on each side of the cell.
     * @return This cell, for chaining.
     */
    public Cell setSpace (float space) {
        // Zero is allowed. Fixed has no setter, so one instance can serve all four sides.
        if (space < 0) throw new IllegalArgumentException("space cannot be < 0.");
        Value.Fixed fixed = new Value.Fixed(space);
        padTop = fixed;
        padLeft = fixed;
        padBottom = fixed;
        padRight = fixed;
        return this;
    }

    /**
     * Sets the top space for this cell.
     * @return This cell, for chaining.
     */
    public Cell setSpaceTop (float padTop) {
        // The space setters write the pad fields, not the widgetPad fields.
        if (padTop < 0) throw new IllegalArgumentException("spaceTop cannot be < 0.");
        this.padTop = new Value.Fixed(padTop);
        return this;
    }

    /**
     * Sets the right space for this cell.
     * @return This cell, for chaining.
     */
    public Cell setSpaceRight (float padRight) {
        if (padRight < 0) throw new IllegalArgumentException("spaceRight cannot be < 0.");
        this.padRight = new Value.Fixed(padRight);
        return this;
    }

    /**
     * Sets the scale on both axes to 1.
     * @return This cell, for chaining.
     */
    public Cell unitScale () {
        // defaults() sets the scale to 0, so this is needed to get a scale of 1.
        scaleX = 1f;
        scaleY = 1f;
        return this;
    }

    /**
     * Sets expand x and expand y to 1.
     * @return This cell, for chaining.
     */
    public Cell expand () {
        expandX = 1;
        expandY = 1;
        return this;
    }

    /**
     * Returns true if this cell is set to debug.
     */
    public boolean isDebug () {
        // An unset debug flag (null) counts as false.
        return debug != null && debug;
    }

    /**
     * Sets the actual bounds of the widget in this cell, including the padding and space around the widget.
     */
    public void setBounds (float x, float y, float width, float height) {
        // This only stores the bounds; nothing here triggers a layout.
        widgetX = x;
        widgetY = y;
        widgetWidth = width;
        widgetHeight = height;
    }

    /**
     * Returns the x position of the cell relative to the table, including the padding and space around the widget.
     */
    public float getX () {
        return widgetX;
    }

    /**
     * Returns the y position of the cell relative to the table, including the padding and space around the widget.
     */
    public float getY () {
        return widgetY;
    }

    /**
     * Sets the y position of the cell relative to the table, including the padding and space around the widget.
     */
    public void setY (float y) {
        widgetY = y;
    }

    /**
     * Returns the width of the cell, including the padding and space around the widget.
     */
    public float getWidth () {
        return widgetWidth;
    }

    /**
     * Returns the hight of the cell, including the padding and space around the widget.
     */
    public float getHeight () {
        return widgetHeight;
    }

    /**
     * Sets all values of the cell to their defaults.
     */
    void defaults () {
        // Min, pref and max follow the widget's own sizes. fillX and fillY stay null, and the
        // scale is 0, not 1. The alignment is 1, and colspan is 1.
        minWidth = Value.MIN_WIDTH;
        minHeight = Value.MIN_HEIGHT;
        prefWidth = Value.PREF_WIDTH;
        prefHeight = Value.PREF_HEIGHT;
        maxWidth = Value.MAX_WIDTH;
        maxHeight = Value.MAX_HEIGHT;
        padTop = Value.ZERO;
        padLeft = Value.ZERO;
        padBottom = Value.ZERO;
        padRight = Value.ZERO;
        widgetPadTop = Value.ZERO;
        widgetPadLeft = Value.ZERO;
        widgetPadBottom = Value.ZERO;
        widgetPadRight = Value.ZERO;
        scaleX = 0f;
        scaleY = 0f;
        align = 1;
        expandX = 0;
        expandY = 0;
        debug = false;
        colspan = 1;
        fillX = null;
        fillY = null;
    }
}
