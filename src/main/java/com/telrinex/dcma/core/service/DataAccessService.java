package com.telrinex.dcma.core.service;

/**
 * Base of the services that work on the application's database.
 */
public abstract class DataAccessService {
}
