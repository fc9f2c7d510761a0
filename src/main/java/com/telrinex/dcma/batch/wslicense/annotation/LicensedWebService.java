package com.telrinex.dcma.batch.wslicense.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a web service method that only a licence allowing web services may call; LicensedWebServiceInterceptor checks
 * it before the method runs.
 */
@Documented
@Retention (RetentionPolicy.RUNTIME)
@Target (ElementType.METHOD)
public @interface LicensedWebService {
}
