/*
 * Defines how a request's user details are stored in its session and how logout returns a redirect
 * URL.
 */
package com.telrinex.gxt.core.server.security.service;

import javax.servlet.FilterConfig;
import javax.servlet.http.HttpServletRequest;

public interface AuthenticationService {

	void setUserDetails(HttpServletRequest httpServletRequest, FilterConfig filterConfig);

	String logout(HttpServletRequest httpServletRequest);

}
