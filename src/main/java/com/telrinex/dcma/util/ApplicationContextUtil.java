package com.telrinex.dcma.util;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;

/**
 * Looks up beans in a Spring application context for code that Spring does not create, such as servlets.
 */
public final class ApplicationContextUtil {

	private ApplicationContextUtil() {
	}

	/**
	 * Gives the one bean of a type in a context or its parents.
	 * 
	 * @param context {@link ApplicationContext} the context to look in
	 * @param type {@link Class} type of the bean
	 * @param <T> type of the bean
	 * @return T the bean
	 * @throws NoSuchBeanDefinitionException if the context holds no bean of that type, or more than one
	 */
	public static <T> T getSingleBeanOfType(final ApplicationContext context, final Class<T> type)
			throws NoSuchBeanDefinitionException {
		return context.getBean(type);
	}

	/**
	 * Gives a bean of a context or its parents by its name.
	 * 
	 * @param context {@link ApplicationContext} the context to look in
	 * @param beanName {@link String} name of the bean
	 * @param type {@link Class} type the bean must have
	 * @param <T> type of the bean
	 * @return T the bean
	 * @throws NoSuchBeanDefinitionException if the context holds no bean of that name
	 */
	public static <T> T getBeanFromContext(final ApplicationContext context, final String beanName, final Class<T> type)
			throws NoSuchBeanDefinitionException {
		return context.getBean(beanName, type);
	}
}
