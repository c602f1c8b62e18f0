/*
 * Every query is built by joining the string constants below inside @Query, so Room checks and
 * compiles each one at build time and the constants must stay compile-time constants. The thirty
 * methods form five groups of six, each group with one fixed latitude clause and one longitude
 * clause, and the six differ only in the tag filter. Parameters bind by name, so a method's
 * parameter order need not match the SQL. Each call returns LiveData that Room fills off the main
 * thread and refreshes when the poi table changes.
 */
package prisavel.net.mapsv3_java.poidatabase;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

/**
 * POI searches in a bounding box: one query for each ordering of the bounds and each POI type.
 */
@Dao
public interface PoiDao {
    /**
     * Ends in a space because the WHERE condition is appended directly; SELECT * maps every column
     * onto Poi's public fields.
     */
    String SELECT = "SELECT * FROM poi WHERE ";
    /**
     * BETWEEN is inclusive at both ends and matches nothing when minLat exceeds maxLat, which is
     * why LAT_S_N exists.
     */
    String LAT_N_S = "lat BETWEEN :minLat AND :maxLat";
    /**
     * Swaps the bounds: with minLat 59.45 and maxLat 59.43 it reads BETWEEN 59.43 AND 59.45 and
     * matches 59.44.
     */
    String LAT_S_N = "lat BETWEEN :maxLat AND :minLat";
    /**
     * Like LAT_N_S, inclusive and empty when minLong exceeds maxLong; the leading space and AND
     * join it to the latitude clause.
     */
    String LON_E_W = " AND lon BETWEEN :minLong AND :maxLong";
    /**
     * Matches the two ends of a box crossing the antimeridian: minLong 179 and maxLong -179 take
     * 179.5 and -179.5 but not 0.0. The parentheses keep OR from escaping the AND with the
     * latitude clause.
     */
    String LON_W_E = " AND (lon >= :minLong OR lon <= :maxLong)";
    /**
     * A null in the IN list never compares equal, so passing otherTagValue as null filters on
     * tagValue alone.
     */
    String TOURISM = " AND tourism IN (:tagValue, :otherTagValue)";
    /**
     * Single value; a null tagValue matches no row since = NULL is never true.
     */
    String SHOP = " AND shop = :tagValue";
    /**
     * The ONLY filters take no tag value and accept any non-null tag of that kind.
     */
    String TOURISM_ONLY = " AND tourism IS NOT NULL";
    String HIGHWAY_ONLY = " AND highway IS NOT NULL";
    String RAILWAY_ONLY = " AND railway IS NOT NULL";
    /**
     * Same two-value rule as TOURISM, applied to the amenity column.
     */
    String AMENITY = " AND amenity IN (:tagValue, :otherTagValue)";

    // North above south, east of west.
    @Query(SELECT + LAT_N_S + LON_E_W + TOURISM)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonW(String tagValue, String otherTagValue, double minLat, double maxLat, double minLong, double maxLong);

    /**
     * Shop variants bind only tagValue; there is no second value to pass.
     */
    @Query(SELECT + LAT_N_S + LON_E_W + SHOP)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWShop(String tagValue, double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_N_S + LON_E_W + TOURISM_ONLY)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWTourismOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_N_S + LON_E_W + HIGHWAY_ONLY)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWHighwayOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_N_S + LON_E_W + RAILWAY_ONLY)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWRailwayOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_N_S + LON_E_W + AMENITY)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWAmenity(String tagValue, String otherTagValue, double minLat, double maxLat, double minLong, double maxLong);


    // Longitudes inverted: the box crosses the 180° meridian.
    @Query(SELECT + LAT_N_S + LON_W_E + TOURISM)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonE(String tagValue, String otherTagValue, double minLat, double maxLat, double minLong, double maxLong);

    /**
     * The wrap-around longitude clause expects minLong to hold the western bound, larger than
     * maxLong, e.g. 179 and -179.
     */
    @Query(SELECT + LAT_N_S + LON_W_E + SHOP)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEShop(String tagValue, double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_N_S + LON_W_E + TOURISM_ONLY)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonETourismOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_N_S + LON_W_E + HIGHWAY_ONLY)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEHighwayOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_N_S + LON_W_E + RAILWAY_ONLY)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonERailwayOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_N_S + LON_W_E + AMENITY)
    LiveData<List<Poi>> getFixedSearchForBBLatNLargerThanLatSLonWLargerThanLonEAmenity(String tagValue, String otherTagValue, double minLat, double maxLat, double minLong, double maxLong);


    // Latitudes inverted.
    @Query(SELECT + LAT_S_N + LON_E_W + TOURISM)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonW(String tagValue, String otherTagValue, double minLat, double maxLat, double minLong, double maxLong);

    /**
     * Here minLat holds the larger latitude, since the clause reads BETWEEN :maxLat AND :minLat.
     */
    @Query(SELECT + LAT_S_N + LON_E_W + SHOP)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWShop(String tagValue, double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_S_N + LON_E_W + TOURISM_ONLY)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWTourismOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_S_N + LON_E_W + HIGHWAY_ONLY)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWHighwayOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_S_N + LON_E_W + RAILWAY_ONLY)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWRailwayOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_S_N + LON_E_W + AMENITY)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonELargerThanLonWAmenity(String tagValue, String otherTagValue, double minLat, double maxLat, double minLong, double maxLong);


    // Both pairs inverted.
    @Query(SELECT + LAT_S_N + LON_W_E + TOURISM)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonE(String tagValue, String otherTagValue, double minLat, double maxLat, double minLong, double maxLong);

    /**
     * Combines both swaps, e.g. minLat 1.0, maxLat 0.0, minLong 179, maxLong -179.
     */
    @Query(SELECT + LAT_S_N + LON_W_E + SHOP)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonEShop(String tagValue, double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_S_N + LON_W_E + TOURISM_ONLY)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonETourismOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_S_N + LON_W_E + HIGHWAY_ONLY)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonEHighwayOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_S_N + LON_W_E + RAILWAY_ONLY)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonERailwayOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_S_N + LON_W_E + AMENITY)
    LiveData<List<Poi>> getFixedSearchForBBLatSLargerThanLatNLonWLargerThanLonEAmenity(String tagValue, String otherTagValue, double minLat, double maxLat, double minLong, double maxLong);


    // An equal pair, or a NaN bound.
    @Query(SELECT + LAT_N_S + LON_E_W + TOURISM)
    LiveData<List<Poi>> getFixedSearchForBoundingBox(String tagValue, String otherTagValue, double minLat, double maxLat, double minLong, double maxLong);

    /**
     * SQL identical to the first group; with equal bounds, BETWEEN 59.4363 AND 59.4363 keeps only
     * rows at exactly that value.
     */
    @Query(SELECT + LAT_N_S + LON_E_W + SHOP)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxShop(String tagValue, double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_N_S + LON_E_W + TOURISM_ONLY)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxTourismOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_N_S + LON_E_W + HIGHWAY_ONLY)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxHighwayOnly(double minLat, double maxLat, double minLong, double maxLong);

    @Query(SELECT + LAT_N_S + LON_E_W + RAILWAY_ONLY)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxRailwayOnly(double minLat, double maxLat, double minLong, double maxLong);

    /**
     * Ends the fallback group; its SQL matches
     * getFixedSearchForBBLatNLargerThanLatSLonELargerThanLonWAmenity.
     */
    @Query(SELECT + LAT_N_S + LON_E_W + AMENITY)
    LiveData<List<Poi>> getFixedSearchForBoundingBoxAmenity(String tagValue, String otherTagValue, double minLat, double maxLat, double minLong, double maxLong);
}
