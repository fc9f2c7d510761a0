/*
 * Collects extracted values as string lists grouped into names, addresses, cities, states, dates
 * and default values, each list wrapped in a nested class whose JAXB annotations bind it to
 * repeated elements such as Name or City. The add methods skip null or empty input, create the
 * wrapper on first use and append, so each group stays null until something is added or set.
 * Wrappers create their list on first get and return it directly, so changes to the returned list
 * change this object, and duplicates are kept in insertion order.
 */
package com.telrinex.dcma.text_analyzer.params;

import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The hierarchy of fields
 */
public class Fields implements Serializable {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The names
	 */
	protected Names names;
	/**
	 * The addresses
	 */
	protected Addresses addresses;
	/**
	 * The cities
	 */
	protected Cities cities;
	/**
	 * The states
	 */
	protected States states;
	/**
	 * The default fields
	 */
	protected Default defaultFields;

	/**
	 * Dates wrapper; only addDate and addDates create it, as no setter exists for it.
	 */
	protected Dates dates;

	public Names getNames() {
		return names;
	}

	public Dates getDates() {
		return dates;
	}

	/**
	 * A null or empty string is dropped rather than stored; for example addDate("") leaves dates
	 * null if it was null.
	 */
	public void addDate(String date) {
		if (!TelrinexStringUtil.isNullOrEmpty(date)) {
			if (dates == null) {
				dates = new Dates();
			}
			List<String> datesList = dates.getDates();
			datesList.add(date);
		}
	}

	public void addName(String name) {
		if (!TelrinexStringUtil.isNullOrEmpty(name)) {
			if (names == null) {
				names = new Names();
			}
			List<String> namesList = names.getName();
			namesList.add(name);
		}
	}

	/**
	 * A null or empty collection is ignored; otherwise every element is appended, including any
	 * null or empty strings inside it, unlike the single-value adders that filter blanks.
	 */
	public void addNames(final Collection<String> namesCollection) {
		if (!CollectionUtil.isEmpty(namesCollection)) {
			if (names == null) {
				names = new Names();
			}
			List<String> namesList = names.getName();
			namesList.addAll(namesCollection);
		}
	}

	/**
	 * Appends after any dates already present, so calling it twice with ["a"] yields ["a", "a"].
	 */
	public void addDates(final Collection<String> datesCollection) {
		if (!CollectionUtil.isEmpty(datesCollection)) {
			if (dates == null) {
				dates = new Dates();
			}
			List<String> datesList = dates.getDates();
			datesList.addAll(datesCollection);
		}
	}

	/**
	 * Addresses, like cities, states and defaults, have only this collection adder here, with no
	 * single-value counterpart.
	 */
	public void addAddresses(final Collection<String> addressCollection) {
		if (!CollectionUtil.isEmpty(addressCollection)) {
			if (addresses == null) {
				addresses = new Addresses();
			}
			List<String> allAddresses = addresses.getAddresses();
			allAddresses.addAll(addressCollection);
		}
	}

	/**
	 * Fills the Default wrapper, whose list is written as Value elements.
	 */
	public void addDefaults(final Collection<String> defaultValues) {
		if (!CollectionUtil.isEmpty(defaultValues)) {
			if (defaultFields == null) {
				defaultFields = new Default();
			}
			List<String> allFields = defaultFields.getDefault();
			allFields.addAll(defaultValues);
		}
	}

	public void addCities(final Collection<String> citiesCollection) {
		if (!CollectionUtil.isEmpty(citiesCollection)) {
			if (cities == null) {
				cities = new Cities();
			}
			List<String> allCities = cities.getCities();
			allCities.addAll(citiesCollection);
		}
	}

	public void addStates(final Collection<String> statesCollection) {
		if (!CollectionUtil.isEmpty(statesCollection)) {
			if (states == null) {
				states = new States();
			}
			List<String> allStates = states.getStates();
			allStates.addAll(statesCollection);
		}
	}

	/**
	 * Replaces the whole wrapper, discarding names added before; passing null resets the group so
	 * the next add starts a fresh list.
	 */
	public void setNames(Names names) {
		this.names = names;
	}

	public Addresses getAddresses() {
		return addresses;
	}

	public void setAddresses(Addresses addresses) {
		this.addresses = addresses;
	}

	public Cities getCities() {
		return cities;
	}

	public void setCities(Cities cities) {
		this.cities = cities;
	}

	public States getStates() {
		return states;
	}

	public void setStates(States states) {
		this.states = states;
	}

	public Default getDefaultFields() {
		return defaultFields;
	}

	public void setDefaultFields(Default defaultFields) {
		this.defaultFields = defaultFields;
	}

	/**
	 * Class for names
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "name" })
	public static class Names implements Serializable {

		/**
		 * The serial version UID.
		 */
		private static final long serialVersionUID = 1L;

		// FIELD access makes JAXB bind this private list directly, each entry written as a Name
		// element.
		@XmlElement(name = "Name")
		private List<String> name;

		/**
		 * @return the name
		 */
		public List<String> getName() {
			// Creates the list on first call, so callers never get null and can add to it
			// directly.
			if (name == null) {
				name = new ArrayList<String>();
			}
			return name;
		}

	}

	/**
	 * Class for cities
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "cities" })
	public static class Cities implements Serializable {

		/**
		 * The serial version UID.
		 */
		private static final long serialVersionUID = 1L;

		// Bound as repeated City elements.
		@XmlElement(name = "City")
		private List<String> cities;

		public List<String> getCities() {
			if (cities == null) {
				cities = new ArrayList<String>();
			}
			return cities;
		}

	}

	/**
	 * Class for states
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "states" })
	public static class States implements Serializable {

		/**
		 * The serial version UID.
		 */
		private static final long serialVersionUID = 1L;

		// Each entry maps to a State element; the propOrder entry names this field.
		@XmlElement(name = "State")
		private List<String> states;

		/**
		 * @return the states
		 */
		public List<String> getStates() {
			if (states == null) {
				states = new ArrayList<String>();
			}
			return states;
		}

	}

	/**
	 * Class for addresses
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "addresses" })
	public static class Addresses implements Serializable {

		/**
		 * The serial version UID.
		 */
		private static final long serialVersionUID = 1L;

		@XmlElement(name = "Address")
		private List<String> addresses;

		/**
		 * @return the addresses
		 */
		public List<String> getAddresses() {
			// Same lazy creation, so addAddresses can append right after creating the wrapper.
			if (addresses == null) {
				addresses = new ArrayList<String>();
			}
			return addresses;
		}

	}

	/**
	 * The Dates class
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "dates" })
	public static class Dates implements Serializable {

		/**
		 * The serial version UID.
		 */
		private static final long serialVersionUID = 1L;

		// Each entry maps to a Date element.
		@XmlElement(name = "Date")
		private List<String> dates;

		/**
		 * Getter method for dates
		 * 
		 * @return the dates
		 */
		public List<String> getDates() {
			if (dates == null) {
				dates = new ArrayList<String>();
			}
			return dates;
		}

	}

	/**
	 * Class for default fields
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "defaultField" })
	public static class Default implements Serializable {

		/**
		 * The serial version UID.
		 */
		private static final long serialVersionUID = 1L;

		// Named defaultField to match the propOrder entry, while the element written is Value.
		@XmlElement(name = "Value")
		private List<String> defaultField;

		/**
		 * @return the defaultField
		 */
		public List<String> getDefault() {
			// Same lazy creation as the other wrappers; getDefault is the only accessor for this
			// list.
			if (defaultField == null) {
				defaultField = new ArrayList<String>();
			}
			return defaultField;
		}

	}
}
