/*
 * Mutable pair of an int value and an arbitrary payload object.
 */
package garteto.data;

public class Holder {

	public int value;
	public Object payload;
	
	public int getValue()
	{
		return value;
	}
	
	public void setValue(int v)
	{
		value = v;
	}
	
	public Object getPayload()
	{
		return payload;
	}

	
	
}
