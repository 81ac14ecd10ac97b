/*
 * Holds one page of listed items, a cursor to the next page, paging indexes and texts.
 */
package garteto.data;

import java.util.List;

public class ResultPage {

	public List items;

	public String nextCursor;
	public String label;
	public String hint;
	
	/**
	 * Both indexes start at -1 until they are set.
	 */
	public int endIndex = -1;
	public int startIndex = -1;
	public int pageSize;
	public int pageIndex;
	
}
