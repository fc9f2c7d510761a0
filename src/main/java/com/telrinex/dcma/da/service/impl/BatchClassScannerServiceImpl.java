/*
 * Reads scanner profiles and their settings directly through the current Hibernate session.
 * Profiles and settings are rows of one entity, told apart by parent: a row without a parent is a
 * profile, and a row whose parent is a profile is one of its settings. getProfilesByBatchClass
 * lists a batch class's profiles, and getProfileProperties turns a profile's settings into a
 * name-to-value map.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.domain.BatchClassScannerConfiguration;
import com.telrinex.dcma.da.service.BatchClassScannerService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads the scanner profiles from the table batch_class_scanner_configuration.
 */
@Service
public class BatchClassScannerServiceImpl implements BatchClassScannerService {

	@Autowired
	private SessionFactory sessionFactory;

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<BatchClassScannerConfiguration> getProfilesByBatchClass(final String batchClassIdentifier) {
		// Only top-level rows of the batch class are selected, and order by id keeps the list in a
		// stable order from call to call.
		return sessionFactory.getCurrentSession()
				.createQuery("from BatchClassScannerConfiguration where parent is null and batchClass.identifier = :identifier order by id")
				.setParameter("identifier", batchClassIdentifier).list();
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public Map<String, String> getProfileProperties(final String profileId) {
		final Map<String, String> properties = new HashMap<String, String>();
		// A null or non-numeric id such as "12a" or "" returns an empty map without querying. A
		// digit string beyond the long range still passes the match, and Long.valueOf then throws
		// NumberFormatException.
		if (null != profileId && profileId.matches("\\d+")) {
			final List<BatchClassScannerConfiguration> settings = sessionFactory.getCurrentSession()
					.createQuery("from BatchClassScannerConfiguration where parent.id = :profileId")
					.setParameter("profileId", Long.valueOf(profileId)).list();
			for (final BatchClassScannerConfiguration setting : settings) {
				// When two settings share a name, the one read later replaces the earlier one; the
				// query has no order by, so the value kept follows the database's row order.
				properties.put(setting.getName(), setting.getValue());
			}
		}
		return properties;
	}
}
