/*
 * Looks up FuzzyFieldGroupDetails rows by their fieldFuzzyConnection association, returning every
 * group detail attached to one Connections entity through the inherited criteria and find helpers.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.FieldFuzzyDetailsDao;
import com.telrinex.dcma.da.domain.Connections;
import com.telrinex.dcma.da.domain.FuzzyFieldGroupDetails;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * FieldFuzzyDetailsDaoImpl implements FieldFuzzyDetailsDao interface.
 * 
 */
@Repository
public class FieldFuzzyDetailsDaoImpl extends HibernateDao<FuzzyFieldGroupDetails> implements FieldFuzzyDetailsDao {

	/**
	 * LOGGER Logger variable to run logs.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(FieldFuzzyDetailsDaoImpl.class);

	@Override
	public List<FuzzyFieldGroupDetails> getGroupConnectionByConnection(final Connections connection) {
		DetachedCriteria criteria = criteria();
		// The equality on the association compares by the connection's key, so a Connections
		// object with its key set is enough to match its groups.
		criteria.add(Restrictions.eq("fieldFuzzyConnection", connection));
		return find(criteria);
	}

}
