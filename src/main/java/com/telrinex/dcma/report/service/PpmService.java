/*
 * Supplies a PPM value per batch class, keyed by batch class identifier.
 */
package com.telrinex.dcma.report.service;

import java.util.Map;

public interface PpmService {

	Map<String, Double> getPpmForBatchClasses();
}
