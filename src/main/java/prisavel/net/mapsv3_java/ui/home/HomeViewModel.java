/*
 * Holds the home screen's loading message and map-loaded flag as LiveData and runs the asset copy
 * whose completion sets that flag. loadMap reads the last recorded version code from shared
 * preferences and starts an AssetCopyingTask on a TaskRunner, with a flag telling whether this
 * build is newer. On completion it stores the current version and sets the flag to true; on
 * failure the message becomes the error text. getFixedSearchForBoundingBox does not touch that
 * state: it reads the four box edges and forwards them to one of thirty POI DAO queries.
 */
package prisavel.net.mapsv3_java.ui.home;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import prisavel.net.mapsv3_java.AssetCopyingTask;
import prisavel.net.mapsv3_java.BuildConfig;
import prisavel.net.mapsv3_java.Constants;
import prisavel.net.mapsv3_java.MapsApplication;
import prisavel.net.mapsv3_java.TaskRunner;
import prisavel.net.mapsv3_java.poidatabase.Poi;

import java.util.List;

import org.oscim.core.BoundingBox;

public class HomeViewModel extends ViewModel {

    /**
     * One runner per view model that both loadMap branches submit to; each loadMap call starts
     * another copy, with no check for one already running.
     */
    TaskRunner taskRunner = new TaskRunner();
    /**
     * Starts as a loading message and, within this class, is changed again only by onError, which
     * puts the exception message here; nothing resets it after a failure.
     */
    private MutableLiveData<String> mText;
    /**
     * False until a copy completes; this class only ever sets it to true, never back to false.
     */
    private MutableLiveData<Boolean> isMapLoaded;

