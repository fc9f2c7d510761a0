package com.telrinex.dcma.batch.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of documents on its own, outside a batch: what the extraction web services return.
 */
@XmlRootElement(name = "Documents")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Documents implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Document")
	private List<Document> document;

	/**
	 * @return {@link List} of {@link Document}, live: never null
	 */
	public List<Document> getDocument() {
		if (null == document) {
			document = new ArrayList<Document>();
		}
		return document;
	}
}
