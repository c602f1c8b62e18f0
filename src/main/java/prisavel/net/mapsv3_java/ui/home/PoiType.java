package prisavel.net.mapsv3_java.ui.home;

/**
 * The POI type that picks the query variant of HomeViewModel.getFixedSearchForBoundingBox.
 */
public enum PoiType {
    TOURISM, SHOP, TOURISM_ONLY, HIGHWAY_ONLY, RAILWAY_ONLY, AMENITY
}
