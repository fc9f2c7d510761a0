package com.telrinex.dcma.batch.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The parameters of a batch class web service request: which batch class, and whether its files are learnt
 * afterwards.
 */
@XmlRootElement(name = "BatchClassParams")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"batchClassIdentifier", "learnFiles"})
public class BatchClassParams {

	@XmlElement(name = "BatchClassIdentifier")
	private String batchClassIdentifier;

	@XmlElement(name = "LearnFiles")
	private boolean learnFiles;

	/**
	 * @return {@link String} the batch class's identifier
	 */
	public String getBatchClassIdentifier() {
		return batchClassIdentifier;
	}

	/**
	 * @return boolean whether the batch class's files are learnt after the request
	 */
	public boolean isLearnFiles() {
		return learnFiles;
	}
}
