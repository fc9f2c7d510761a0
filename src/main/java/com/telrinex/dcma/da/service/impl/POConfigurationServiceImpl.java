/*
 * Passes purchase-order configuration queries to the injected POConfigurationDao. The two filtered
 * lookups are guarded, so a null criteria object or a null or empty field map returns an empty
 * list without querying the DAO.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.POConfigurationDao;
import com.telrinex.dcma.da.domain.POConfiguration;
import com.telrinex.dcma.da.service.POConfigurationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class POConfigurationServiceImpl implements POConfigurationService {

	@Autowired
	private POConfigurationDao pOConfigurationDao;
	
	@Override
	public List<POConfiguration> getListOfPo(POConfiguration poConfiguration) {
		List<POConfiguration> poConfigurationList = new ArrayList<POConfiguration>();
		// A null criteria object skips the DAO call and returns the freshly created empty list,
		// not null.
		if (poConfiguration != null) {
			poConfigurationList = pOConfigurationDao.getListOfPo(poConfiguration);
		}
		return poConfigurationList;
	}

	@Override
	public List<POConfiguration> findFilteredLineItem(Map<String, Object> fieldValMap) {
		List<POConfiguration> poConfigurationList = new ArrayList<POConfiguration>();
		// Both a null map and an empty map skip the query, so an empty map never acts as "match
		// everything".
		if (fieldValMap != null && !fieldValMap.isEmpty()) {
			poConfigurationList = pOConfigurationDao.findFilteredLineItem(fieldValMap);
		}
		return poConfigurationList;
	}

	@Override
	public List<POConfiguration> getAllPoList() {
		// Unguarded: the DAO result is returned as is.
		return pOConfigurationDao.getAllPoList();
	}
}
