package com.telrinex.dcma.kvfinder.data;

/**
 * What a field's key-value extraction has found so far on a document; one for each field. The paragraph extraction
 * makes one for each field and keeps nothing in it.
 */
public class KeyValueFieldCarrier {
}
