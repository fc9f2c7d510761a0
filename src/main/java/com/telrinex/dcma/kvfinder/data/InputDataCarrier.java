package com.telrinex.dcma.kvfinder.data;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.core.common.KVExtractZone;
import com.telrinex.dcma.core.common.KVFetchValue;
import com.telrinex.dcma.core.common.LocationType;

/**
 * One key-value extraction rule, as the finders take it: key and value patterns, where the value lies, which values are
 * kept and how they are weighted.
 */
public class InputDataCarrier {

	private final LocationType locationType;

	private final String keyPattern;

	private final String valuePattern;

	private final Integer noOfWords;

	private final KVFetchValue fetchValue;

	private final Integer length;

	private final Integer width;

	private final Integer xOffset;

	private final Integer yOffset;

	private final boolean useExistingField;

	private final Coordinates keyRectangleCoordinates;

	private final Coordinates valueRectangleCoordinates;

	private final Float weightValue;

	private final Float keyFuzziness;

	private final Boolean isNormalized;

	/**
	 * Zone of the page searched.
	 */
	private KVExtractZone extractZone;

	/**
	 * Where a paragraph starts from its start line: SearchDirection RIGHT (the start line) or BOTTOM (the next line), by
	 * name.
	 */
	private String searchDirection;

	/**
	 * Whether a value may run over several lines.
	 */
	private boolean wordWrap;

	/**
	 * Regular expression a paragraph's last line ends with.
	 */
	private String filterPattern;

	/**
	 * @param locationType {@link LocationType} where the value lies relative to the key
	 * @param keyPattern {@link String} regular expression of the key (the paragraph's start)
	 * @param valuePattern {@link String} regular expression of the value; empty: the whole text
	 * @param noOfWords {@link Integer} number of words the value holds
	 * @param fetchValue {@link KVFetchValue} which values found are kept: FIRST, LAST or ALL (also null)
	 * @param length {@link Integer} length of the value box
	 * @param width {@link Integer} width of the value box
	 * @param xOffset {@link Integer} horizontal offset of the value box
	 * @param yOffset {@link Integer} vertical offset of the value box
	 * @param useExistingField boolean whether the key found by an earlier rule is used
	 * @param keyRectangleCoordinates {@link Coordinates} drawn key rectangle, or null
	 * @param valueRectangleCoordinates {@link Coordinates} drawn value rectangle, or null
	 * @param weightValue {@link Float} the confidence of a value is multiplied by it; null: 1
	 * @param keyFuzziness {@link Float} share of the key's characters that may differ; null or 0: exact pattern
	 * @param isNormalized {@link Boolean} whether the rectangles are normalized
	 */
	public InputDataCarrier(final LocationType locationType, final String keyPattern, final String valuePattern,
			final Integer noOfWords, final KVFetchValue fetchValue, final Integer length, final Integer width, final Integer xOffset,
			final Integer yOffset, final boolean useExistingField, final Coordinates keyRectangleCoordinates,
			final Coordinates valueRectangleCoordinates, final Float weightValue, final Float keyFuzziness,
			final Boolean isNormalized) {
		this.locationType = locationType;
		this.keyPattern = keyPattern;
		this.valuePattern = valuePattern;
		this.noOfWords = noOfWords;
		this.fetchValue = fetchValue;
		this.length = length;
		this.width = width;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.useExistingField = useExistingField;
		this.keyRectangleCoordinates = keyRectangleCoordinates;
		this.valueRectangleCoordinates = valueRectangleCoordinates;
		this.weightValue = weightValue;
		this.keyFuzziness = keyFuzziness;
		this.isNormalized = isNormalized;
	}

	/**
	 * @return {@link String} regular expression of the key
	 */
	public String getKeyPattern() {
		return keyPattern;
	}

	/**
	 * @return {@link String} regular expression of the value
	 */
	public String getValuePattern() {
		return valuePattern;
	}

	/**
	 * @return {@link KVFetchValue} which values found are kept
	 */
	public KVFetchValue getFetchValue() {
		return fetchValue;
	}

	/**
	 * @return {@link Integer} length of the value box
	 */
	public Integer getLength() {
		return length;
	}

	/**
	 * @return {@link Integer} width of the value box
	 */
	public Integer getWidth() {
		return width;
	}

	/**
	 * @return boolean whether the key found by an earlier rule is used
	 */
	public boolean isUseExistingField() {
		return useExistingField;
	}

	/**
	 * @return {@link Float} the confidence of a value is multiplied by it
	 */
	public Float getWeightValue() {
		return weightValue;
	}

	/**
	 * @return {@link Float} share of the key's characters that may differ
	 */
	public Float getKeyFuzziness() {
		return keyFuzziness;
	}

	/**
	 * @return {@link KVExtractZone} zone of the page searched
	 */
	public KVExtractZone getExtractZone() {
		return extractZone;
	}

	/**
	 * @param extractZone {@link KVExtractZone} zone of the page searched
	 */
	public void setExtractZone(final KVExtractZone extractZone) {
		this.extractZone = extractZone;
	}

	/**
	 * @return {@link String} where a paragraph starts from its start line, by SearchDirection name
	 */
	public String getSearchDirection() {
		return searchDirection;
	}

	/**
	 * @param searchDirection {@link String} where a paragraph starts from its start line, by SearchDirection name
	 */
	public void setSearchDirection(final String searchDirection) {
		this.searchDirection = searchDirection;
	}

	/**
	 * @return boolean whether a value may run over several lines
	 */
	public boolean isWordWrap() {
		return wordWrap;
	}

	/**
	 * @param wordWrap boolean whether a value may run over several lines
	 */
	public void setWordWrap(final boolean wordWrap) {
		this.wordWrap = wordWrap;
	}

	/**
	 * @return {@link String} regular expression a paragraph's last line ends with
	 */
	public String getFilterPattern() {
		return filterPattern;
	}

	/**
	 * @param filterPattern {@link String} regular expression a paragraph's last line ends with
	 */
	public void setFilterPattern(final String filterPattern) {
		this.filterPattern = filterPattern;
	}
}
