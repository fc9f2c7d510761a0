package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.Dao;
import com.telrinex.dcma.da.domain.Connections;
import com.telrinex.dcma.da.domain.FuzzyFieldGroupDetails;

import java.util.List;

/**
 * Interface for FieldFuzzyDetailsDao interface.
 */
public interface FieldFuzzyDetailsDao extends Dao<FuzzyFieldGroupDetails> {
	
	/**
	 * Method to get FuzzyFieldGroupDetails by connection.
	 *
	 * @param connection the connection
	 * @return the group connection by connection
	 */
	List<FuzzyFieldGroupDetails> getGroupConnectionByConnection(Connections connection);
}
