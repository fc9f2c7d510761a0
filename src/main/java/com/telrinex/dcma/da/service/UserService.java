package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.User;

/**
 * Service of the users of a limited installation.
 */
public interface UserService {

	/**
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @return {@link User} the first user owning that batch class, or null when none does
	 */
	User getUserByBatchClassId(String batchClassIdentifier);
}
