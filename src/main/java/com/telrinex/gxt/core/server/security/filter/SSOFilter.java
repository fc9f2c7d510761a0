package com.telrinex.gxt.core.server.security.filter;

import com.telrinex.gxt.core.server.security.service.AuthenticationService;
import com.telrinex.gxt.core.server.security.service.impl.SSOAuthenticator;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Single sign-on in front of the screens: an SSO proxy signs the user in and passes the name in a request header
 * (init-param requestUsernameHeader), which {@link SSOAuthenticator} puts into the session. A request to the logout
 * path ends the session and is sent to the init-param logoutUrl.
 */
public class SSOFilter implements Filter {

	/**
	 * Path that signs the user out.
	 */
	private static final String LOGOUT_PATH = "/logout";

	/**
	 * Configuration of the filter (header name, logout URL).
	 */
	private FilterConfig filterConfig;

	/**
	 * Signs users in and out.
	 */
	private final AuthenticationService authenticationService = new SSOAuthenticator();

	@Override
	public void init(final FilterConfig filterConfig) {
		this.filterConfig = filterConfig;
	}

	/**
	 * Puts the user of the request into the session; a logout request is then redirected to the logout URL, any other
	 * goes on.
	 */
	@Override
	public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain)
			throws IOException, ServletException {
		final HttpServletRequest httpServletRequest = (HttpServletRequest) request;
		authenticationService.setUserDetails(httpServletRequest, filterConfig);
		if (LOGOUT_PATH.equals(httpServletRequest.getServletPath())) {
			((HttpServletResponse) response).sendRedirect(authenticationService.logout(httpServletRequest));
		} else {
			chain.doFilter(request, response);
		}
	}

	@Override
	public void destroy() {
	}
}
