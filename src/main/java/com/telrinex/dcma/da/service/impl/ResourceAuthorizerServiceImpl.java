/*
 * Works out which Resource values a collection of user roles may reach, and saves or removes
 * ResourceAuthorizer records through the injected ResourceAuthorizerDao in writable transactions.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.core.common.Resource;
import com.telrinex.dcma.da.dao.ResourceAuthorizerDao;
import com.telrinex.dcma.da.domain.ResourceAuthorizer;
import com.telrinex.dcma.da.service.ResourceAuthorizerService;
import com.telrinex.dcma.util.CollectionUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResourceAuthorizerServiceImpl implements ResourceAuthorizerService {

	@Autowired
	private ResourceAuthorizerDao resourceDao;

	@Override
	public List<Resource> getAllocatedResources(final Collection<String> userRoles, final Collection<String> superAdminRoles) {
		// Stays null when userRoles is null or empty, so callers must handle a null result.
		List<Resource> resourceList = null;
		if (!CollectionUtil.isEmpty(userRoles)) {
			if(!CollectionUtil.isEmpty(superAdminRoles)) {
				// A super admin role grants access to every resource.
				for(String role: userRoles) {
					// The first user role also found in superAdminRoles grants every Resource
					// constant. For example, roles {viewer, admin} with super admins {admin} stop
					// at admin.
					if(superAdminRoles.contains(role)) {
						// Arrays.asList returns a fixed-size list, so callers cannot add to or
						// remove from it.
						resourceList = Arrays.asList(Resource.values());
						break;
					}
				}
			}
			// Reached when no role matched or superAdminRoles was empty; the DAO then resolves
			// resources for the given roles.
			if(null == resourceList) {
				resourceList = resourceDao.getAllResources(userRoles);
			}
		}
		return resourceList;
	}

	@Override
	@Transactional(readOnly = false)
	public void save(ResourceAuthorizer resourceAuthorizer) {
		resourceDao.saveOrUpdate(resourceAuthorizer);
	}

	@Override
	@Transactional(readOnly = false)
	public void remove(ResourceAuthorizer resourceAuthorizer) {
		resourceDao.remove(resourceAuthorizer);
	}
}
