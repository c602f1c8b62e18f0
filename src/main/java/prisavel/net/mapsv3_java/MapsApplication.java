package prisavel.net.mapsv3_java;

import android.app.Application;

import androidx.room.Room;

import prisavel.net.mapsv3_java.poidatabase.PoiDatabase;

/**
 * Builds the POI database once, over the file that AssetCopyingTask fills.
 */
public class MapsApplication extends Application {
    /** The bundled asset's name and the database's file name in the databases folder. */
    public static final String POI_DATABASE_NAME = "pois.db";
    private static PoiDatabase poiDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        poiDatabase = Room.databaseBuilder(this, PoiDatabase.class, POI_DATABASE_NAME).build();
    }

    public static class Companion {
        public static PoiDatabase getPoiDatabase() {
            return poiDatabase;
        }
    }
}
