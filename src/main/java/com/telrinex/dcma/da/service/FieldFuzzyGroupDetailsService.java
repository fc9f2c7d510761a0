package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.Connections;
import com.telrinex.dcma.da.domain.FuzzyFieldGroupDetails;

import java.util.List;

/**
 * Service for the field groups searched in fuzzy databases.
 */
public interface FieldFuzzyGroupDetailsService {

	/**
	 * Fetches the field groups searched over a connection.
	 * 
	 * @param connections {@link Connections}
	 * @return {@link List} of {@link FuzzyFieldGroupDetails}
	 */
	List<FuzzyFieldGroupDetails> getGroupConnectionByConnection(Connections connections);
}
