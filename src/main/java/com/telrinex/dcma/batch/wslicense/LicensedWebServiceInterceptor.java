package com.telrinex.dcma.batch.wslicense;

import com.telrinex.dcma.batch.wslicense.annotation.LicensedWebService;
import com.telrinex.dcma.core.common.TelrinexLicenseAspectUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Checks the licence before a web service method marked {@link LicensedWebService} runs. No licence server is part of
 * this program, so no licence can be verified: such a call is refused with 403 Forbidden and the method does not run.
 */
public class LicensedWebServiceInterceptor extends HandlerInterceptorAdapter {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(LicensedWebServiceInterceptor.class);

	/**
	 * Refuses a call of a licensed web service.
	 * 
	 * @param request {@link HttpServletRequest}
	 * @param response {@link HttpServletResponse}
	 * @param handler {@link Object} the web service method
	 * @return boolean false when the call is refused, true for a web service that needs no licence
	 * @throws Exception if the refusal cannot be sent
	 */
	@Override
	public boolean preHandle(final HttpServletRequest request, final HttpServletResponse response, final Object handler)
			throws Exception {
		boolean isAllowed = true;
		if (handler instanceof HandlerMethod && ((HandlerMethod) handler).hasMethodAnnotation(LicensedWebService.class)) {
			LOGGER.error("Licensed web service refused: ", request.getRequestURI(), ". ", TelrinexLicenseAspectUtil.LICENSE_REFUSED);
			response.sendError(HttpStatus.FORBIDDEN.value(), TelrinexLicenseAspectUtil.LICENSE_REFUSED);
			isAllowed = false;
		}
		return isAllowed;
	}
}
