// Stand-in for the Tapjoy SDK's com.tapjoy.TJError: why a placement request failed.
package com.tapjoy;

public class TJError {
	public final int code;
	public final String message;

	public TJError(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
