package com.telrinex.dcma.idm.domain;

/**
 * An attribute whose value a generation algorithm makes (mapping key GF_&lt;name&gt; names the algorithm).
 */
public class GeneratedField extends Field {

	/**
	 * Algorithm making the value.
	 */
	private GenerationAlgorithm generationAlgorithm;

	/**
	 * @return {@link GenerationAlgorithm} algorithm making the value
	 */
	public GenerationAlgorithm getGenerationAlgorithm() {
		return generationAlgorithm;
	}

	/**
	 * @param generationAlgorithm {@link GenerationAlgorithm} algorithm making the value
	 */
	public void setGenerationAlgorithm(final GenerationAlgorithm generationAlgorithm) {
		this.generationAlgorithm = generationAlgorithm;
	}
}
