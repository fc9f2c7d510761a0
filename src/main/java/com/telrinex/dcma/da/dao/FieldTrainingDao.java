package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.FieldTraining;

import java.util.List;

/**
 * DAO Layer interface for Field Training entity.
 * 
 * 
 */
public interface FieldTrainingDao extends CacheableDao<FieldTraining> {

	/**
	 * API to get a field training for a particular field, field type and batch class.
	 * 
	 * @param fieldTraining {@link FieldTraining}
	 * @return {@link FieldTraining}
	 */
	FieldTraining getFieldTraining(FieldTraining fieldTraining);

	/**
	 * API to insert field training entry for a particular field, field type and batch class.
	 * 
	 * @param fieldTraining {@link FieldTraining}
	 */
	void insertFieldTraining(FieldTraining fieldTraining);

	/**
	 * API to update a field training.
	 * 
	 * @param fieldTraining {@link FieldTraining}
	 */
	void updateFieldTraining(FieldTraining fieldTraining);

	/**
	 * API to get a field training on the basis of field name and field type name.
	 * 
	 * @param batchClassIdentifier
	 * @param fieldName
	 * @param fieldTypeName
	 * @return FieldTraining
	 */
	FieldTraining getFieldTraining(String batchClassIdentifier, String fieldName, String fieldTypeName);

	/**
	 * API to get a list of field training of a particular batch class.
	 * 
	 * @param batchClassIdentifier
	 * @return List of {@link FieldTraining}
	 */
	List<FieldTraining> getFieldTrainings(String batchClassIdentifier);

	/**
	 * API to delete a list of field training items .
	 * 
	 * @param listFieldTrainings List of {@link FieldTraining}
	 */
	void deleteFieldTrainings(List<FieldTraining> listFieldTrainings);
}
