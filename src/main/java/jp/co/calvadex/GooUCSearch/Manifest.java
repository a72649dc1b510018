/*
 * Holds the app's custom permission names as string constants, grouped under a nested permission
 * class.
 */
package jp.co.calvadex.GooUCSearch;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "jp.co.calvadex.GooUCSearch.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "jp.co.calvadex.GooUCSearch.permission.MAPS_RECEIVE";
    }
}
