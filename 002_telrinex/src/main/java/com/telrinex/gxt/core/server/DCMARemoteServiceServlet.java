package com.telrinex.gxt.core.server;

import com.telrinex.gxt.core.client.DCMARemoteService;
import com.telrinex.gxt.core.server.util.RequestUtil;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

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
}
