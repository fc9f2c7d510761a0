package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.shared.enums.AuthenticationType;
import com.telrinex.dcma.shared.enums.WebServiceType;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * Where and how a batch class's batches are exported by the export to web service plug-in: the web service (REST or
 * SOAP, its URL), the files sent (the batch XML and each document's PDF and/or TIFF, named by a pattern), the client
 * jars to call instead of the built-in clients, and the authentication.
 */
@Entity
@Table(name = "ws_export_details")
public class WSExportDetails extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Batch class whose export these are; one row a batch class.
	 */
	@OneToOne
	@JoinColumn(name = "batch_class_id", unique = true)
	private BatchClass batchClass;

	/**
	 * REST or SOAP.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "ws_type")
	private WebServiceType wsType;

	/**
	 * URL of the REST service, or of the SOAP service's WSDL.
	 */
	@Column(name = "ws_url")
	private String wsUrl;

	/**
	 * Class of the uploaded client jars whose exportToWebService method is called.
	 */
	@Column(name = "class_name")
	private String className;

	/**
	 * Files sent for each document: a text containing PDF, TIFF or both.
	 */
	@Column(name = "export_file_type")
	private String exportFileType;

	/**
	 * Name pattern of the files sent, e.g. $BATCH_IDENTIFIER&amp;_&amp;$DLF:InvoiceNumber.
	 */
	@Column(name = "export_file_name")
	private String exportFileName;

	/**
	 * Name of the uploaded client archive; when set, the client jars of the batch class's Web-Service-Export folder are
	 * called instead of the built-in client.
	 */
	@Column(name = "custom_file_name")
	private String customFileName;

	/**
	 * NONE, BASIC_AUTHENTICATION or OAUTH_2.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "auth_type")
	private AuthenticationType authType;

	/**
	 * Credentials, or null.
	 */
	@Embedded
	private WSAuthDetails wsAuthDetails;

	/**
	 * @return {@link WebServiceType} REST or SOAP
	 */
	public WebServiceType getWsType() {
		return wsType;
	}

	/**
	 * @return {@link String} URL of the REST service, or of the SOAP service's WSDL
	 */
	public String getWsUrl() {
		return wsUrl;
	}

	/**
	 * @return {@link String} class of the uploaded client jars
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @return {@link String} files sent for each document: PDF, TIFF or both
	 */
	public String getExportFileType() {
		return exportFileType;
	}

	/**
	 * @return {@link String} name pattern of the files sent
	 */
	public String getExportFileName() {
		return exportFileName;
	}

	/**
	 * @return {@link String} name of the uploaded client archive, or null when the built-in client is used
	 */
	public String getCustomFileName() {
		return customFileName;
	}

	/**
	 * @return {@link AuthenticationType} the authentication, or null
	 */
	public AuthenticationType getAuthType() {
		return authType;
	}

	/**
	 * @return {@link WSAuthDetails} the credentials, or null
	 */
	public WSAuthDetails getWsAuthDetails() {
		return wsAuthDetails;
	}
}
