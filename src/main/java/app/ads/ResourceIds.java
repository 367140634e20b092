/*
 * Holds three fixed int resource ids in one public static array.
 */
package app.ads;

public final class ResourceIds {
    public static final int[] ids =
            {
                    2130903088, 2130903561, 2130903659
            };
}
