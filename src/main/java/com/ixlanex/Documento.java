package com.ixlanex;

/**
 * Documento de una carpeta de alfresco, tal como lo devuelve CmisWithAlfresco.getFilesInFolder.
 */
public class Documento {

	private String name;
	private String description;
	private String id;
	private String folder;

	/**
	 * @param name nombre del documento
	 * @param description descripcion del documento
	 * @param id id del objeto CMIS
	 * @param folder carpeta relativa al home del usuario
	 */
	public Documento(String name, String description, String id, String folder) {
		this.name = name;
		this.description = description;
		this.id = id;
		this.folder = folder;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getFolder() {
		return folder;
	}
}
