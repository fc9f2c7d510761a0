package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.FieldTrainingDao;
import com.telrinex.dcma.da.domain.FieldTraining;
import com.telrinex.dcma.da.service.FieldTrainingService;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <code>FieldTrainingServiceImpl</code> is service class for Field Training.
 * <p>
 * <code>fieldTrainingDao</code> variable to get DAO access in upper layer.
 *
 */
@Service
public class FieldTrainingServiceImpl implements FieldTrainingService {

	private static final Logger LOGGER = LoggerFactory.getLogger(FieldTrainingServiceImpl.class);

	/**
	 * fieldTrainingDao field DAO for FieldTrainingDao.
	 */
	@Autowired
	private FieldTrainingDao fieldTrainingDao;

	/**
	 * This method inserts the Field Training Object, or updates the stored one if it is already in the data base.
	 *
	 * @param fieldTraining {@link FieldTraining}
	 */
	@Override
	@Transactional
	public void saveOrUpdateFieldTraining(FieldTraining fieldTraining) {
		// A null argument is only logged. Nothing is saved and no exception is thrown.
		if (null == fieldTraining) {
			LOGGER.info("FieldType object is null.");
		} else {
			// Looks up the stored training matching this object. What counts as a match is decided
			// by the DAO.
			FieldTraining insertedTraining = fieldTrainingDao.getFieldTraining(fieldTraining);
			if (null == insertedTraining) {
				fieldTrainingDao.insertFieldTraining(fieldTraining);
			} else {
				// The loaded copy is evicted first, so that the incoming object, which gets the
				// same id, can be updated without clashing with a second instance of that row in
				// the session.
				fieldTrainingDao.evict(insertedTraining);
				// Copying the id and the creation date makes the update overwrite the stored row
				// while keeping its original creation date.
				fieldTraining.setId(insertedTraining.getId());
				fieldTraining.setCreationDate(insertedTraining.getCreationDate());
				fieldTrainingDao.updateFieldTraining(fieldTraining);
			}
		}
	}

	/**
	 * getFieldTraining method used to get the Field Training Object using batchId , docId and fieldName
	 *
	 * @param batchId String
	 * @param docId String
	 * @param fieldName String
	 * @return {@link FieldTraining}
	 */
	@Override
	public FieldTraining getFieldTraining(final String batchId, final String docId, final String fieldName) {
		FieldTraining fieldTraining = null;
		// All three keys must be non-empty. Otherwise null is returned without a query, the same
		// result as when no training matches.
		if (!TelrinexStringUtil.isNullOrEmpty(batchId) && !TelrinexStringUtil.isNullOrEmpty(docId) && !TelrinexStringUtil.isNullOrEmpty(fieldName)) {
			fieldTraining = fieldTrainingDao.getFieldTraining(batchId, docId, fieldName);
		}
		return fieldTraining;
	}

	/**
	 * getFieldTrainings method is used to get FieldTraining list.
	 *
	 * @param batchInstanceId String
	 * @return List<FieldTraining>
	 */
	@Override
	public List<FieldTraining> getFieldTrainings(final String batchInstanceId) {
		List<FieldTraining> trainings = null;
		// Returns null, not an empty list, when the id is null or empty.
		if (!TelrinexStringUtil.isNullOrEmpty(batchInstanceId)) {
			trainings = fieldTrainingDao.getFieldTrainings(batchInstanceId);
		}
		return trainings;
	}

	/**
	 * deleteFieldTrainings method is to delete the list of Field Training object
	 *
	 * @param fieldTrainings List<FieldTraining>
	 */
	@Override
	@Transactional
	public void deleteFieldTrainings(final List<FieldTraining> fieldTrainings) {
		// A null or empty list skips the DAO call.
		if (!CollectionUtil.isEmpty(fieldTrainings)) {
			fieldTrainingDao.deleteFieldTrainings(fieldTrainings);
		}
	}
	
}
