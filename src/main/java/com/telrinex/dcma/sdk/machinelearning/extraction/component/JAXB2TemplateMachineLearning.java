/*
 * Wraps a Jaxb2Marshaller passed in at construction and returns that same instance from its
 * getter; the final field is never reassigned.
 */
package com.telrinex.dcma.sdk.machinelearning.extraction.component;

import org.springframework.oxm.jaxb.Jaxb2Marshaller;

public class JAXB2TemplateMachineLearning {

	private final Jaxb2Marshaller jaxb2Marshaller;

	public JAXB2TemplateMachineLearning(Jaxb2Marshaller jaxb2Marshaller) {
		this.jaxb2Marshaller = jaxb2Marshaller;
	}

	public Jaxb2Marshaller getJaxb2Marshaller() {
		return jaxb2Marshaller;
	}

}
