package com.telrinex.gxt.core.server;

import com.telrinex.dcma.core.common.UserType;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.gxt.core.client.DCMARemoteService;
import com.telrinex.gxt.core.server.util.RequestUtil;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Base of the RPC services of the screens: the application's beans and the signed-in user of the request.
 */
@SuppressWarnings("serial")
public class DCMARemoteServiceServlet extends RemoteServiceServlet implements DCMARemoteService {

	/**
	 * Session attribute holding the signed-in user's name (set at sign-in).
	 */
	private static final String USER_NAME = "userName";

	/**
	 * @param beanType {@link Class} type of the bean
	 * @param <T> type of the bean
	 * @return T the one bean of that type in the application's Spring context
	 */
	protected <T> T getSingleBeanOfType(final Class<T> beanType) {
		return WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext()).getBean(beanType);
	}

	@Override
	public String getUserName() {
		return (String) RequestUtil.getSessionAttribute(getThreadLocalRequest(), USER_NAME);
	}

	/**
	 * Session attribute holding the signed-in user's roles (a {@link Set} of {@link String}).
	 */
	private static final String USER_ROLES = "userRoles";

	/**
	 * @return {@link Set} roles of the signed-in user, empty when none are known
	 */
	@SuppressWarnings("unchecked")
	public Set<String> getUserRoles() {
		final Object userRoles = RequestUtil.getSessionAttribute(getThreadLocalRequest(), USER_ROLES);
		return null == userRoles ? new HashSet<String>() : (Set<String>) userRoles;
	}

	/**
	 * @return {@link Integer} kind of installation, the setting user_type (UserType: 0 any, 1 limited); 0 when unreadable
	 */
	@Override
	public Integer getUserType() {
		Integer userType = UserType.OTHERS.getUserType();
		try {
			userType = Integer.valueOf(ApplicationConfigProperties.getApplicationConfigProperties().getProperty("user_type").trim());
		} catch (IOException | RuntimeException exception) {
			userType = UserType.OTHERS.getUserType();
		}
		return userType;
	}

	/**
	 * @param name {@link String} name of a session attribute
	 * @return {@link String} its value, or null
	 */
	public String getAttributeFromSession(final String name) {
		return (String) RequestUtil.getSessionAttribute(getThreadLocalRequest(), name);
	}

	/**
	 * @param name {@link String} name of a session attribute
	 * @param value {@link String} its value
	 */
	@Override
	public void setAttributeInSession(final String name, final String value) {
		RequestUtil.setSessionAttribute(getThreadLocalRequest(), name, value);
	}

	/**
	 * Releases a batch instance the user worked on. No screen of this program locks a batch instance for a user, so
	 * there is nothing to release but the log line.
	 * 
	 * @param batchInstanceIdentifier {@link String} e.g. BI1
	 */
	public void cleanUpCurrentBatch(final String batchInstanceIdentifier) {
		LOGGER.info("Batch instance ", batchInstanceIdentifier, " released by ", getUserName());
	}

	/**
	 * @return {@link Set} identifiers of the batch classes the signed-in user's roles may use
	 */
	@Override
	public Set<String> getAllBatchClassByUserRoles() {
		final Set<String> identifiers = new HashSet<String>();
		for (final BatchClass batchClass : getSingleBeanOfType(BatchClassService.class).getAllBatchClassesByUserRoles(getUserRoles())) {
			identifiers.add(batchClass.getIdentifier());
		}
		return identifiers;
	}

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(DCMARemoteServiceServlet.class);
}
