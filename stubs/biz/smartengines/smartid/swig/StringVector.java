// Stand-in for the SmartEngines Smart ID Reader SDK (biz.smartengines.smartid.swig, proprietary JNI, not to be had
// here), written from the calls of IdMaxExtractService and the three ID capture generators.
package biz.smartengines.smartid.swig;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings the engine hands out.
 */
public class StringVector {

	private final List<String> values;

	StringVector(final List<String> values) {
		this.values = new ArrayList<String>(values);
	}

	/**
	 * @return int number of strings
	 */
	public int size() {
		return values.size();
	}

	/**
	 * @param index int position
	 * @return {@link String} the string at that position
	 */
	public String get(final int index) {
		return values.get(index);
	}

	/**
	 * Frees the list.
	 */
	public void delete() {
		values.clear();
	}
}
