/*
 * Runs one or more barcode reading engines over a single document and gathers their hits into one
 * list of BarcodeResult. The engines run in the order given by a semicolon-separated tool list.
 * performBarcodeExtraction sends each engine name to a perform* method. That method turns the
 * input's region-to-type map into the engine's own region and type enums, calls the engine's
 * reader, and passes the raw hits to the matching merge* method. Each merge* method converts hits
 * to BarcodeResult with corner coordinates and an engine name, then deletes each found type from
 * the input's region map, so later engines only look for what is still missing. Decrypted wrapper
 * credentials and the license path are cached in static fields shared by every instance.
 */
package com.telrinex.dcma.advanced.barcode.engine;

import com.telrinex.dcma.advanced.barcode.BarcodeInput;
import com.telrinex.dcma.advanced.barcode.BarcodeRegion;
import com.telrinex.dcma.advanced.barcode.BarcodeResult;
import com.telrinex.dcma.advanced.barcode.BarcodeType;
import com.telrinex.dcma.bytescout.common.BarcodeReaderRegion;
import com.telrinex.dcma.bytescout.common.BarcodeReaderRegionType;
import com.telrinex.dcma.bytescout.common.BarcodeReaderResult;
import com.telrinex.dcma.bytescout.common.BarcodeReaderType;
import com.telrinex.dcma.bytescout.common.ByteScoutException;
import com.telrinex.dcma.bytescout.common.ByteScoutInterface;
import com.telrinex.dcma.bytescout.common.ByteScoutType;
import com.telrinex.dcma.bytescout.factory.ByteScoutFactory;
import com.telrinex.dcma.core.RecostarException;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.encryption.core.EncryptorDecryptor;
import com.telrinex.dcma.encryption.core.PasswordDecryptor;
import com.telrinex.dcma.nuance.common.NuanceBarcodeJNIOutput;
import com.telrinex.dcma.nuance.common.NuanceBarcodeReaderRegion;
import com.telrinex.dcma.nuance.common.NuanceBarcodeReaderRegionType;
import com.telrinex.dcma.nuance.common.NuanceBarcodeReaderType;
import com.telrinex.dcma.nuance.jni.NuanceBarcodeWrapper;
import com.telrinex.dcma.recostar.RecostarBarcodeReader;
import com.telrinex.dcma.recostar.common.RecostarBarcodeReaderRegionType;
import com.telrinex.dcma.recostar.common.RecostarBarcodeReaderRegions;
import com.telrinex.dcma.recostar.common.RecostarBarcodeReaderResult;
import com.telrinex.dcma.recostar.common.RecostarBarcodeReaderType;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.OSUtil;
import com.telrinex.dcma.util.exception.CryptographyException;
import com.telrinex.dcma.zxing.ZxingBarcodeReader;
import com.telrinex.dcma.zxing.common.ZxingException;
import com.telrinex.dcma.zxing.common.ZxingReaderRegion;
import com.telrinex.dcma.zxing.common.ZxingReaderRegionType;
import com.telrinex.dcma.zxing.common.ZxingReaderResult;
import com.telrinex.dcma.zxing.common.ZxingReaderType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component; with Spring's default singleton scope one instance serves the
 * context, so the static caches and the synchronized Nuance method apply to all callers of that
 * bean.
 */
@Component
public class AdvancedBarcodeEngine {

	private static final Logger LOGGER = LoggerFactory.getLogger(AdvancedBarcodeEngine.class);

	/**
	 * Name of the environment variable whose value is the base directory for the JNI wrapper's
	 * native files; performByteScoutJNIExtraction reads it on every call.
	 */
	private static final String DCMAHOME = "DCMA_HOME";

	/**
	 * Appended as-is to the DCMA_HOME value with backslash separators; e.g. a DCMA_HOME of C:\dcma
	 * gives C:\dcma\native\Bytescout\, which is handed to the wrapper factory.
	 */
	private static final String NATIVEPATH = "\\native\\Bytescout\\";

	/**
	 * Environment variable whose value is placed in front of the decrypted license file name in
	 * getLicenseFileName.
	 */
	private static final String NUANCE_BASE_PATH = "NUANCE_BASE_PATH";

	/**
	 * Cached full license path; it is only filled on Unix, and once set it is returned without
	 * rereading or decrypting the property again.
	 */
	private static String licenseFileName = null;

	/**
	 * Filled lazily by getBytescoutRegKeyJava; being static, one decryption serves every instance.
	 */
	private static String bytescoutRegKeyJava = null;

	/**
	 * Filled lazily by getBytescoutRegKeyJNI and shared by every instance in the same way.
	 */
	private static String bytescoutRegKeyJNI = null;

	/**
	 * Filled lazily by getBytescoutRegName and used by both the Java and the JNI wrapper paths.
	 */
	private static String bytescoutRegName = null;

