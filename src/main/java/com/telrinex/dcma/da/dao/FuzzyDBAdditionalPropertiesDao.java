package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.Dao;
import com.telrinex.dcma.da.domain.FuzzyDBAdditionalProperties;

import java.util.List;

/**
 * DAO Layer interface for {@link FuzzyDBAdditionalProperties}.
 *
 */
public interface FuzzyDBAdditionalPropertiesDao extends Dao<FuzzyDBAdditionalProperties> {
	/**
	 * API to get the list of all entries of table fuzzy_db_additional_properties.
	 * @return List<FuzzyDBAdditionalProperties>
	 */
	public List<FuzzyDBAdditionalProperties> getAllFuzzyDBAdditionalProperties();
	
	/**
	 * API to get the value of a property by its unique property name.
	 * @param property_name 
	 * @return FuzzyDBAdditionalProperties
	 */
	public FuzzyDBAdditionalProperties getFuzzyDBAdditionalPropertyByName(String property_name);


}
