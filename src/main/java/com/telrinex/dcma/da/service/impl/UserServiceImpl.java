/*
 * Looks up the user tied to a batch class identifier through the DAO, inside a read-only Spring
 * transaction.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.UserDao;
import com.telrinex.dcma.da.domain.User;
import com.telrinex.dcma.da.service.UserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service implementation of the users of a limited installation.
 */
@Service
public class UserServiceImpl implements UserService {

	@Autowired
	private UserDao userDao;

	@Override
	@Transactional(readOnly = true)
	public User getUserByBatchClassId(final String batchClassIdentifier) {
		// The identifier goes to the DAO unchanged; no user check happens here.
		return userDao.getUserByBatchClassId(batchClassIdentifier);
	}
}
