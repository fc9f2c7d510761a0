package com.telrinex.dcma.util.shared;

import com.telrinex.dcma.util.CipherUtil;
import com.telrinex.dcma.util.constant.PrivateKeyEncryptionAlgorithm;

/**
 * Holds the inputs for one page's command. Only the encryption key and algorithm can change after
 * construction.
 */
public class NuanceCmd {
	private String folderPath;
	private String imageFile;
	private String pageIdentifier;
	private String xmlFile;
	private String settingFile;
	private String autoRotateSwitch;
	private String lineRemovalSwitch;
	private String zoneFile;
	private String fontSwitch = "OFF";
	/**
	 * A null key in the constructor leaves these defaults, "OFF" and 0.
	 */
	private String encryptionKey = "OFF";
	private Integer encryptionAlgo = 0;

	public NuanceCmd(String inputFilesPath, String ocrPage, String pageIdentifier, String ocrXml, String settingFile,
			String autoRotateSwitch, final String lineRemovalSwitch, String zoneFile, String encryptionKey) {
		folderPath = inputFilesPath;
		imageFile = ocrPage;
		this.pageIdentifier = pageIdentifier;
		xmlFile = ocrXml;
		this.settingFile = settingFile;
		this.autoRotateSwitch = autoRotateSwitch;
		this.lineRemovalSwitch = lineRemovalSwitch;
		this.zoneFile = zoneFile;
		// A key whose length matches neither AES size keeps algorithm 0, though encryptionKey
		// still gets the encrypted value.
		if (encryptionKey != null) {
			// The stored key is the encrypted form, but the length checks below read the key as
			// passed in.
			this.encryptionKey = CipherUtil.getEncryptedEncryptionKey(encryptionKey);
			if (encryptionKey != null) {
				// Choose the algorithm from the length of the given key.
				if (encryptionKey.length() == PrivateKeyEncryptionAlgorithm.AES_128.getPrivateKeyLength() * 2) {
					// A key matches when its length is twice getPrivateKeyLength(), so a length of
					// n needs 2n characters.
					setEncryptionAlgo(1);
				} else if (encryptionKey.length() == PrivateKeyEncryptionAlgorithm.AES_256.getPrivateKeyLength() * 2) {
					setEncryptionAlgo(2);
				}
			}
		}
	}

	/**
	 * @param inputFilesPath {@link String} folder of the image and the result
	 * @param ocrPage {@link String} image file name
	 * @param pageIdentifier {@link String} page identifier
	 * @param ocrXml {@link String} result file name
	 * @param settingFile {@link String} settings file, or null for the global one
	 * @param autoRotateSwitch {@link String} ON or OFF
	 * @param lineRemovalSwitch {@link String} ON or OFF
	 * @param zoneFile {@link String} zone file, or null
	 * @param encryptionKey {@link String} hex key of the result file, or null for a plain file
	 * @param fontSwitch {@link String} ON or OFF: whether the engine reports fonts; null for OFF
	 */
	public NuanceCmd(String inputFilesPath, String ocrPage, String pageIdentifier, String ocrXml, String settingFile,
			String autoRotateSwitch, final String lineRemovalSwitch, String zoneFile, String encryptionKey, final String fontSwitch) {
		this(inputFilesPath, ocrPage, pageIdentifier, ocrXml, settingFile, autoRotateSwitch, lineRemovalSwitch, zoneFile,
				encryptionKey);
		if (null != fontSwitch) {
			this.fontSwitch = fontSwitch;
		}
	}

	/**
	 * @return {@link String} ON or OFF: whether the engine reports fonts
	 */
	public String getFontSwitch() {
		return fontSwitch;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public String getImageFile() {
		return imageFile;
	}

	public String getPageIdentifier() {
		return pageIdentifier;
	}

	public String getXmlFile() {
		return xmlFile;
	}

	public String getSettingFile() {
		return settingFile;
	}

	public String getAutoRotateSwitch() {
		return autoRotateSwitch;
	}

	public String getZoneFile() {
		return zoneFile;
	}

	public String getLineRemovalSwitch() {
		return lineRemovalSwitch;
	}

	public String getEncryptionKey() {
		return encryptionKey;
	}

	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	public Integer getEncryptionAlgo() {
		return encryptionAlgo;
	}

	public void setEncryptionAlgo(Integer encryptionAlgo) {
		this.encryptionAlgo = encryptionAlgo;
	}

}
