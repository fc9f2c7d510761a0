package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * The class represents the properties of format_date_rules table. The table is used to store the properties for the format date rules.
 * <p>
 * The properties of the table are:
 * <ul>
 * <li>id of Long Type</li>
 * <li>date_format of String Type</li>
 * <li>extracted_date_format of String Type</li>
 * <li>format_extraction_id of FormatExtraction Type</li>
 * </ul>
 * </p>
 */
@Entity
@Table(name = "format_date_rules")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class FormatDateRules extends AbstractChangeableEntity implements Serializable {

	/**
	 * serialVersionUID of Long Type.
	 */
	private static final long serialVersionUID = 2655348857508936001L;

	/**
	 * Date format of String Type. This is used to store the date format to be matched.
	 */
	@Column(name = "date_format")
	private String dateFormat;

	/**
	 * Extracted Date format of String Type. This is used to store the extracted date format.
	 */
	@Column(name = "extracted_date_format")
	private String extractedDateFormat;

	/**
	 * Reference of the format extraction plugin
	 */
	@ManyToOne
	@JoinColumn(name = "format_extraction_id")
	private FormatExtraction formatExtraction;

	/**
	 * Getter of FormatExtraction.
	 * 
	 * @return the formatExtraction
	 */
	public FormatExtraction getFormatExtraction() {
		// Many rules point to one format extraction through format_extraction_id, and saving a
		// rule does not cascade to it.
		return formatExtraction;
	}

	/**
	 * Setter of formatExtraction.
	 * 
	 * @param formatExtraction
	 *            the formatExtraction to set
	 */
	public void setFormatExtraction(final FormatExtraction formatExtraction) {
		this.formatExtraction = formatExtraction;
	}

	/**
	 * Getter of Date format.
	 * 
	 * @return the dateFormat
	 */
	public String getDateFormat() {
		// dateFormat is the pattern to be matched and extractedDateFormat the stored extracted
		// format. Both are plain strings that are not validated here.
		return dateFormat;
	}

	/**
	 * Setter of Date format.
	 * 
	 * @param dateFormat
	 *            the dateFormat to set
	 */
	public void setDateFormat(final String dateFormat) {
		// The entity uses a read-write second-level cache. Changes made through Hibernate keep the
		// cached entry in step, while direct SQL updates bypass it.
		this.dateFormat = dateFormat;
	}

	/**
	 * Getter of Extracted Date format.
	 * 
	 * @return the extractedDateFormat
	 */
	public String getExtractedDateFormat() {
		return extractedDateFormat;
	}

	/**
	 * Setter of Extracted Date format.
	 * 
	 * @param extractedDateFormat
	 *            the extractedDateFormat to set
	 */
	public void setExtractedDateFormat(final String extractedDateFormat) {
		this.extractedDateFormat = extractedDateFormat;
	}

}