	/**
	 * Function to decrypt the license registration name.
	 * 
	 * @return the licenseRegName.
	 */
	private String getBytescoutRegName() throws CryptographyException {
		// Decrypts only while the cache is null or empty; an empty decrypted value is stored but
		// fails this test, so it is decrypted again on each call.
		if (TelrinexStringUtil.isNullOrEmpty(bytescoutRegName)) {
			String registrationKeyJava = "8NrFuEbe7/iV5wAx0t+a5XNZIcvtZ5hv1ksURzsVNTwK0+IWlHJnQw==";
			String decryptString = EncryptorDecryptor.getEncryptorDecryptor().decryptString(registrationKeyJava);
			bytescoutRegName = decryptString;
		}
		return bytescoutRegName;
	}

	/**
	 * Function to decrypt the license registration key for Java.
	 * 
	 * @return the licenseRegKeyJava.
	 */
	private String getBytescoutRegKeyJava() throws CryptographyException {
		// Same lazy pattern as getBytescoutRegName; the decrypted value is what
		// performByteScoutJavaExtraction tests before creating a wrapper.
		if (TelrinexStringUtil.isNullOrEmpty(bytescoutRegKeyJava)) {
			String registrationKeyJava = "b9KIrrZ4w97NXrz+a/baJRGonlE4J7QD9uCtBJ4kUJA=";
			String decryptString = EncryptorDecryptor.getEncryptorDecryptor().decryptString(registrationKeyJava);
			bytescoutRegKeyJava = decryptString;
		}
		return bytescoutRegKeyJava;
	}

	/**
	 * Function to decrypt the license registration key for JNI.
	 * 
	 * @return the licenseRegKeyJNI.
	 */
	private String getBytescoutRegKeyJNI() throws CryptographyException {
		// Same lazy pattern; the decrypted value is what performByteScoutJNIExtraction tests
		// before creating a wrapper.
		if (TelrinexStringUtil.isNullOrEmpty(bytescoutRegKeyJNI)) {
			String registrationKeyJNI = "tY1SiMX369KdfUq1OFgPtQ8xf5/MWZ0iOnu2sXQwpsrrdlsTRACLoWqtzt/Ufw/X";
			String decryptString = EncryptorDecryptor.getEncryptorDecryptor().decryptString(registrationKeyJNI);
			bytescoutRegKeyJNI = decryptString;
		}
		return bytescoutRegKeyJNI;
	}

	/**
	 * @return String
	 * @throws DCMAApplicationException
	 */
	public String getLicenseFileName() throws DCMAApplicationException {
		// Both conditions must hold: on a non-Unix system nothing is computed, and the method
		// returns whatever the cache holds, null on first use. The Nuance path then passes that
		// value on as the license file.
		if (licenseFileName == null && OSUtil.isUnix()) {
			try {
				ApplicationConfigProperties applicationConfigProperties = ApplicationConfigProperties.getApplicationConfigProperties();
				licenseFileName = applicationConfigProperties.getProperty("nuance.license.file.name");
				// The property value is itself encrypted; PasswordDecryptor turns it into the
				// plain file name before the path is built.
				PasswordDecryptor passwordDecryptor = new PasswordDecryptor(licenseFileName);
				licenseFileName = passwordDecryptor.getDecryptedString(false);
				// Joins the NUANCE_BASE_PATH value, the platform separator and the name; e.g. a
				// base of /opt/nuance and a name of a.lic give /opt/nuance/a.lic.
				licenseFileName = TelrinexStringUtil.concatenate(System.getenv(NUANCE_BASE_PATH), File.separator, licenseFileName);
				LOGGER.info("Generated License Path for Nuance " + licenseFileName);
			} catch (IOException exception) {
				LOGGER.error("Unable to fetch nuance license filename from property file.");
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate(
						"Unable to fetch nuance license filename from property file", exception.getMessage()), exception);
			} catch (CryptographyException exception) {
				LOGGER.error("Unable to decrypt nuance license filename.");
				throw new DCMAApplicationException(
						TelrinexStringUtil.concatenate("Unable to decrypt nuance license filename ", exception.getMessage()), exception);
			}
		}

