package com.telrinex.dcma.util;

import com.telrinex.dcma.util.exception.LicenseException;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.dcma.util.shared.NuanceCmd;

import java.io.File;

/**
 * This Utility class is for preparing the command to process the Nuance process.
 */
public class NuanceUtil implements IUtilCommonConstants {

	/**
	 * Number of parameters for nuance call.
	 */
	private static final int NO_OF_PARAMETERS = 15;

	private static final String NUANCE_BASE_PATH = "NUANCE_BASE_PATH";

	private static final String NAME_OF_NUANCE_EXECUTABLE = "NuanceOCR";

	private static final String SETTING_FILE = "SETTING.STS";

	private static final double SLOWNESS_FACTOR = 2;

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(NuanceUtil.class);

	/**
	 * Creates a command for the Nuance utility with the given parameters.
	 * 
	 * @param nuanceCmd bean NuanceCmd.
	 * @param licenseFile license file.
	 * @param ocrConfidenceSwitch On/Off the production of confidences switch.
	 * @param nuanceExtractionSwitch On/Off the formFields extraction switch.
	 * @param signature contains Signature Switch and Signature Type.
	 * @return command arguments, starting with the NuanceOCR executable path.
	 */
	public static String[] getCommand(NuanceCmd nuanceCmd, final String licenseFile, final String ocrConfidenceSwitch,
			final String nuanceExtractionSwitch, final String signature) {
		String cmd[];
		// Arguments are positional and fill exactly NO_OF_PARAMETERS slots. Adding one here needs
		// the constant raised, or an ArrayIndexOutOfBoundsException follows.
		cmd = new String[NO_OF_PARAMETERS];
		int index = 0;
		// The executable and the global settings file both resolve under the directory named by
		// the NUANCE_BASE_PATH environment variable.
		cmd[index++] = TelrinexStringUtil.concatenate(System.getenv(NUANCE_BASE_PATH), File.separator,
				NAME_OF_NUANCE_EXECUTABLE);
		cmd[index++] = TelrinexStringUtil.concatenate(nuanceCmd.getFolderPath(), File.separator, nuanceCmd.getImageFile());
		cmd[index++] = TelrinexStringUtil.concatenate(nuanceCmd.getFolderPath(), File.separator, nuanceCmd.getXmlFile());
		cmd[index++] = licenseFile;
		cmd[index++] = nuanceCmd.getPageIdentifier();
		final String globalSettingsFile = TelrinexStringUtil.concatenate(System.getenv(NUANCE_BASE_PATH), File.separator,
				SETTING_FILE);
		// if no batch class settings file is specified, then use the global settings file
		String batchClassSettingsFile = nuanceCmd.getSettingFile();
		// A null or empty batch class setting falls back to the global settings file.
		final String settingFile = TelrinexStringUtil.isNullOrEmpty(batchClassSettingsFile) ? globalSettingsFile
				: batchClassSettingsFile;
		String zoneFile = nuanceCmd.getZoneFile();
		if (null == zoneFile) {
			// A single space keeps this slot filled, so the later arguments stay in their
			// positions when there is no zone file.
			zoneFile = " ";
		}
		cmd[index++] = settingFile;
		cmd[index++] = nuanceCmd.getAutoRotateSwitch();
		cmd[index++] = ocrConfidenceSwitch;
		cmd[index++] = zoneFile;
		cmd[index++] = nuanceExtractionSwitch;
		cmd[index++] = nuanceCmd.getLineRemovalSwitch();
		cmd[index++] = signature;
		cmd[index++] = nuanceCmd.getFontSwitch();
		// The encryption algorithm must be set, or toString throws NullPointerException.
		cmd[index++] = nuanceCmd.getEncryptionAlgo().toString();
		cmd[index++] = nuanceCmd.getEncryptionKey();
		return cmd;
	}

	/**
	 * Sleeps for twice the given time only when fewer than one OCR core is reported, and otherwise
	 * returns at once. Interruptions and license errors are swallowed.
	 */
	public static void sleep(final long time) {
		try {
			if (TelrinexRecostarUtil.getNumberOfOCRCores() < 1) {
				try {
					Thread.sleep((long) (time * SLOWNESS_FACTOR));
				} catch (InterruptedException e1) {
				}
			}
		} catch (LicenseException e) {

		}
	}
}
