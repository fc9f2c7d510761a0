/*
 * Declares weight learning for a batch's document types, returning a boolean outcome or throwing
 * DCMAException.
 */
package com.telrinex.dcma.classification.multidimensional.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.domain.DocumentType;

import java.util.List;

public interface DimensionLearnService {

	boolean learnWeights(String batchIdentifier, List<DocumentType> documentTypes) throws DCMAException;

}
