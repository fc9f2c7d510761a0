package com.telrinex.dcma.batch.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A document level or page level field of the batch XML: a Field with the other values found for it, its category
 * and the widget that shows it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocField", propOrder = {"category", "widgetType", "alternateValues"})
public class DocField extends Field {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Category")
	private String category;

	@XmlElement(name = "WidgetType")
	private String widgetType;

	@XmlElement(name = "AlternateValues")
	private AlternateValues alternateValues;

	/**
	 * @return {@link String} the category (group) the field is shown in
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category {@link String}
	 */
	public void setCategory(final String category) {
		this.category = category;
	}

	/**
	 * @param widgetType {@link String} name of the widget that shows the field, e.g. TEXT
	 */
	public void setWidgetType(final String widgetType) {
		this.widgetType = widgetType;
	}

	/**
	 * @return {@link AlternateValues} the other candidate values, or null
	 */
	public AlternateValues getAlternateValues() {
		return alternateValues;
	}

	/**
	 * @param alternateValues {@link AlternateValues}
	 */
	public void setAlternateValues(final AlternateValues alternateValues) {
		this.alternateValues = alternateValues;
	}

	/**
	 * The other candidate values of a field, best first as the extraction put them.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class AlternateValues implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "AlternateValue")
		private List<Field> alternateValue;

		/**
		 * @return {@link List} of {@link Field}, live: never null
		 */
		public List<Field> getAlternateValue() {
			if (null == alternateValue) {
				alternateValue = new ArrayList<Field>();
			}
			return alternateValue;
		}
	}
}
