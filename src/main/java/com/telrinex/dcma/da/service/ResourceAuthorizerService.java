package com.telrinex.dcma.da.service;

import com.telrinex.dcma.core.common.Resource;
import com.telrinex.dcma.da.domain.ResourceAuthorizer;

import java.util.Collection;
import java.util.List;

/**
 * Service granting user roles access to the resources of the application.
 */
public interface ResourceAuthorizerService {

	/**
	 * Gives the resources a user with the given roles may use: all of them for a super admin.
	 * 
	 * @param userRoles {@link Collection} roles of the user
	 * @param superAdminRoles {@link Collection} roles that are super admins
	 * @return {@link List} of {@link Resource}, or null when none
	 */
	List<Resource> getAllocatedResources(Collection<String> userRoles, Collection<String> superAdminRoles);

	/**
	 * Grants a role a resource.
	 * 
	 * @param resourceAuthorizer {@link ResourceAuthorizer}
	 */
	void save(ResourceAuthorizer resourceAuthorizer);

	/**
	 * Takes a resource from a role.
	 * 
	 * @param resourceAuthorizer {@link ResourceAuthorizer}
	 */
	void remove(ResourceAuthorizer resourceAuthorizer);
}
