/*
 * Spring Converter that turns a RestError into a value of type T.
 */
package com.telrinex.dcma.mobile.webservice.exceptionhandler;

import org.springframework.core.convert.converter.Converter;

public interface RestErrorConverter<T> extends Converter<RestError, T> {

	@Override
	T convert(RestError error);

}
