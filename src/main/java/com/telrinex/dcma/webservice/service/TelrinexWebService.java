package com.telrinex.dcma.webservice.service;

/**
 * The application's REST web services; the batch class web service logs under this name.
 */
public interface TelrinexWebService {
}
