/*
 * Holds three text labels plus a defaultText that starts as null.
 */
package garteto.data;

public class Labels {

	public String firstText;
	public String secondText;
	public String thirdText;
	public String defaultText = null;
	
	public Labels(){		
	}
}
