/*
 * Plain data for one queued bubble entry: text, font style tag, alignment, display type and hold
 * delay.
 */
package garteto.speech;

public class DialogItem
{
	public int delay = 2;
	public String value;
	public String align = "center";
	public String type = "simple";
	public String style;
	
	public boolean skipAnim = false;
	
	public DialogItem() 
	{
	
	}
}
