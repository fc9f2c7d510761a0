/*
 * A Field that also holds a GenerationAlgorithm, which is null until set.
 */
package com.telrinex.dcma.bodgenerator.domain;

public class GeneratedField extends Field {

	private GenerationAlgorithm generationAlgorithm;

	public GenerationAlgorithm getGenerationAlgorithm() {
		return generationAlgorithm;
	}

	public void setGenerationAlgorithm(GenerationAlgorithm generationAlgorithm) {
		this.generationAlgorithm = generationAlgorithm;
	}
	
}
