/*
 * Stores and reads mappings between user roles and resources. getAllResources gathers the
 * resources mapped to a set of role names. saveOrUpdate reuses it so a mapping is stored only when
 * that role does not already hold the resource. remove reloads the stored row by role and resource
 * before deleting it.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.common.Resource;
import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.core.hibernate.TelrinexCriteria;
import com.telrinex.dcma.da.dao.ResourceAuthorizerDao;
import com.telrinex.dcma.da.domain.ResourceAuthorizer;
import com.telrinex.dcma.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * Provides the implementation of {@link ResourceAuthorizerDao}.
 * 
 * 
 */
@Repository
public class ResourceAuthorizerDaoImpl extends HibernateDao<ResourceAuthorizer> implements ResourceAuthorizerDao {

	private static String USER_ROLE = "userRole";

	/**
	 * Criteria property path for the resource side of a mapping, spelled to match the entity's
	 * resouce property and its getResouce accessor.
	 */
	private static String RESOURCE = "resouce";

	/**
	 * Returns all the {@link Resource}s of the {@link ResourceAuthorizer} mappings which are associated to the user roles present in
	 * the {@link Collection}
	 * 
	 * @param userRoles {@link Collection} of user role names
	 * @return list of resources, or null if no mapping is found
	 */
	@Override
	public List<Resource> getAllResources(final Collection<String> userRoles) {
		final TelrinexCriteria criteria = criteria();
		criteria.add(Restrictions.in(USER_ROLE, userRoles));
		final List<ResourceAuthorizer> resourceAuthorizationList = find(criteria);
		// Stays null rather than empty when no mapping matches, so callers must handle null; null
		// rows in the result are dropped.
		List<Resource> resourceList = null;
		if (!CollectionUtil.isEmpty(resourceAuthorizationList)) {
			resourceList = new LinkedList<Resource>();
			for (ResourceAuthorizer resourceAuthorizer : resourceAuthorizationList) {
				if (null != resourceAuthorizer) {
					resourceList.add(resourceAuthorizer.getResouce());
				}
			}
		}
		return resourceList;
	}

	@Override
	public void saveOrUpdate(ResourceAuthorizer resourceToSave) {
		if (null != resourceToSave) {
			String role = resourceToSave.getUserRole();
			Resource resouceToAllocate = resourceToSave.getResouce();
			if (resouceToAllocate != null) {
				ArrayList<String> userRoles = new ArrayList<String>();
				userRoles.add(role);
				List<Resource> allResources = getAllResources(userRoles);
				// The duplicate check relies on Resource equality: the mapping is written only if
				// the role has no resources or none equal to this one, so saving the same pair
				// twice stores it once. A null argument or null resource saves nothing.
				if (CollectionUtil.isEmpty(allResources) || !allResources.contains(resouceToAllocate)) {
					super.saveOrUpdate(resourceToSave);
				}
			}
		}
	}

	@Override
	public void remove(ResourceAuthorizer object) {
		if (null != object) {
			String userRole = object.getUserRole();
			Resource resouce = object.getResouce();
			TelrinexCriteria criteria = criteria();
			criteria.add(Restrictions.and(Restrictions.eq(USER_ROLE, userRole), Restrictions.eq(RESOURCE, resouce)));
			// The argument may be detached or never saved, so the persisted row is looked up by
			// role and resource and only that instance is removed; nothing happens when no row
			// matches.
			Object resourceObject = findSingle(criteria);
			if (resourceObject instanceof ResourceAuthorizer) {
				super.remove((ResourceAuthorizer) resourceObject);
			}
		}
	}
}
