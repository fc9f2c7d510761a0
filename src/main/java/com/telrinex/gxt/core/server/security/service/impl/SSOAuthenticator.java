/*
 * Tracks a single-sign-on user through the HTTP session. setUserDetails stores the user name (read
 * from a header), the client address and the logout URL once per session, and registers the user
 * and address in TelrinexContext. logout reads those stored values, undoes the registration, marks
 * the session unauthenticated and returns the logout URL, so it relies on setUserDetails having
 * run in that session.
 */
package com.telrinex.gxt.core.server.security.service.impl;

import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.gxt.core.server.security.service.AuthenticationService;
import com.telrinex.gxt.core.server.util.RequestUtil;

import javax.servlet.FilterConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SSOAuthenticator implements AuthenticationService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SSOAuthenticator.class);

	private static final String IS_AUTHENTICATED = "isAuthenticated";

	@Override
	public String logout(HttpServletRequest httpServletRequest) {

		LOGGER.info("Logging out of application.");
		String requestURL = null;

		if (null != httpServletRequest) {

			// Unregisters with the stored user name but the current request's address, matching
			// the setUserDetails registration only while the client address is unchanged.
			TelrinexContext.removeActiveUserMachine((String) RequestUtil.getSessionAttribute(httpServletRequest,
					"userName"), httpServletRequest.getRemoteAddr());

			final HttpSession session = httpServletRequest.getSession();
			// Read before the session may be invalidated below, because an invalidated session's
			// attributes can no longer be read.
			requestURL = (String) RequestUtil.getSessionAttribute(httpServletRequest, "logoutUrl");
			RequestUtil.setSessionAttribute(httpServletRequest, IS_AUTHENTICATED, "false");

			// SAML sessions are left alive on logout
			if (!"SAML".equals(RequestUtil.getSessionAttribute(httpServletRequest, "ssoProvider"))) {
				// Putting the constant first makes a missing provider attribute count as non-SAML,
				// so such sessions are invalidated.
				session.invalidate();
			}

			LOGGER.info("Session is successfully in-validated");
		}

		LOGGER.debug("Logging URL on which request will be re-directed", requestURL);

		return requestURL;
	}

	@Override
	public void setUserDetails(HttpServletRequest httpServletRequest, FilterConfig filterConfig) {

		LOGGER.debug("Setting logged in user details in session.");

		if (null != httpServletRequest && null != filterConfig) {

			String sessionUserId = null;
			String logoutUrl = null;
			String remoteAddr = null;

			// Identity is captured only on a session's first request, and later requests reuse the
			// stored values.
			if (!RequestUtil.isSessionAttribute(httpServletRequest, "userName")) {
				String userIdHeaderName = filterConfig.getInitParameter("requestUsernameHeader");
				sessionUserId = RequestUtil.getAttributeFromHeader(httpServletRequest, userIdHeaderName);
				remoteAddr = httpServletRequest.getRemoteAddr();

				RequestUtil.setSessionAttribute(httpServletRequest, "userName", sessionUserId);
				RequestUtil.setSessionAttribute(httpServletRequest, "remoteAddr", remoteAddr);

				TelrinexContext.addActiveUserMachine(sessionUserId, remoteAddr);
			}

			if (!RequestUtil.isSessionAttribute(httpServletRequest, "logoutUrl")) {

				logoutUrl = filterConfig.getInitParameter("logoutUrl");
				RequestUtil.setSessionAttribute(httpServletRequest, "logoutUrl", logoutUrl);
			}

			// On later requests these stay null, since they are set only when first stored.
			LOGGER.debug("User-name and logut URL are added to the session is:", sessionUserId, " and logout name: ", logoutUrl);
		} else {
			LOGGER.error("Request is null, user details cannot be set");
		}
	}
}
