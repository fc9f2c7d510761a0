package com.telrinex.dcma.twain;

import com.telrinex.dcma.util.ApplicationContextUtil;

import javax.servlet.http.HttpServlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * This servlet class extends the HTTPServlet class to provide the facility for fetching the beans by type and by name from the
 * application context.
 * <p>
 * 
 */
public class DCMAHttpServlet extends HttpServlet {

	/**
	 * long <code>serialVersionUID</code> .
	 */
	private static final long serialVersionUID = 1L;

	protected static final Logger LOGGER = LoggerFactory.getLogger(DCMAHttpServlet.class);

	/**
	 * Gets the bean of specified type from application context.
	 * 
	 * @param type {@link Class}<T>
	 * @return <T> T
	 * @throws NoSuchBeanDefinitionException
	 */
	protected <T> T getSingleBeanOfType(final Class<T> type) throws NoSuchBeanDefinitionException {
		LOGGER.info("Getting Single Bean by Type");
		final WebApplicationContext ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
		return ApplicationContextUtil.getSingleBeanOfType(ctx, type);
	}

	/**
	 * Gets the bean of specified type and specified name from application context.
	 * 
	 * @param beanName {@link String}
	 * @param type {@link Class} <T>
	 * @return <T> T
	 * @throws NoSuchBeanDefinitionException
	 */
	protected <T> T getBeanByName(final String beanName, final Class<T> type) throws NoSuchBeanDefinitionException {
		LOGGER.info("Getting Single Bean by Name");
		final WebApplicationContext ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
		return ApplicationContextUtil.getBeanFromContext(ctx, beanName, type);
	}
}
