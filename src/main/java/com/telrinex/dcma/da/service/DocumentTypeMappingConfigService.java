package com.telrinex.dcma.da.service;

/**
 * Service for the mapping configuration of document types. The fuzzy DB service holds one; the first commit calls no
 * method of it.
 */
public interface DocumentTypeMappingConfigService {
}
