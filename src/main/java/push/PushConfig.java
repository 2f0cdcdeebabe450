/*
 * Holds the push message permission name as a string constant inside a nested holder class.
 */
package push;

public final class PushConfig {

    public static final class PushPermission {
        public static final String jpushMessagePermission = "com.example.shop.permission.JPUSH_MESSAGE";
    }
}
