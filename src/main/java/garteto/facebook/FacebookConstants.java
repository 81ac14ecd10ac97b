package garteto.facebook;

/**
 * Facebook settings: the permissions asked for at login (the profile's e-mail and posting photos).
 */
public class FacebookConstants {
    public static final String[] PERMISSIONS = new String[] { "email", "publish_actions" };
}
