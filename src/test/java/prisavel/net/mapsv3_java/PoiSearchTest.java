/*
 * Starts the app with MainActivityTest.startLoaded before each test, so the asset copy is done,
 * then compares the sorted names of the POIs each search returns. Expected names come from the
 * shipped data, plus three rows the ordering test inserts through Room's open helper.
 */
package prisavel.net.mapsv3_java;

import static org.junit.Assert.assertEquals;
import static prisavel.net.mapsv3_java.MainActivityTest.await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.core.BoundingBox;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import prisavel.net.mapsv3_java.ui.home.HomeViewModel;
import prisavel.net.mapsv3_java.ui.home.PoiType;

/**
 * Searches the shipped POI data through HomeViewModel, with the map loaded by MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchTest {
    /**
     * BoundingBox takes south, west, north, east: a small box of central Tallinn.
     */
    private static final BoundingBox TALLINN = new BoundingBox(59.43, 24.73, 59.45, 24.76);
    private HomeViewModel homeViewModel;

    @Before
    public void startApp() throws InterruptedException {
        homeViewModel = MainActivityTest.homeViewModel(MainActivityTest.startLoaded());
    }

    @After
    public void closeDatabase() {
        MapsApplication.Companion.getPoiDatabase().close();
    }

    private List<String> names(String tagValue, String otherTagValue, BoundingBox box, PoiType type) throws InterruptedException {
        // Waits past the initial null that the LiveData holds before Room's first result; sorting
        // makes the order of rows irrelevant.
        return await(homeViewModel.getFixedSearchForBoundingBox(tagValue, otherTagValue, box, type), pois -> pois != null)
                .stream().map(poi -> poi.name).sorted().collect(Collectors.toList());
    }

    @Test
    public void findsAmenitiesInCentralTallinn() throws InterruptedException {
        assertEquals(Arrays.asList("Maiasmokk", "Olde Hansa"), names("restaurant", "cafe", TALLINN, PoiType.AMENITY));
    }

    @Test
    public void eachTypePicksItsTag() throws InterruptedException {
        assertEquals(Arrays.asList("Rimi Solaris"), names("supermarket", null, TALLINN, PoiType.SHOP));
        assertEquals(Arrays.asList("Estonian Maritime Museum", "Hotel Telegraaf"), names("hotel", "museum", TALLINN, PoiType.TOURISM));
        assertEquals(Arrays.asList("Estonian Maritime Museum", "Hotel Telegraaf"), names(null, null, TALLINN, PoiType.TOURISM_ONLY));
        assertEquals(Arrays.asList("Viru"), names(null, null, TALLINN, PoiType.HIGHWAY_ONLY));
        assertEquals(Arrays.asList("Balti jaam"), names(null, null, TALLINN, PoiType.RAILWAY_ONLY));
        // A null type is accepted and still finds the pharmacy by its tag value.
        assertEquals(Arrays.asList("Raeapteek"), names("pharmacy", null, TALLINN, null));
        // A box away from the data yields an empty list, not null.
        assertEquals(Arrays.asList(), names("restaurant", "cafe", new BoundingBox(50.0, 10.0, 51.0, 11.0), PoiType.AMENITY));
    }

    @Test
    public void eachBoundOrderingFindsItsPois() throws InterruptedException {
        String insert = "INSERT INTO poi (id, name, lat, lon, amenity) VALUES (?, ?, 0.5, ?, 'cafe')";
        // Each row sits at latitude 0.5 as a cafe; longitudes 179.5 and -179.5 lie on either side
        // of the antimeridian and 0.0 lies between.
        for (Object[] row : new Object[][]{{100, "East", 179.5}, {101, "West", -179.5}, {102, "Greenwich", 0.0}})
            MapsApplication.Companion.getPoiDatabase().getOpenHelper().getWritableDatabase().execSQL(insert, row);

        // Latitudes given north first, the swapped case, still find the two central POIs.
        assertEquals(Arrays.asList("Maiasmokk", "Olde Hansa"),
                names("restaurant", "cafe", new BoundingBox(59.45, 24.73, 59.43, 24.76), PoiType.AMENITY));
        // West bound 179 above east bound -179: 179.5 and -179.5 match, Greenwich at 0.0 does not.
        assertEquals(Arrays.asList("East", "West"), names("cafe", null, new BoundingBox(0.0, 179.0, 1.0, -179.0), PoiType.AMENITY));
        assertEquals(Arrays.asList("East", "West"), names("cafe", null, new BoundingBox(1.0, 179.0, 0.0, -179.0), PoiType.AMENITY));
        // Equal latitudes, which only Olde Hansa matches.
        assertEquals(Arrays.asList("Olde Hansa"), names("restaurant", null, new BoundingBox(59.4363, 24.73, 59.4363, 24.76), PoiType.AMENITY));
    }
}
