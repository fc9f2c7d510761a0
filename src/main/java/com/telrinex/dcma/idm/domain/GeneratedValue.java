package com.telrinex.dcma.idm.domain;

/**
 * A generated value used inside a merge, ACL or file name field (GA_&lt;algorithm&gt;); it is not written as an
 * attribute of its own.
 */
public class GeneratedValue extends GeneratedField {

}
