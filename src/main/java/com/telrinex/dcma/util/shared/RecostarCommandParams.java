package com.telrinex.dcma.util.shared;

/**
 * The arguments of one run of the RecoStar engine: the folder of the images, the batch file naming them, the ending of
 * the result files, the number of OCR cores, the licence file and the RSP project file.
 */
public class RecostarCommandParams {

	private final String folderPath;

	private final String rsBatchFileName;

	private final String outputExtension;

	private final int numberOfOCRCores;

	private final String licenseFile;

	private String projectFile;

	private String projectFileBaseFolderPath;

	/**
	 * @param folderPath {@link String} folder of the images, the batch file and the results
	 * @param rsBatchFileName {@link String} name of the batch file in the folder
	 * @param outputExtension {@link String} ending of the result files, e.g. xml
	 * @param numberOfOCRCores int OCR cores the engine may use
	 * @param licenseFile {@link String} the engine's licence file
	 */
	public RecostarCommandParams(final String folderPath, final String rsBatchFileName, final String outputExtension,
			final int numberOfOCRCores, final String licenseFile) {
		this.folderPath = folderPath;
		this.rsBatchFileName = rsBatchFileName;
		this.outputExtension = outputExtension;
		this.numberOfOCRCores = numberOfOCRCores;
		this.licenseFile = licenseFile;
	}

	/**
	 * @return {@link String} the folder path
	 */
	public String getFolderPath() {
		return folderPath;
	}

	/**
	 * @return {@link String} the RecoStar batch file name
	 */
	public String getRsBatchFileName() {
		return rsBatchFileName;
	}

	/**
	 * @return {@link String} the output extension
	 */
	public String getOutputExtension() {
		return outputExtension;
	}

	/**
	 * @return int the number of OCR cores
	 */
	public int getNumberOfOCRCores() {
		return numberOfOCRCores;
	}

	/**
	 * @return {@link String} the license file
	 */
	public String getLicenseFile() {
		return licenseFile;
	}

	/**
	 * @return {@link String} the project file
	 */
	public String getProjectFile() {
		return projectFile;
	}

	/**
	 * @param projectFile {@link String} the RSP project file: its name in the project folder, or its path when no project
	 *            folder is set
	 */
	public void setProjectFile(final String projectFile) {
		this.projectFile = projectFile;
	}

	/**
	 * @return {@link String} the project file base folder path
	 */
	public String getProjectFileBaseFolderPath() {
		return projectFileBaseFolderPath;
	}

	/**
	 * @param projectFileBaseFolderPath {@link String} folder holding the project file, or null
	 */
	public void setProjectFileBaseFolderPath(final String projectFileBaseFolderPath) {
		this.projectFileBaseFolderPath = projectFileBaseFolderPath;
	}

	/**
	 * @return {@link String} the arguments, without the licence file, for the log
	 */
	@Override
	public String toString() {
		return "RecostarCommandParams [folderPath=" + folderPath + ", rsBatchFileName=" + rsBatchFileName + ", outputExtension="
				+ outputExtension + ", numberOfOCRCores=" + numberOfOCRCores + ", projectFile=" + projectFile
				+ ", projectFileBaseFolderPath=" + projectFileBaseFolderPath + "]";
	}
}
