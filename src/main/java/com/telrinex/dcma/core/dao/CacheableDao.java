package com.telrinex.dcma.core.dao;

import java.util.List;

/**
 * Data access of an entity type whose rows may be held in the second-level cache.
 * 
 * @param <T> the entity type
 */
public interface CacheableDao<T> extends Dao<T> {

	/**
	 * Fetches all entities of the type.
	 * 
	 * @return {@link List} of T
	 */
	List<T> getAll();
}
