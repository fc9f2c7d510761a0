package com.telrinex.dcma.util.pool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This is a abstract factory class for the object pool, that holds pools of objects which are to be borrowed and returned. It
 * automatically keeps a check on the extra and the expired objects.
 * 
 */
public abstract class ObjectPoolFactory<K, T> {

	/**
	 * objectPoolMap Map<K, ObjectPool<T>>.
	 */
	private Map<K, ObjectPool<T>>	objectPoolMap	= null;

	/**
	 * scheduledExecutorService ScheduledExecutorService.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Constructor of the class ObjectPoolFactory.
	 * 
	 * @param initialCapacity int
	 * @param validationTime int
	 */
	public ObjectPoolFactory(int initialCapacity, int validationTime) {
		this.objectPoolMap = new HashMap<K, ObjectPool<T>>(initialCapacity);
		this.scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The initial delay and the period are both validationTime seconds. With a fixed delay and
		// one thread, runs never overlap, and each starts only after the previous one ends.
		this.scheduledExecutorService.scheduleWithFixedDelay(new ValidateThread(), validationTime, validationTime, TimeUnit.SECONDS);
	}

	/**
	 * API to get the connection pool.
	 * 
	 * @param k K
	 * @param objects Object...
	 * @return ObjectPool<T>
	 * @throws Exception
	 */
	public ObjectPool<T> getConnectionPool(K k, Object... objects) throws Exception {
		ObjectPool<T> objectPool = null;
		// Lookup and insert share one lock, so two callers for the same key get one pool. The key
		// is not passed to createObjectPool, and if it throws, nothing is stored.
		synchronized (this) {
			if ((objectPool = objectPoolMap.get(k)) == null) {
				objectPool = createObjectPool(objects);
				objectPoolMap.put(k, objectPool);
			} else {
				// A pool emptied by expiry is initialized again before it is handed out.
				objectPool.wakeUp();
			}
		}
		return objectPool;
	}

	/**
	 * API to shutdown the already created scheduled executor service.
	 */
	public void shutdown() {
		if (null != scheduledExecutorService) {
			// Stops further validation runs only; the pools and their objects are left as they
			// are.
			this.scheduledExecutorService.shutdown();
		}
	}

	/**
	 * API to clean all the pools of the object pool.
	 */
	public void cleanAllPools() {
		if (null != objectPoolMap) {
			if (!objectPoolMap.isEmpty()) {
				Iterator<K> poolIterator = objectPoolMap.keySet().iterator();
				ObjectPool<T> objectPool = null;
				K key = null;
				while (poolIterator.hasNext()) {
					key = poolIterator.next();
					objectPool = objectPoolMap.get(key);
					objectPool.cleanPool();
				}
			}
		}
	}

	/**
	 * API to create an object pool.
	 * 
	 * @param objects Object...
	 * @return ObjectPool<T>
	 * @throws Exception
	 */
	public abstract ObjectPool<T> createObjectPool(Object... objects) throws Exception;

	/**
	 * This is an implementation of the Runnable so that a separate thread is run in the background to remove the expired and the extra
	 * objects.
	 */
	private class ValidateThread implements Runnable {

		@Override
		public void run() {
			synchronized (ObjectPoolFactory.this) {
			if (null != objectPoolMap) {
				if (!objectPoolMap.isEmpty()) {
					Iterator<K> poolIterator = objectPoolMap.keySet().iterator();
					ObjectPool<T> objectPool = null;
					K key = null;
					while (poolIterator.hasNext()) {
						key = poolIterator.next();
						objectPool = objectPoolMap.get(key);
						// Trims each pool to maxObject and drops objects idle longer than that
						// pool's expire time.
						objectPool.removeExtraAndExpiredObjects();
					}
				}
			}
			}
		}
	}
}
