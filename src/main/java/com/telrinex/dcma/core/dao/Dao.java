package com.telrinex.dcma.core.dao;

/**
 * Data access of one entity type.
 * 
 * @param <T> the entity type
 */
public interface Dao<T> {

	/**
	 * Saves a new entity.
	 * 
	 * @param object T
	 */
	void create(T object);

	/**
	 * Saves a new or changed entity.
	 * 
	 * @param object T
	 */
	void saveOrUpdate(T object);

	/**
	 * Deletes an entity.
	 * 
	 * @param object T
	 */
	void remove(T object);

	/**
	 * Detaches an entity from the current session.
	 * 
	 * @param object T
	 */
	void evict(T object);
}
