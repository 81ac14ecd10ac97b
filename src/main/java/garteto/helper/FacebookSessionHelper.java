package garteto.helper;

/**
 * Kept by FacebookActivity beside its session; the activity itself stores the token and expiry.
 */
public class FacebookSessionHelper {
}
