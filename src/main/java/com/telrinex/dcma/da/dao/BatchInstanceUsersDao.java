package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.da.domain.BatchInstanceUsers;

import java.util.Set;

/**
 * This interface is used to add the {@link BatchInstanceUsers} in the application.
 */
public interface BatchInstanceUsersDao {

	/**
	 * This method is used to add {@link BatchInstanceUsers} in the application.
	 * 
	 * @param batchInstanceIdentifier {@link String}
	 * @param userName {@link String}
	 * @param roles {@link String}
	 */
	void addUserRolesToBatchInstanceIdentifier(String batchInstanceIdentifier, String userName, String roles);

	/**
	 * This method is used to get batch instance identifier for user.
	 * 
	 * @param batchInstanceIdentifiers {@link Set}<{@link String}>
	 * @return Set<{@link String}>
	 */
	Set<String> getBatchInstanceIdentifierForUser(final Set<String> batchInstanceIdentifiers);

	/**
	 * Takes a single batch instance identifier, despite the plural parameter name, and returns one
	 * user name.
	 */
	String getUserForBatchInstance(final String batchInstanceIdentifiers);

	Set<String> getBatchInstanceIdentifiersExceptUsers(final Set<String> batchInstanceIdentifiers);
	
	/**
	 * Looks up the single BatchInstanceUsers entity for an identifier; update and remove below
	 * take such an entity rather than an identifier.
	 */
	BatchInstanceUsers getBatchInstanceUsersByIdentifier(String batchInstanceIdentifier);
	
	void updateBatchInstanceUsers(BatchInstanceUsers batchInstanceUser);
	
	void removeBatchInstanceUsers(BatchInstanceUsers batchInstanceUser);
	
	/**
	 * Like the other set-based lookups, takes a set of candidate identifiers and returns a set of
	 * identifiers.
	 */
	Set<String> getBatchInstanceIdentifierForAssignedUser(final Set<String> batchInstanceIdentifiers);

}
