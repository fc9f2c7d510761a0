package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.FieldFuzzyDetailsDao;
import com.telrinex.dcma.da.domain.Connections;
import com.telrinex.dcma.da.domain.FuzzyFieldGroupDetails;
import com.telrinex.dcma.da.service.FieldFuzzyGroupDetailsService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * FieldFuzzyGroupDetailsServiceImpl implements FieldFuzzyGroupDetailsService to interact with FieldFuzzyDetailsDao.
 */
@Service
public class FieldFuzzyGroupDetailsServiceImpl extends HibernateDao<FuzzyFieldGroupDetails> implements
		FieldFuzzyGroupDetailsService {

	/**
	 * The class extends HibernateDao, but the lookup here goes through the injected
	 * fieldFuzzyDetailsDao, not the inherited methods.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(FieldFuzzyGroupDetailsServiceImpl.class);

	/**
	 * fieldFuzzyDetailsDao to perform DAO operations on fuzzy field group details.
	 */
	@Autowired
	private FieldFuzzyDetailsDao fieldFuzzyDetailsDao;

	/**
	 * getGroupConnectionByConnection method is used to get List of All group connections by connection object.
	 * 
	 * @param connections {@link Connections}
	 * @return List
	 */
	@Override
	public List<FuzzyFieldGroupDetails> getGroupConnectionByConnection(Connections connections) {
		LOGGER.info("Get Field Fuzzy Group Connections");
		// The list is returned as the DAO gives it, with no null or empty check. This method has
		// no @Transactional of its own, so it runs in whatever transaction the caller has, if any.
		return fieldFuzzyDetailsDao.getGroupConnectionByConnection(connections);
	}

}
