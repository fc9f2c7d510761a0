// Stand-in for the SmartEngines Smart ID Reader SDK (biz.smartengines.smartid.swig, proprietary JNI, not to be had
// here), written from the calls of IdMaxExtractService and the three ID capture generators.
package biz.smartengines.smartid.swig;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of string lists the engine hands out: the groups of document types.
 */
public class StringVector2d {

	private final List<StringVector> values = new ArrayList<StringVector>();

	StringVector2d(final List<List<String>> values) {
		for (final List<String> row : values) {
			this.values.add(new StringVector(row));
		}
	}

	/**
	 * @return int number of lists
	 */
	public int size() {
		return values.size();
	}

	/**
	 * @param index int position
	 * @return {@link StringVector} the list at that position
	 */
	public StringVector get(final int index) {
		return values.get(index);
	}

	/**
	 * Frees the lists.
	 */
	public void delete() {
		for (final StringVector row : values) {
			row.delete();
		}
		values.clear();
	}
}
