package com.telrinex.dcma.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a plug-in bean that the workflow calls before the plug-in's entry method, with the same
 * arguments (the batch instance id and the plug-in's workflow name), e.g. to back up the batch XML.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PreProcess {
}
