package com.telrinex.dcma.idm.domain;

/**
 * A value read from the mapping file (key SV_&lt;name&gt;) that other fields use; it is not written as an attribute.
 */
public class StaticValues extends Field {

}
