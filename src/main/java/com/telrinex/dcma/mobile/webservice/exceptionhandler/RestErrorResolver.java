package com.telrinex.dcma.mobile.webservice.exceptionhandler;

import org.springframework.web.context.request.ServletWebRequest;

/**
 * This interface resolves {@link RestError}s from exceptions thrown while handling a request.
 */
public interface RestErrorResolver {

	/**
	 * handler is typed Object, so any kind of request handler can be passed.
	 */
	RestError resolveError(ServletWebRequest request, Object handler, Exception ex);

}