		return licenseFileName;
	}

	/**
	 * Perform ByteScout ,Zxing, Nuance or Recostar barcode Extraction
	 * 
	 * @param barcodeInput {@link BarcodeInput}
	 * @return List<BarcodeResult>
	 */
	public List<BarcodeResult> performBarcodeExtraction(final BarcodeInput barcodeInput) {
		List<BarcodeResult> results = new ArrayList<BarcodeResult>();
		String readerTools = barcodeInput.getReaderTools();
		// An empty tool list returns null rather than an empty list, so callers must handle both
		// null and an empty result.
		if (TelrinexStringUtil.isNullOrEmpty(readerTools)) {
			LOGGER.error("reader methods are empty, hence omitting the barcode extraction.");
			return null;
		} else {
			// Engines run in list order, and each merge step removes found types from the shared
			// region map, so order decides which engine reports a type. E.g. ZXING;NUANCE lets
			// Nuance search only for types Zxing did not already find.
			String[] engines = readerTools.split(";");
			for (final String engine : engines) {
				// A name with no matching BarcodeEngineType is logged and skipped; the remaining
				// names still run.
				BarcodeEngineType engineType = BarcodeEngineType.getEngineByName(engine);
				if (null != engineType) {
					// Without a region map, no engine runs for this name and nothing is logged.
					if (null != barcodeInput.getRegionType()) {
						switch (engineType) {
						// for BYTESCOUT , going for JNI wrapper if OS is Windows else for Java wrapper
							case BYTESCOUT:
								if (OSUtil.isWindows()) {
									performByteScoutJNIExtraction(barcodeInput, results);
									break;
								} else {
									performByteScoutJavaExtraction(barcodeInput, results);
									break;
								}

							case ZXING:
								performZxingExtraction(barcodeInput, results);
								break;

							// The explicit variants force one wrapper on any OS, bypassing the
							// platform check made for BYTESCOUT.
							case BYTESCOUTJAVA:
								performByteScoutJavaExtraction(barcodeInput, results);
								break;
							case BYTESCOUTJNI:
								performByteScoutJNIExtraction(barcodeInput, results);
								break;
							case NUANCE:
								performNuanceExtraction(barcodeInput, results);
								break;
							case RECOSTAR:
								performRecostarExtraction(barcodeInput, results);
								break;
							default:
								break;
						}
					}
				} else {
					LOGGER.error("Unrecognised Barcode Engine : " + engine);
				}
			}
		}
		return results;
	}

	/**
	 * Perform ByteScout Barcode extraction on a document using Bytescout Java wrapper
	 * 
	 * @param barcodeInput {@link BarcodeInput}
	 * @param results List<BarcodeResult>
	 */
	private void performByteScoutJavaExtraction(BarcodeInput barcodeInput, List<BarcodeResult> results) {
		LOGGER.info("Performing Barcode Bytescout Java extraction");
		// A decryption failure is logged and swallowed, leaving results unchanged so the remaining
		// engines still run.
		try {
			String bytescoutRegKeyJava = getBytescoutRegKeyJava();
			String bytescoutRegName = getBytescoutRegName();
			// Without a key no wrapper is created and nothing is added; only the key is tested,
			// not the name.
			if (!TelrinexStringUtil.isNullOrEmpty(bytescoutRegKeyJava)) {
				// The Java wrapper is given no native directory, hence the null path argument.
				ByteScoutInterface byteScoutWrapper = ByteScoutFactory.getByteScoutWrapper(ByteScoutType.BYTESCOUTJAVA, null,
						bytescoutRegName, bytescoutRegKeyJava);
				List<BarcodeResult> performByteScoutExtraction = performByteScoutExtraction(barcodeInput, byteScoutWrapper);
				// performByteScoutExtraction returns null when nothing was read or the region map
				// was empty, so only non-empty lists are appended.
				if (!CollectionUtil.isEmpty(performByteScoutExtraction)) {
					results.addAll(performByteScoutExtraction);
				}
			}
			LOGGER.info("Extracted Barcode Bytescout Java extraction");
		} catch (CryptographyException exc) {
			LOGGER.error("Unable to decrypt the key for Bytescout JAVA API.");
		}
	}

	/**
	 * Perform ByteScout Barcode extraction on a document using Bytescout JNI wrapper
	 * 
	 * @param barcodeInput {@link BarcodeInput}
	 * @param results List<BarcodeResult>
	 */
	private void performByteScoutJNIExtraction(BarcodeInput barcodeInput, List<BarcodeResult> results) {
		LOGGER.info("Performing Barcode Bytescout JNI extraction");
		try {
			// The native directory is built from DCMA_HOME plus NATIVEPATH before the key is
			// decrypted, so it is computed even when no wrapper is created later.
			String dcmaHome = System.getenv(DCMAHOME);
			dcmaHome = dcmaHome.concat(NATIVEPATH);
			String bytescoutRegKeyJNI = getBytescoutRegKeyJNI();
			String bytescoutRegName = getBytescoutRegName();
			// As in the Java path, only a non-empty key leads to a wrapper; a decryption failure
			// is logged below and adds nothing.
			if (!TelrinexStringUtil.isNullOrEmpty(bytescoutRegKeyJNI)) {
				ByteScoutInterface byteScoutWrapper = ByteScoutFactory.getByteScoutWrapper(ByteScoutType.BYTESCOUTJNI, dcmaHome,
						bytescoutRegName, bytescoutRegKeyJNI);
				List<BarcodeResult> performByteScoutExtraction = performByteScoutExtraction(barcodeInput, byteScoutWrapper);
				if (!CollectionUtil.isEmpty(performByteScoutExtraction)) {
					results.addAll(performByteScoutExtraction);
				}
			}
			LOGGER.info("Extracted Barcode Bytescout JNI extraction");
		} catch (CryptographyException exc) {
			LOGGER.error("Unable to decrypt the key for Bytescout JNI API.");
		}
	}

	/**
	 * Private function to perform barcode extraction API
	 * 
	 * @param barcodeInput {@link BarcodeInput}
	 * @param byteScoutWrapper ByteScoutLibrary
	 * @return List<BarcodeResult>
	 */
	private List<BarcodeResult> performByteScoutExtraction(BarcodeInput barcodeInput, ByteScoutInterface byteScoutWrapper) {
		// Both lists stay null unless the input is non-null; the null result tells the caller
		// there is nothing to add.
		List<BarcodeReaderResult> readResults = null;
		List<BarcodeResult> results = null;
		try {
			if (null != barcodeInput) {
				String filePath = barcodeInput.getFilePath();
				int confidence = barcodeInput.getConfidence();
				Map<BarcodeRegion, List<BarcodeType>> regionType = barcodeInput.getRegionType();
				// When earlier engines have found every requested type the map is empty, so no
				// read happens and readResults stays null.
				if (null != regionType && !regionType.isEmpty()) {
					List<BarcodeReaderRegionType> barcodeReaderRegionTypes = new ArrayList<BarcodeReaderRegionType>(
							regionType.size());
					BarcodeReaderRegionType barcodeReaderRegionType = null;
					for (Entry<BarcodeRegion, List<BarcodeType>> entry : regionType.entrySet()) {
						List<BarcodeType> inputTypes = entry.getValue();
						// A fresh set is built for each region, and input types without a reader
						// mapping are dropped. Unlike the other engines, the region is still sent
						// even if its set ends up empty.
						EnumSet<BarcodeReaderType> readertypes = EnumSet.noneOf(BarcodeReaderType.class);
						for (BarcodeType type : inputTypes) {
							BarcodeReaderType readerType = BarcodeReaderType.getReaderType(type.getDescription());
							if (null != readerType) {
								readertypes.add(readerType);
							}
						}
						BarcodeRegion region = entry.getKey();
						// Regions are matched between the two enums by name.
						BarcodeReaderRegion barcodeReaderRegionByName = BarcodeReaderRegion.getBarcodeReaderRegionByName(region
								.getName());
						barcodeReaderRegionType = new BarcodeReaderRegionType(barcodeReaderRegionByName, readertypes);
						barcodeReaderRegionTypes.add(barcodeReaderRegionType);
					}
					// One reader call covers every region of the document.
					readResults = byteScoutWrapper.readBarcode(filePath, barcodeReaderRegionTypes);
				}
				// mergeResults is called even when no read happened; it then sees null and returns
				// null.
				results = mergeResults(readResults, confidence, barcodeInput);
			}
		} catch (ByteScoutException e) {
			LOGGER.error("Exception occurred while extracting barcode in Bytescout Java API : " + e.getMessage());
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Function to perform Barcode extraction on a document using Zxing wrapper.
	 * 
	 * @param barcodeInput {@link BarcodeInput}
	 * @param results List<BarcodeResult>
	 */
	private void performZxingExtraction(BarcodeInput barcodeInput, List<BarcodeResult> results) {
		if (null != barcodeInput) {
			try {
				String filePath = barcodeInput.getFilePath();
				int confidence = barcodeInput.getConfidence();
				ZxingBarcodeReader reader = new ZxingBarcodeReader();
				Map<BarcodeRegion, List<BarcodeType>> regionTypes = barcodeInput.getRegionType();
				if (null != regionTypes && !regionTypes.isEmpty()) {
					List<ZxingReaderRegionType> readerRegionTypes = new ArrayList<ZxingReaderRegionType>(regionTypes.size());
					EnumSet<ZxingReaderType> readerTypes = null;
					for (Entry<BarcodeRegion, List<BarcodeType>> entry : regionTypes.entrySet()) {
						BarcodeRegion region = entry.getKey();
						ZxingReaderRegion zxingReaderRegionByName = ZxingReaderRegion.getZxingReaderRegionByName(region.getName());
						List<BarcodeType> barcodeTypes = entry.getValue();
						// The set is reset for each region; types are mapped through their Zxing
						// name, and null types or unmapped names are skipped.
						readerTypes = EnumSet.noneOf(ZxingReaderType.class);
						if (!CollectionUtil.isEmpty(barcodeTypes)) {
							for (BarcodeType barcodeType : barcodeTypes) {
								if (null != barcodeType) {
									ZxingReaderType readerType = ZxingReaderType.getReaderType(barcodeType.getZxingName());
									if (null != readerType) {
										readerTypes.add(readerType);
									}
								}
							}
						}
						// A region with no mappable type is left out of the request entirely.
						if (readerTypes.size() > 0) {
							ZxingReaderRegionType regionType = new ZxingReaderRegionType(zxingReaderRegionByName, readerTypes);
							readerRegionTypes.add(regionType);
						}
					}
					// The reader is still called when every region was dropped, with an empty
					// region list.
					List<ZxingReaderResult> readBarcode = reader.readBarcode(filePath, readerRegionTypes);
					List<BarcodeResult> mergeZxingResults = mergeZxingResults(readBarcode, confidence, barcodeInput);
					if (!CollectionUtil.isEmpty(mergeZxingResults)) {
						results.addAll(mergeZxingResults);
					}
				}
			} catch (ZxingException e) {
				LOGGER.error("Error occurred while extracting barcode in Zxing API :" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Function to perform Barcode extraction on a document using Nuance wrapper.
	 * 
	 * @param barcodeInput {@link BarcodeInput}
	 * @param results List<BarcodeResult>
	 */
	private synchronized void performNuanceExtraction(BarcodeInput barcodeInput, List<BarcodeResult> results) {
		// The synchronized method locks on this bean, so two Nuance reads through the same
		// instance never overlap; the other engines take no such lock.
		if (null != barcodeInput) {
			try {
				String filePath = barcodeInput.getFilePath();
				// The license path is resolved before any reading; on non-Unix systems it can be
				// null. A DCMAApplicationException from here lands in the catch-all below.
				String licenseFile = getLicenseFileName();
				int confidence = barcodeInput.getConfidence();
				NuanceBarcodeWrapper reader = new NuanceBarcodeWrapper();
				Map<BarcodeRegion, List<BarcodeType>> regionTypes = barcodeInput.getRegionType();
				if (null != regionTypes && !regionTypes.isEmpty()) {
					List<NuanceBarcodeReaderRegionType> readerRegionTypes = new ArrayList<NuanceBarcodeReaderRegionType>(
							regionTypes.size());
					EnumSet<NuanceBarcodeReaderType> readerTypes1D = null;
					EnumSet<NuanceBarcodeReaderType> readerTypes2D = null;
					for (Entry<BarcodeRegion, List<BarcodeType>> entry : regionTypes.entrySet()) {
						BarcodeRegion region = entry.getKey();
						NuanceBarcodeReaderRegion nuanceReaderRegionByName = NuanceBarcodeReaderRegion
								.getNuanceReaderRegionByName(region.getName());
						List<BarcodeType> barcodeTypes = entry.getValue();
						// Fresh sets are built for each region, and each mapped type goes to the
						// 1D set when is1D() holds, otherwise to the 2D set. The reader receives
						// the two sets separately.
						readerTypes1D = EnumSet.noneOf(NuanceBarcodeReaderType.class);
						readerTypes2D = EnumSet.noneOf(NuanceBarcodeReaderType.class);
						if (!CollectionUtil.isEmpty(barcodeTypes)) {
							for (BarcodeType barcodeType : barcodeTypes) {
								if (null != barcodeType) {
									NuanceBarcodeReaderType readerType = NuanceBarcodeReaderType.getReaderType(barcodeType
											.getNuanceName());
									if (null != readerType) {
										if (readerType.is1D()) {
											readerTypes1D.add(readerType);
										} else {
											readerTypes2D.add(readerType);
										}
									}
								}
							}
							// A region is sent only if its type list was non-empty and at least
							// one type mapped into either set.
							if (readerTypes1D.size() > 0 || readerTypes2D.size() > 0) {
								NuanceBarcodeReaderRegionType regionType = new NuanceBarcodeReaderRegionType(
										nuanceReaderRegionByName, readerTypes1D, readerTypes2D);
								readerRegionTypes.add(regionType);
							}
						}
					}
					// Prefers a PNG sibling when one exists, replacing the part from the last dot
					// with _Barcode.png; e.g. /b/p1.tif becomes /b/p1_Barcode.png. Otherwise the
					// original file is read.
					String pngPage = TelrinexStringUtil.concatenate(filePath.substring(0, filePath.lastIndexOf(".")), "_Barcode",
							FileType.PNG.getExtensionWithDot());
					if (FileUtils.isFileExists(pngPage)) {
						filePath = pngPage;
					}
					List<NuanceBarcodeJNIOutput> readBarcode = reader.readBarcode(filePath, licenseFile, readerRegionTypes);
					List<BarcodeResult> mergeNuanceResults = mergeNuanceResults(readBarcode, confidence, barcodeInput);
					if (!CollectionUtil.isEmpty(mergeNuanceResults)) {
						results.addAll(mergeNuanceResults);
					}
				}
			} catch (Exception e) {
				LOGGER.error("Error occurred while extracting barcode in Nuance API :" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Function to perform Barcode extraction on a document using Recostar wrapper.
	 * 
	 * @param barcodeInput {@link BarcodeInput}
	 * @param results List<BarcodeResult>
	 */
	private void performRecostarExtraction(BarcodeInput barcodeInput, List<BarcodeResult> results) {
		if (null != barcodeInput) {
			try {
				String filePath = barcodeInput.getFilePath();
				// Besides the image path, the Recostar reader takes the response file path, batch
				// instance id and count from the input, passed through unchanged.
				String respFilePath = barcodeInput.getRspFilePath();
				String batchInstanceId = barcodeInput.getBatchInstanceId();
				int count = barcodeInput.getCount();
				int confidence = barcodeInput.getConfidence();
				RecostarBarcodeReader reader = new RecostarBarcodeReader();
				Map<BarcodeRegion, List<BarcodeType>> regionTypes = barcodeInput.getRegionType();
				if (null != regionTypes && !regionTypes.isEmpty()) {
					List<RecostarBarcodeReaderRegionType> readerRegionTypes = new ArrayList<RecostarBarcodeReaderRegionType>(
							regionTypes.size());
					EnumSet<RecostarBarcodeReaderType> readerTypes = null;
					for (Entry<BarcodeRegion, List<BarcodeType>> entry : regionTypes.entrySet()) {
						BarcodeRegion region = entry.getKey();
						RecostarBarcodeReaderRegions recostarBarcodeReaderRegionByName = RecostarBarcodeReaderRegions
								.getRecostarReaderRegionByName(region.getName());
						List<BarcodeType> barcodeTypes = entry.getValue();
						// The set is reset for each region, and types are mapped through their
						// Recostar name; null types and unmapped names are skipped.
						readerTypes = EnumSet.noneOf(RecostarBarcodeReaderType.class);
						if (!CollectionUtil.isEmpty(barcodeTypes)) {
							for (BarcodeType barcodeType : barcodeTypes) {
								if (null != barcodeType) {
									RecostarBarcodeReaderType readerType = RecostarBarcodeReaderType.getReaderType(barcodeType
											.getRecostarName());
									if (null != readerType) {
										readerTypes.add(readerType);
									}
								}
							}
						}
						// A region with no mappable type is omitted from the request.
						if (readerTypes.size() > 0) {
							RecostarBarcodeReaderRegionType readerRegionType = new RecostarBarcodeReaderRegionType(
									recostarBarcodeReaderRegionByName, readerTypes);
							readerRegionTypes.add(readerRegionType);
						}
					}
					List<RecostarBarcodeReaderResult> readBarcode = reader.readBarcode(count, batchInstanceId, respFilePath,
							filePath, readerRegionTypes);
					List<BarcodeResult> mergeRecostarResults = mergeRecostarResults(readBarcode, confidence, barcodeInput);
					if (!CollectionUtil.isEmpty(mergeRecostarResults)) {
						results.addAll(mergeRecostarResults);
					}
				}
			} catch (RecostarException e) {
				LOGGER.error("Error occurred while extracting barcode in Recostar API :" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Private function to merge the barcode extracted values of Nuance wrapper.
	 * 
	 * @param readResults List<NuanceBarcodeJNIOutput>
	 * @param confidence int
	 * @return {@link List}<{@link BarcodeResult}> {@link BarcodeResult}
	 */
	private List<BarcodeResult> mergeNuanceResults(List<NuanceBarcodeJNIOutput> readResults, int confidence, BarcodeInput barcodeInput) {
		List<BarcodeResult> results = null;
		// Returns null for a null or empty input; otherwise it returns a list sized to the input,
		// which may still end up empty after filtering.
		if (!CollectionUtil.isEmpty(readResults)) {
			results = new ArrayList<BarcodeResult>(readResults.size());
			for (NuanceBarcodeJNIOutput readerResult : readResults) {
				String texts = readerResult.getTexts();
				// Text is trimmed, and blank values are dropped before any other work.
				if (null != texts && !TelrinexStringUtil.isNullOrEmpty(texts.trim())) {
					BarcodeResult result = new BarcodeResult();
					result.setTexts(texts.trim());
					result.setX0Cord(readerResult.getLeft());
					result.setY0Cord(readerResult.getTop());
					// The engine reports left, top, width and height, and the far corner is their
					// sum; e.g. a left of 100 and a width of 50 give an X1 of 150.
					result.setX1Cord(readerResult.getLeft() + readerResult.getWidth());
					result.setY1Cord(readerResult.getTop() + readerResult.getHeight());
					// Every Nuance hit gets confidence 100 and is kept whatever the threshold.
					result.setConfidence(100.0F);
					result.setEngine(BarcodeEngineType.NUANCE.getName());
					int typeCode = readerResult.getBarcodeType();
					// The numeric type code maps to a Nuance type and then, by name, to a
					// BarcodeType; a hit that fails either step is not added.
					NuanceBarcodeReaderType reader = NuanceBarcodeReaderType.getReaderType(typeCode);
					if (null != reader) {
						BarcodeType readerType = BarcodeType.getReaderTypeForNuance(reader.getName());
						if (null != readerType) {
							result.setBarcodeType(readerType);
							results.add(result);
							LOGGER.info("Extracted Value from Nuance ");
							LOGGER.info("extract " + result.getTexts() + " conf " + result.getConfidence() + " type "
									+ result.getBarcodeType().getDescription());
							// Marks the type as found: the region code maps to a region name and
							// then to a BarcodeRegion key, and the type is removed from that
							// region's list in the caller's own map.
							Map<BarcodeRegion, List<BarcodeType>> regionType = barcodeInput.getRegionType();
							int region = readerResult.getRegion();
							NuanceBarcodeReaderRegion nuanceReaderRegionByCode = NuanceBarcodeReaderRegion
									.getNuanceReaderRegionByCode(region);
							String name = nuanceReaderRegionByCode.getName();
							BarcodeRegion barcodeRegionByName = BarcodeRegion.getBarcodeRegionByName(name);
							List<BarcodeType> list = regionType.get(barcodeRegionByName);
							if (!CollectionUtil.isEmpty(list)) {
								if (list.contains(readerType)) {
									list.remove(readerType);
									// A region whose list becomes empty is removed from the map,
									// so later engines stop scanning it; e.g. {TOP:[QR]} becomes
									// {} once QR is found in TOP.
									if (list.isEmpty()) {
										regionType.remove(barcodeRegionByName);
									}
								}
							}
						}
					}
				}
			}
		}
		return results;
	}

	/**
	 * Private function to merge ByteScout barcode extracted values
	 * 
	 * @param readResults List of {@link BarcodeReaderResult}
	 * @param confidence integer value
	 * @return List<BarcodeResult>
	 */
	private List<BarcodeResult> mergeResults(final List<BarcodeReaderResult> readResults, final int confidence,
			BarcodeInput barcodeInput) {
		List<BarcodeResult> results = null;
		if (!CollectionUtil.isEmpty(readResults)) {
			results = new ArrayList<BarcodeResult>(readResults.size());
			for (BarcodeReaderResult readerResult : readResults) {
				// Reader confidence is multiplied by 100 before comparison with the integer
				// threshold; e.g. 0.85 gives 85, which passes a threshold of 80 but not one of 90.
				if (!TelrinexStringUtil.isNullOrEmpty(readerResult.getTexts()) && readerResult.getConfidence() * 100.0F >= confidence) {
					BarcodeResult result = new BarcodeResult();
					String texts = readerResult.getTexts();
					result.setTexts(texts);
					result.setX0Cord(readerResult.getX0Cord());
					result.setY0Cord(readerResult.getY0Cord());
					result.setX1Cord(readerResult.getX0Cord() + readerResult.getWidth());
					result.setY1Cord(readerResult.getY0Cord() + readerResult.getHeight());
					// The stored confidence is the same scaled value.
					result.setConfidence(readerResult.getConfidence() * 100.0F);
					// Hits are tagged BYTESCOUT whichever wrapper produced them.
					result.setEngine(BarcodeEngineType.BYTESCOUT.getName());
					BarcodeReaderType barcodeType = readerResult.getBarcodeType();
					String description = barcodeType.getDescription();
					BarcodeType readerType = BarcodeType.getReaderType(description);
					// An unmapped type skips the hit after it is built, so it is neither returned
					// nor removed from the region map.
					if (null == readerType) {
						LOGGER.info("Unable to get barcode type of value extracted : " + texts);
						continue;
					}
					result.setBarcodeType(readerType);
					results.add(result);
					LOGGER.info("Extracted Value from Bytescout ");
					LOGGER.info("extract " + result.getTexts() + " conf " + result.getConfidence() + " type "
							+ result.getBarcodeType().getDescription());
					// Consumes the found type from the region map as in mergeNuanceResults, with
					// the region taken by name from the reader result.
					Map<BarcodeRegion, List<BarcodeType>> regionType = barcodeInput.getRegionType();
					String name = readerResult.getRegion().getName();
					BarcodeRegion barcodeRegionByName = BarcodeRegion.getBarcodeRegionByName(name);
					List<BarcodeType> list = regionType.get(barcodeRegionByName);
					if (!CollectionUtil.isEmpty(list)) {
						if (list.contains(readerType)) {
							list.remove(readerType);
							if (list.isEmpty()) {
								regionType.remove(barcodeRegionByName);
							}
						}
					}
				}
			}
		}
		return results;
	}

	/**
	 * Private function to merge the barcode extracted values of Zxing wrapper.
	 * 
	 * @param readResults List of {@link ZxingReaderResult}
	 * @param confidence integer value
	 * @return List<BarcodeResult>
	 */
	private List<BarcodeResult> mergeZxingResults(final List<ZxingReaderResult> readResults, final int confidence,
			BarcodeInput barcodeInput) {
		List<BarcodeResult> results = null;
		if (!CollectionUtil.isEmpty(readResults)) {
			results = new ArrayList<BarcodeResult>(readResults.size());
			for (ZxingReaderResult readerResult : readResults) {
				// Every Zxing hit is kept: there is no text or threshold check, and confidence is
				// fixed at 100.
				BarcodeResult result = new BarcodeResult();
				result.setTexts(readerResult.getTexts());
				result.setX0Cord(readerResult.getX0Cord());
				result.setY0Cord(readerResult.getY0Cord());
				result.setX1Cord(readerResult.getX0Cord() + readerResult.getWidth());
				result.setY1Cord(readerResult.getY0Cord() + readerResult.getHeight());
				result.setConfidence(100.0F);
				result.setEngine(BarcodeEngineType.ZXING.getName());

				String description = readerResult.getBarcodeType().getDescription();
				// The type is looked up through the Zxing-specific mapping, using the reader
				// type's description.
				BarcodeType readerType = BarcodeType.getReaderTypeForZxing(description);
				result.setBarcodeType(readerType);
				results.add(result);
				LOGGER.info("Extracted Value from Zxing ");
				LOGGER.info("extract " + result.getTexts() + " conf " + result.getConfidence() + " type "
						+ result.getBarcodeType().getDescription());
				// Consumes the found type from the region map as in mergeNuanceResults, matching
				// the region directly by name.
				Map<BarcodeRegion, List<BarcodeType>> regionType = barcodeInput.getRegionType();
				String name = readerResult.getReaderRegion().getName();
				BarcodeRegion barcodeRegionByName = BarcodeRegion.getBarcodeRegionByName(name);
				List<BarcodeType> list = regionType.get(barcodeRegionByName);
				if (!CollectionUtil.isEmpty(list)) {
					if (list.contains(readerType)) {
						list.remove(readerType);
						if (list.isEmpty()) {
							regionType.remove(barcodeRegionByName);
						}
					}
				}
			}
		}
		return results;
	}

	/**
	 * Private function to merge the barcode extracted values of Recostar wrapper.
	 * 
	 * @param readResults List of {@link RecostarBarcodeReaderResult}
	 * @param confidence integer value
	 * @return List<BarcodeResult>
	 */
	private List<BarcodeResult> mergeRecostarResults(List<RecostarBarcodeReaderResult> readResults, int confidence,
			BarcodeInput barcodeInput) {
		List<BarcodeResult> results = null;
		if (!CollectionUtil.isEmpty(readResults)) {
			results = new ArrayList<BarcodeResult>(readResults.size());
			for (RecostarBarcodeReaderResult readerResult : readResults) {
				// Confidence is rounded to the nearest whole number before comparison; e.g. 79.6
				// rounds to 80 and passes a threshold of 80, while 79.4 does not.
				if (Math.round(readerResult.getConfidence()) >= confidence) {
					BarcodeResult result = new BarcodeResult();
					result.setTexts(readerResult.getTexts());
					result.setX0Cord(readerResult.getX0Cord());
					result.setY0Cord(readerResult.getY0Cord());
					result.setX1Cord(readerResult.getX0Cord() + readerResult.getWidth());
					result.setY1Cord(readerResult.getY0Cord() + readerResult.getHeight());
					// The unrounded confidence is stored.
					result.setConfidence(readerResult.getConfidence());
					result.setEngine(BarcodeEngineType.RECOSTAR.getName());

					// Unlike the other engines, the type is matched by the reader type's name
					// rather than its description.
					String description = readerResult.getBarcodeType().getName();
					BarcodeType readerType = BarcodeType.getReaderTypeForRecostar(description);
					result.setBarcodeType(readerType);
					results.add(result);
					LOGGER.info("Extracted Value from Recostar ");
					LOGGER.info("extract " + result.getTexts() + " conf " + result.getConfidence() + " type "
							+ result.getBarcodeType().getDescription());
					// The region code is mapped to a name as in mergeNuanceResults before the
					// found type is removed from the region map.
					Map<BarcodeRegion, List<BarcodeType>> regionType = barcodeInput.getRegionType();
					int region = readerResult.getRegion();
					RecostarBarcodeReaderRegions recostarReaderRegionByCode = RecostarBarcodeReaderRegions
							.getRecostarReaderRegionByCode(region);
					String name = recostarReaderRegionByCode.getName();
					BarcodeRegion barcodeRegionByName = BarcodeRegion.getBarcodeRegionByName(name);
					List<BarcodeType> list = regionType.get(barcodeRegionByName);
					if (!CollectionUtil.isEmpty(list)) {
						if (list.contains(readerType)) {
							list.remove(readerType);
							if (list.isEmpty()) {
								regionType.remove(barcodeRegionByName);
							}
						}
					}
				}
			}
		}
		return results;
	}
}
