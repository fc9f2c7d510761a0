package com.telrinex.dcma.sdk.textanalyzer.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that remember the order their keys were first put in, i.e. the order of the file they were loaded from.
 */
public class OrderedProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private final Set<Object> keyOrder = new LinkedHashSet<Object>();

	@Override
	public synchronized Object put(final Object key, final Object value) {
		keyOrder.add(key);
		return super.put(key, value);
	}

	@Override
	public synchronized Object remove(final Object key) {
		keyOrder.remove(key);
		return super.remove(key);
	}

	/**
	 * @return {@link List} of the keys in the order they were put in
	 */
	public synchronized List<Object> orderedKeys() {
		return Collections.unmodifiableList(new ArrayList<Object>(keyOrder));
	}
}
