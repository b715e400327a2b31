package com.velnerel.wochu.dao;

/**
 * Marker type of the DAOs of this package (see BaseDao).
 */
public interface TDao {

}
