package com.telrinex.dcma.idm.domain;

/**
 * An attribute whose value is read from the mapping file (key SF_&lt;name&gt;).
 */
public class StaticField extends Field {

}
