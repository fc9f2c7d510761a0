/*
 * Reads FuzzyDBAdditionalProperties rows, either all of them through an unfiltered criteria or one
 * selected by its propertyName. Both go through the criteria helper inherited from HibernateDao,
 * using find for the list and findSingle for the single property.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.FuzzyDBAdditionalPropertiesDao;
import com.telrinex.dcma.da.domain.FuzzyDBAdditionalProperties;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * FuzzyDBAdditionalPropertiesDaoImpl class contains implementations for methods of FuzzyDBAdditionalPropertiesDao interface using
 * Hibernate.
 * </p>
 * 
 * 
 */
@Repository
public class FuzzyDBAdditionalPropertiesDaoImpl extends HibernateDao<FuzzyDBAdditionalProperties> implements
		FuzzyDBAdditionalPropertiesDao {

	@Override
	public List<FuzzyDBAdditionalProperties> getAllFuzzyDBAdditionalProperties() {
		return find(criteria());
	}

	@Override
	public FuzzyDBAdditionalProperties getFuzzyDBAdditionalPropertyByName(String propertyName) {
		DetachedCriteria criteria = criteria();
		// Matching is exact equality on propertyName, so the name must match the stored value,
		// including case wherever the database compares case-sensitively.
		criteria.add(Restrictions.eq("propertyName", propertyName));
		return findSingle(criteria);
	}

}
