package com.telrinex.dcma.util.pool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is an abstraction of a generic object pool that holds objects.<br>
 * The objects are borrowed, returned and will be removed if they are inactive for a certain period of time.
 * 
 */
public abstract class ObjectPool<T> {

	/**
	 * pool ConcurrentExpireQueue<T>.
	 */
	protected ConcurrentExpireQueue<T>	pool;

	/**
	 * maxObject int.
	 */
	protected int						maxObject;

	/**
	 * minObject int.
	 */
	protected int						minObject;

	/**
	 * expireTime int.
	 */
	protected int						expireTime;

	/**
	 * isSleepState boolean.
	 */
	private boolean						isSleepState	= false;

	/**
	 * Constructor of the class ObjectPool.
	 * 
	 * @param minObject int
	 * @param maxObject int
	 * @param expireTime int
	 * @throws Exception
	 */
	public ObjectPool(int minObject, int maxObject, int expireTime) throws Exception {
		this.minObject = minObject;
		this.maxObject = maxObject;
		this.expireTime = expireTime;
		this.pool = new ConcurrentExpireQueue<T>();
	}

	/**
	 * API to initialize the object pool.
	 * 
	 * @throws Exception
	 */
	protected abstract void initialize() throws Exception;

	/**
	 * Creates minObject objects and adds them to the pool once all of them are created. When one
	 * fails, those already created are removed and the failure is thrown, so the pool is left as it was.
	 * 
	 * @throws Exception
	 */
	protected void addMinObjects() throws Exception {
		List<T> created = new ArrayList<T>();
		try {
			for (int i = 0; i < minObject; i++) {
				created.add(createObject());
			}
		} catch (Exception exception) {
			for (T object : created) {
				removeObject(object);
			}
			throw exception;
		}
		for (T object : created) {
			pool.add(object);
		}
	}

	/**
	 * API to borrow the object from the object pool.
	 * 
	 * @return T
	 * @throws Exception
	 */
	public T borrowObject() throws Exception {
		T object = null;
		// Takes the head, which is the oldest returned object. When none is idle, a new one is
		// created, so the number handed out is not limited by maxObject here.
		if ((object = pool.poll()) == null) {
			object = createObject();
		}
		return object;
	}

	/**
	 * API to return the object back to the pool.
	 * 
	 * @param object T
	 */
	public void returnObject(T object) {
		if (null != object) {
			// Each return restarts the idle time of that object. Objects never offered back are
			// not tracked by the pool.
			this.pool.offer(object);
		}
	}

	/**
	 * API to initialize the pool if the pool is sleeping state.
	 * 
	 * @throws Exception
	 */
	public void wakeUp() throws Exception {
		if (isSleepState) {
			initialize();
			isSleepState = false;
		}
	}

	/**
	 * API to remove extra objects and expired objects from the object pool.
	 */
	public void removeExtraAndExpiredObjects() {
		if (null != pool) {
			if (!pool.isEmpty()) {
				// The surplus is measured once. With size 7 and maxObject 5, two objects are
				// polled from the head and passed to removeObject.
				int size = pool.size();
				if (size > maxObject) {
					for (int j = 0; j < size - maxObject; j++) {
						removeObject(pool.poll());
					}
				}
				// Expired objects are first taken out of the queue, then handed to removeObject. One
				// that a borrower has polled meanwhile is no longer in the queue and is left to it.
				List<T> expiredObjects = pool.getExpiredObject(getExpireTimeInMilliSeconds());
				if (null != expiredObjects) {
					if (!expiredObjects.isEmpty()) {
						Iterator<T> objectIterator = expiredObjects.iterator();
						T t;
						while (objectIterator.hasNext()) {
							t = objectIterator.next();
							if (pool.remove(t)) {
								removeObject(t);
							}
						}
						// The sleep state is set only when expiry empties the pool; wakeUp then
						// calls initialize again.
						if (pool.isEmpty()) {
							isSleepState = true;
						}
					}
				}
			}
		}
	}

	/**
	 * API to clean the pool of objects by calling removeObject for each object held in the pool.
	 */
	public void cleanPool() {
		if (null != pool) {
			if (!pool.isEmpty()) {
				// Each object is passed to removeObject but stays in the queue.
				Iterator<T> poolIterator = pool.iterator();
				T t = null;
				while (poolIterator.hasNext()) {
					t = poolIterator.next();
					removeObject(t);
				}
			}
		}
	}

	/**
	 * API to create an object of the pool.
	 * 
	 * @return T
	 * @throws Exception
	 */
	public abstract T createObject() throws Exception;

	/**
	 * API to remove the object from the object pool.
	 * 
	 * @param object T
	 */
	public abstract boolean removeObject(T object);

	/**
	 * API to get the expire time in milliseconds.
	 * 
	 * @return int
	 */
	private int getExpireTimeInMilliSeconds() {
		// Converts minutes to milliseconds: 5 gives 300000. The int product holds up to 35791
		// minutes.
		return this.expireTime * 60 * 1000;
	}
}
