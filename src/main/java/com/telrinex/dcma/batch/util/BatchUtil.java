package com.telrinex.dcma.batch.util;

import com.telrinex.dcma.batch.schema.Field;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Helpers for the values of batch XML fields.
 */
public final class BatchUtil {

	private BatchUtil() {
	}

	/**
	 * Removes from a list of field values every value whose text an earlier value of the list has; the first of equal
	 * values stays.
	 * 
	 * @param fields {@link List} the values, changed in place
	 * @return {@link List} the same list
	 */
	public static List<Field> removeDuplicateValues(final List<Field> fields) {
		final Set<String> values = new HashSet<String>();
		final Iterator<Field> iterator = fields.iterator();
		while (iterator.hasNext()) {
			if (!values.add(String.valueOf(iterator.next().getValue()))) {
				iterator.remove();
			}
		}
		return fields;
	}
}
