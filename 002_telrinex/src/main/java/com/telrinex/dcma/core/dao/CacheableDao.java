package com.telrinex.dcma.core.dao;

/**
 * Data access of an entity type whose rows may be held in the second-level cache.
 * 
 * @param <T> the entity type
 */
public interface CacheableDao<T> extends Dao<T> {
}
