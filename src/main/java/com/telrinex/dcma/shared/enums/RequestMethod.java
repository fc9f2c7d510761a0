/*
 * Names the two request methods a call can use, GET and POST.
 */
package com.telrinex.dcma.shared.enums;

public enum RequestMethod {
	
	GET,
	POST
}
