/*
 * Holds the shared-preferences file name, built from the application id, and one key name.
 */
package prisavel.net.mapsv3_java;

public class Constants {
    public static final String MAIN_SHARED_PREF = BuildConfig.APPLICATION_ID + "_KEY";
    public static final String LAST_MAP_UPDATED_APP_VERSION = "LAST_MAP_UPDATED_APP_VERSION";

}
