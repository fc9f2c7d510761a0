package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.common.Resource;
import com.telrinex.dcma.core.dao.Dao;
import com.telrinex.dcma.da.domain.ResourceAuthorizer;

import java.util.Collection;
import java.util.List;

/**
 * Dao interface for {@link ResourceAuthorizer}.
 */
public interface ResourceAuthorizerDao extends Dao<ResourceAuthorizer> {
	/**
	 * Gets all the resources which are in ResourceAuthorizer.
	 * 
	 * @param roles {@link Collection<String>}
	 * @return List<Resource>
	 */
	List<Resource> getAllResources(Collection<String> roles);
}
