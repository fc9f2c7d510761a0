package com.telrinex.dcma.util.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This is a queue class wherein the elements that are being entered into the queue will have an additional attribute of "time" that is
 * the time when the element was added to the queue.
 */
public class ConcurrentExpireQueue<E> extends ConcurrentLinkedQueue<E> {
	/**
	 * serialVersionUID long.
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * objectExiryMap Map<E, Long>.
	 */
	private Map<E, Long>		objectExiryMap		= null;

	/**
	 * Constructor of the class ConcurrentExpireQueue.
	 */
	public ConcurrentExpireQueue() {
		super();
		this.objectExiryMap = new HashMap<E, Long>(1);
		this.objectExiryMap = Collections.synchronizedMap(this.objectExiryMap);
	}

	@Override
	public boolean offer(E e) {
		boolean isResult = super.offer(e);
		if (isResult) {
			// Times are keyed by element equality, so offering an equal element again replaces the
			// earlier time.
			objectExiryMap.put(e, System.currentTimeMillis());
		}
		return isResult;
	}

	@Override
	public E poll() {
		E e = super.poll();
		if (null != e) {
			// Drops the time for every equal element, since the map holds one time per distinct
			// value.
			objectExiryMap.remove(e);
		}
		return e;
	}

	@Override
	public boolean remove(Object object) {
		boolean isRemoved = super.remove(object);
		if (isRemoved) {
			objectExiryMap.remove(object);
		}
		return isRemoved;
	}

	/**
	 * API to get the expired objects.
	 * 
	 * @param expireDuration long
	 * @return List<E>
	 */
	public List<E> getExpiredObject(long expireDuration) {
		// Null when the queue is empty; an empty list when nothing has expired.
		List<E> expiredObjects = null;
		if (!isEmpty()) {
			Iterator<E> objectIterator = super.iterator();
			expiredObjects = new ArrayList<E>(1);
			E e = null;
			long insertTime = 0;
			while (objectIterator.hasNext()) {
				e = objectIterator.next();
				Long storedTime = this.objectExiryMap.get(e);
				if (null == storedTime) {
					continue;
				}
				insertTime = storedTime;
				// The test is strictly greater, so an element exactly expireDuration ms old is not
				// yet expired.
				if (System.currentTimeMillis() - insertTime > expireDuration) {
					expiredObjects.add(e);
				}
			}
		}
		return expiredObjects;
	}
}
