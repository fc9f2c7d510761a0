package com.telrinex.dcma.da.service;

/**
 * Service for the page types of document types. The key-value page process document assembly holds one; it calls
 * none of its members.
 */
public interface PageTypeService {
}