    /**
     * Values are set synchronously in the constructor, so an observer attached later receives them
     * at once, because LiveData delivers its latest value to new observers.
     */
    public HomeViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Loading map...");
        isMapLoaded = new MutableLiveData<>();
        isMapLoaded.setValue(false);
    }

    /**
     * Exposed as read-only LiveData, so only this class can change the value.
     */
    public LiveData<String> getText() {
        return mText;
    }

    public LiveData<Boolean> getIsMapLoaded() {
        return isMapLoaded;
    }

    public void loadMap(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constants.MAIN_SHARED_PREF, Context.MODE_PRIVATE);
        // Defaults to 0 when the key is absent, so a first install always counts as newer. With
        // VERSION_CODE 332, the test 332 > 0 selects the true branch; once 332 is stored, 332 >
        // 332 is false on later runs.
        int lastExecutedAppVersion = sharedPref.getInt(Constants.LAST_MAP_UPDATED_APP_VERSION, 0);
        // The two branches differ only in the flag passed to AssetCopyingTask; their callbacks are
        // identical.
        if (BuildConfig.VERSION_CODE > lastExecutedAppVersion)
            taskRunner.executeAsync(new AssetCopyingTask(context, true), new TaskRunner.Callback<Boolean>() {
                @Override
                public void onComplete(Boolean result) {
                    // The Boolean result is not inspected, so any completion records this version;
                    // apply writes the preference asynchronously. Because the version is recorded
                    // only here, a copy that fails leaves the old value, and the next launch
                    // passes true again.
                    sharedPref.edit().putInt(Constants.LAST_MAP_UPDATED_APP_VERSION, BuildConfig.VERSION_CODE).apply();
                    // setValue must run on the main thread, so this relies on TaskRunner
                    // delivering callbacks there.
                    isMapLoaded.setValue(true);
                }

                @Override
                public void onError(Exception e) {
                    // Shows the exception's message, which may be null, and leaves isMapLoaded
                    // false.
                    mText.setValue(e.getMessage());
                }
            });
        else
            taskRunner.executeAsync(new AssetCopyingTask(context, false), new TaskRunner.Callback<Boolean>() {
                @Override
                public void onComplete(Boolean result) {
                    // A version that is not newer still records the current code and marks the map
                    // loaded, exactly as in the branch above.
                    sharedPref.edit().putInt(Constants.LAST_MAP_UPDATED_APP_VERSION, BuildConfig.VERSION_CODE).apply();
                    isMapLoaded.setValue(true);
                }

                @Override
                public void onError(Exception e) {
                    mText.setValue(e.getMessage());
                }
            });
    }

    /**
     * Picks one of six type variants inside one of five ordering branches. SHOP uses only
     * tagValue, and TOURISM_ONLY, HIGHWAY_ONLY and RAILWAY_ONLY use neither tag value. Any
     * other type, including null, falls through to the Amenity variant.
     */
    public LiveData<List<Poi>> getFixedSearchForBoundingBox(String tagValue, String otherTagValue, BoundingBox boundingBox, PoiType poiType) {
        // The box is read as four raw edges and nothing here normalises them, so which edge is
        // larger decides the query family below.
        double minLat = boundingBox.getMinLatitude();
        double maxLat = boundingBox.getMaxLatitude();
        double minLong = boundingBox.getMinLongitude();
        double maxLong = boundingBox.getMaxLongitude();
        // The comparisons are strict: latitudes 58.0 to 59.0 with longitudes 24.0 to 25.0 take
        // this first family. If either pair is equal, or NaN, none of the four tests holds and the
        // final else is used.
        if (maxLat > minLat && maxLong > minLong) {
            // Every call passes minLat, maxLat, minLong and maxLong in that order, even when a min
            // exceeds its max; only the chosen method tells the query which way the edges are
            // ordered.
            if (poiType == PoiType.TOURISM)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonW(tagValue, otherTagValue, minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.SHOP)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWShop(tagValue, minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.TOURISM_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWTourismOnly(minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.HIGHWAY_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWHighwayOnly(minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.RAILWAY_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWRailwayOnly(minLat, maxLat, minLong, maxLong);
            else
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWAmenity(tagValue, otherTagValue, minLat, maxLat, minLong, maxLong);

        } else if (maxLat > minLat && maxLong < minLong) {
            // Reached when longitudes are reversed while latitudes are in order, for example
            // minLong 179.0 and maxLong -179.0.
            if (poiType == PoiType.TOURISM)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonE(tagValue, otherTagValue, minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.SHOP)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEShop(tagValue, minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.TOURISM_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonETourismOnly(minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.HIGHWAY_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEHighwayOnly(minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.RAILWAY_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonERailwayOnly(minLat, maxLat, minLong, maxLong);
            else
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEAmenity(tagValue, otherTagValue, minLat, maxLat, minLong, maxLong);

        } else if (maxLat < minLat && maxLong > minLong) {
            // Reached when latitudes are reversed while longitudes are in order, for example
            // minLat 59.0 and maxLat 58.0.
            if (poiType == PoiType.TOURISM)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonW(tagValue, otherTagValue, minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.SHOP)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWShop(tagValue, minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.TOURISM_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWTourismOnly(minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.HIGHWAY_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWHighwayOnly(minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.RAILWAY_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWRailwayOnly(minLat, maxLat, minLong, maxLong);
            else
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWAmenity(tagValue, otherTagValue, minLat, maxLat, minLong, maxLong);

        } else if (maxLat < minLat && maxLong < minLong) {
            // Both pairs are reversed here; as in every branch, the DAO is fetched again through
            // MapsApplication.Companion on each call.
            if (poiType == PoiType.TOURISM)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonE(tagValue, otherTagValue, minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.SHOP)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonEShop(tagValue, minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.TOURISM_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonETourismOnly(minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.HIGHWAY_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonEHighwayOnly(minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.RAILWAY_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonERailwayOnly(minLat, maxLat, minLong, maxLong);
            else
                return MapsApplication.Companion.getPoiDatabase().poiDao().
                        getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonEAmenity(tagValue, otherTagValue, minLat, maxLat, minLong, maxLong);

        } else {
            // Only an equal or NaN latitude or longitude pair lands here, for example minLong and
            // maxLong both 24.0; these methods carry no ordering suffix in their names.
            if (poiType == PoiType.TOURISM)
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBox(tagValue, otherTagValue, minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.SHOP)
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxShop(tagValue, minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.TOURISM_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxTourismOnly(minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.HIGHWAY_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxHighwayOnly(minLat, maxLat, minLong, maxLong);
            else if (poiType == PoiType.RAILWAY_ONLY)
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxRailwayOnly(minLat, maxLat, minLong, maxLong);
            else
                return MapsApplication.Companion.getPoiDatabase().poiDao().getFixedSearchForBoundingBoxAmenity(tagValue, otherTagValue, minLat, maxLat, minLong, maxLong);
        }
    }

}
