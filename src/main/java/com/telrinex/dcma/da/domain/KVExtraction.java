package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.ExtractionType;
import com.telrinex.dcma.core.common.KVExtractZone;
import com.telrinex.dcma.core.common.KVFetchValue;
import com.telrinex.dcma.core.common.KVPageValue;
import com.telrinex.dcma.core.common.LocationType;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * A key-value extraction rule of an index field: the key and value patterns and where the value lies relative to the
 * key (table kv_extraction, joined to its field type by field_type_id).
 */
@Entity
@Table(name = "kv_extraction")
public class KVExtraction extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Field type the rule belongs to (the column of the field type's list).
	 */
	@ManyToOne
	@JoinColumn(name = "field_type_id", insertable = false, updatable = false)
	private FieldType fieldType;

	/**
	 * Zone of the page searched.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "extract_zone")
	private KVExtractZone extractZone;

	/**
	 * Which of the values found is kept.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "fetch_value")
	private KVFetchValue fetchValue;

	/**
	 * Pages of the document searched.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "page_value")
	private KVPageValue pageValue;

	/**
	 * How far a word may differ from the key pattern and still match it, or null.
	 */
	@Column(name = "key_fuzziness")
	private Float keyFuzziness;

	/**
	 * Number of words the value holds.
	 */
	@Column(name = "no_of_words")
	private Integer noOfWords;

	/**
	 * Weight of a value found by this extraction.
	 */
	@Column(name = "weight")
	private Float weight;

	/**
	 * Place of this extraction among the field's extractions.
	 */
	@Column(name = "order_no")
	private Integer orderNo;

	/**
	 * Whether the key found by an earlier extraction is used.
	 */
	@Column(name = "use_existing_key")
	private Boolean useExistingKey;

	/**
	 * Regular expression of the value.
	 */
	@Column(name = "value_pattern")
	private String valuePattern;

	/**
	 * Where the value lies relative to the key.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "location_type")
	private LocationType locationType;

	/**
	 * Length of the value box.
	 */
	@Column(name = "value_length")
	private Integer length;

	/**
	 * Horizontal offset of the value box from the key.
	 */
	@Column(name = "x_offset")
	private Integer xoffset;

	/**
	 * Vertical offset of the value box from the key.
	 */
	@Column(name = "y_offset")
	private Integer yoffset;

	/**
	 * Regular expression of the key.
	 */
	@Column(name = "key_pattern")
	private String keyPattern;

	/**
	 * Width of the value box.
	 */
	@Column(name = "value_width")
	private Integer width;

	/**
	 * Key and value boxes drawn on a sample page, or null.
	 */
	@OneToOne
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "advanced_kv_extraction_id")
	private AdvancedKVExtraction advancedKVExtraction;

	/**
	 * Kind of the rule; null for a plain key-value rule.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "extraction_type")
	private ExtractionType extractionType;

	/**
	 * Whether the rule is applied.
	 */
	@Column(name = "is_enabled")
	private Boolean isEnabled;

	/**
	 * Paragraph rules: where the paragraph starts from the line of its start pattern, by SearchDirection name (RIGHT: that
	 * line, BOTTOM: the next line).
	 */
	@Column(name = "search_direction")
	private String searchDirection;

	/**
	 * Paragraph rules: regular expression the last line of a paragraph ends with, or null.
	 */
	@Column(name = "filter_pattern")
	private String filterPattern;

	/**
	 * @return {@link FieldType} field type the rule belongs to
	 */
	public FieldType getFieldType() {
		return fieldType;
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
	 * @return {@link KVFetchValue} which of the values found is kept
	 */
	public KVFetchValue getFetchValue() {
		return fetchValue;
	}

	/**
	 * @param fetchValue {@link KVFetchValue} which of the values found is kept
	 */
	public void setFetchValue(final KVFetchValue fetchValue) {
		this.fetchValue = fetchValue;
	}

	/**
	 * @return {@link KVPageValue} pages of the document searched
	 */
	public KVPageValue getPageValue() {
		return pageValue;
	}

	/**
	 * @param pageValue {@link KVPageValue} pages of the document searched
	 */
	public void setPageValue(final KVPageValue pageValue) {
		this.pageValue = pageValue;
	}

	/**
	 * @return {@link Float} how far a word may differ from the key pattern and still match it, or null
	 */
	public Float getKeyFuzziness() {
		return keyFuzziness;
	}

	/**
	 * @param keyFuzziness {@link Float} how far a word may differ from the key pattern and still match it, or null
	 */
	public void setKeyFuzziness(final Float keyFuzziness) {
		this.keyFuzziness = keyFuzziness;
	}

	/**
	 * @return {@link Integer} number of words the value holds
	 */
	public Integer getNoOfWords() {
		return noOfWords;
	}

	/**
	 * @param noOfWords {@link Integer} number of words the value holds
	 */
	public void setNoOfWords(final Integer noOfWords) {
		this.noOfWords = noOfWords;
	}

	/**
	 * @return {@link Float} weight of a value found by this extraction
	 */
	public Float getWeight() {
		return weight;
	}

	/**
	 * @param weight {@link Float} weight of a value found by this extraction
	 */
	public void setWeight(final Float weight) {
		this.weight = weight;
	}

	/**
	 * @return {@link Integer} place of this extraction among the field's extractions
	 */
	public Integer getOrderNo() {
		return orderNo;
	}

	/**
	 * @param orderNo {@link Integer} place of this extraction among the field's extractions
	 */
	public void setOrderNo(final Integer orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * @return boolean true when the key found by an earlier extraction is used (false when not set)
	 */
	public boolean isUseExistingKey() {
		return Boolean.TRUE.equals(useExistingKey);
	}

	/**
	 * @param useExistingKey {@link Boolean} whether the key found by an earlier extraction is used
	 */
	public void setUseExistingKey(final Boolean useExistingKey) {
		this.useExistingKey = useExistingKey;
	}

	/**
	 * @return {@link String} regular expression of the value
	 */
	public String getValuePattern() {
		return valuePattern;
	}

	/**
	 * @param valuePattern {@link String} regular expression of the value
	 */
	public void setValuePattern(final String valuePattern) {
		this.valuePattern = valuePattern;
	}

	/**
	 * @return {@link LocationType} where the value lies relative to the key
	 */
	public LocationType getLocationType() {
		return locationType;
	}

	/**
	 * @param locationType {@link LocationType} where the value lies relative to the key
	 */
	public void setLocationType(final LocationType locationType) {
		this.locationType = locationType;
	}

	/**
	 * @return {@link Integer} length of the value box
	 */
	public Integer getLength() {
		return length;
	}

	/**
	 * @param length {@link Integer} length of the value box
	 */
	public void setLength(final Integer length) {
		this.length = length;
	}

	/**
	 * @return {@link Integer} horizontal offset of the value box from the key
	 */
	public Integer getXoffset() {
		return xoffset;
	}

	/**
	 * @param xoffset {@link Integer} horizontal offset of the value box from the key
	 */
	public void setXoffset(final Integer xoffset) {
		this.xoffset = xoffset;
	}

	/**
	 * @return {@link Integer} vertical offset of the value box from the key
	 */
	public Integer getYoffset() {
		return yoffset;
	}

	/**
	 * @param yoffset {@link Integer} vertical offset of the value box from the key
	 */
	public void setYoffset(final Integer yoffset) {
		this.yoffset = yoffset;
	}

	/**
	 * @return {@link String} regular expression of the key
	 */
	public String getKeyPattern() {
		return keyPattern;
	}

	/**
	 * @param keyPattern {@link String} regular expression of the key
	 */
	public void setKeyPattern(final String keyPattern) {
		this.keyPattern = keyPattern;
	}

	/**
	 * @return {@link Integer} width of the value box
	 */
	public Integer getWidth() {
		return width;
	}

	/**
	 * @param width {@link Integer} width of the value box
	 */
	public void setWidth(final Integer width) {
		this.width = width;
	}

	/**
	 * @return {@link AdvancedKVExtraction} key and value boxes drawn on a sample page, or null
	 */
	public AdvancedKVExtraction getAdvancedKVExtraction() {
		return advancedKVExtraction;
	}

	/**
	 * @param advancedKVExtraction {@link AdvancedKVExtraction} key and value boxes drawn on a sample page
	 */
	public void setAdvancedKVExtraction(final AdvancedKVExtraction advancedKVExtraction) {
		this.advancedKVExtraction = advancedKVExtraction;
	}

	/**
	 * @return {@link ExtractionType} kind of the rule; null for a plain key-value rule
	 */
	public ExtractionType getExtractionType() {
		return extractionType;
	}

	/**
	 * @param extractionType {@link ExtractionType} kind of the rule
	 */
	public void setExtractionType(final ExtractionType extractionType) {
		this.extractionType = extractionType;
	}

	/**
	 * @return {@link Boolean} whether the rule is applied
	 */
	public Boolean getIsEnabled() {
		return isEnabled;
	}

	/**
	 * @param isEnabled {@link Boolean} whether the rule is applied
	 */
	public void setIsEnabled(final Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * @return {@link String} where a paragraph starts from the line of its start pattern, by SearchDirection name
	 */
	public String getSearchDirection() {
		return searchDirection;
	}

	/**
	 * @param searchDirection {@link String} where a paragraph starts from the line of its start pattern, by
	 *            SearchDirection name
	 */
	public void setSearchDirection(final String searchDirection) {
		this.searchDirection = searchDirection;
	}

	/**
	 * @return {@link String} regular expression the last line of a paragraph ends with, or null
	 */
	public String getFilterPattern() {
		return filterPattern;
	}

	/**
	 * @param filterPattern {@link String} regular expression the last line of a paragraph ends with
	 */
	public void setFilterPattern(final String filterPattern) {
		this.filterPattern = filterPattern;
	}
}
