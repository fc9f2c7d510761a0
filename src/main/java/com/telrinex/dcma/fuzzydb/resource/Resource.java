package com.telrinex.dcma.fuzzydb.resource;

/**
 * A place a fuzzy DB index is written to.
 */
public interface Resource {
}
