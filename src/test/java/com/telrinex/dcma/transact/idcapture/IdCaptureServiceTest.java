package com.telrinex.dcma.transact.idcapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.transact.idcapture.config.IdCaptureConfiguration;
import com.telrinex.dcma.transact.idcapture.constant.DocumentTypeCategory;
import com.telrinex.dcma.transact.idcapture.dto.TransactCountryDocumentDto;
import com.telrinex.dcma.transact.idcapture.dto.TransactDocumentFieldDto;
import com.telrinex.dcma.transact.idcapture.dto.TransactFieldExtractDto;
import com.telrinex.dcma.transact.idcapture.exception.IdCaptureException;
import com.telrinex.dcma.transact.idcapture.exception.InvalidDocumentType;
import com.telrinex.dcma.transact.idcapture.exception.MappingNotFoundException;
import com.telrinex.dcma.transact.idcapture.mapping.TransactMappingService;
import com.telrinex.dcma.transact.idcapture.mapping.dto.DocumentType;
import com.telrinex.dcma.transact.idcapture.service.IDCaptureConfigService;
import com.telrinex.dcma.transact.idcapture.service.IDCaptureExtractService;
import com.telrinex.dcma.workflow.AbstractPluginTest;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * ID capture through the beans of the application's Spring context (started by the base class; no plug-in and no
 * batch here), on licence images the test draws, with the ID SDK stand-in (Tesseract) and the shipped bundle and mapping
 * file.
 */
public class IdCaptureServiceTest extends AbstractPluginTest {

	private static final String[] CA_LICENCE = {"CALIFORNIA DRIVER LICENSE", "DL D4471302", "EXP 08/31/2029", "LN MORGAN",
			"FN ALEX JORDAN", "DOB 04/12/1986", "ADDR 1415 ELM STREET"};

	private static final Color PHOTO_GREY = new Color(120, 120, 120);

	@ClassRule
	public static final TemporaryFolder IMAGES = new TemporaryFolder();

	private static String caLicence;

	@BeforeClass
	public static void drawLicence() throws Exception {
		caLicence = drawCard("ca.tif", "tiff", CA_LICENCE);
	}

	/**
	 * The fields read from a California licence come under the keys and names of the mapping of the document type
	 * (looked up in any case), with the confidence in percent, and the photo as an image field.
	 */
	@Test
	public void licenceFieldsComeUnderTheirTransactKeys() throws Exception {
		final List<TransactFieldExtractDto> fields = extractService().extractTransactFields(caLicence,
				"united_states_ca_drvlic", true);
		final Map<String, TransactFieldExtractDto> byName = new HashMap<String, TransactFieldExtractDto>();
		for (final TransactFieldExtractDto field : fields) {
			byName.put(field.getFieldName(), field);
		}
		assertEquals(7, fields.size());
		assertField(byName.get("DocumentNumber"), "7003", "D4471302");
		assertField(byName.get("ExpiryDate"), "7004", "08/31/2029");
		assertField(byName.get("LastName"), "7006", "MORGAN");
		assertField(byName.get("FirstName"), "7005", "ALEX JORDAN");
		assertField(byName.get("BirthDate"), "7002", "04/12/1986");
		assertField(byName.get("Address"), "7001", "1415 ELM STREET");

		// the photo: the bundle's rectangle (0.03, 0.26, 0.26, 0.51 of 1200 x 760) cut out of the grey photo area
		final TransactFieldExtractDto photo = fields.get(6);
		assertEquals("Photo", photo.getFieldName());
		assertTrue(photo.isImageField());
		assertTrue(photo.isAccepted());
		assertEquals(100.0, photo.getConfidence(), 0.0);
		assertEquals(388, photo.getImageDimensions().getHeight());
		assertEquals(312, photo.getImageDimensions().getWidth());
		final BufferedImage cut = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(photo.getFieldValue())));
		assertEquals(312, cut.getWidth());
		assertEquals(PHOTO_GREY.getRGB(), cut.getRGB(156, 194));
	}

	/**
	 * Without images only the text fields come back.
	 */
	@Test
	public void withoutImagesOnlyTextFieldsComeBack() throws Exception {
		final List<TransactFieldExtractDto> fields = extractService().extractTransactFields(caLicence, "UNITED_STATES_CA_DRVLIC",
				false);
		assertEquals(6, fields.size());
		for (final TransactFieldExtractDto field : fields) {
			assertFalse(field.getFieldName(), field.isImageField());
		}
	}

	/**
	 * An image that is not of the document type asked for, and a document type with no mapping, are refused.
	 */
	@Test
	public void otherDocumentOrUnknownTypeIsRefused() throws Exception {
		assertRefused(caLicence, "GERMANY_DRVLIC", InvalidDocumentType.class);
		assertRefused(drawCard("blank.png", "png", "NOTHING TO READ HERE"), "UNITED_STATES_DRVLIC", InvalidDocumentType.class);
		assertRefused(caLicence, "UNITED_STATES_TX_DRVLIC", MappingNotFoundException.class);
	}

	/**
	 * The configuration service lists each mapped document type with its country, the types of a country (in any case)
	 * and the fields of a type; the mapping service also finds a type by its engine document type.
	 */
	@Test
	public void configurationListsCountriesTypesAndFields() throws Exception {
		final IDCaptureConfigService configService = context.getBean("getIDCaptureConfigService", IDCaptureConfigService.class);
		final List<TransactCountryDocumentDto> countries = configService.getCountryAndDocumentTypes();
		assertEquals(10, countries.size());
		assertEquals("USA", countries.get(6).getCountryCode());
		assertEquals("UNITED_STATES_CA_DRVLIC", countries.get(6).getDocumentTypes().iterator().next().getTransactDocumentType());

		final Set<String> usTypes = new TreeSet<String>();
		for (final DocumentType documentType : configService.getCountryDocumentTypes("usa")) {
			usTypes.add(documentType.getTransactDocumentType());
		}
		assertEquals("[UNITED_STATES_CA_DRVLIC, UNITED_STATES_DRVLIC, UNITED_STATES_NY_DRVLIC]", usTypes.toString());

		final Set<String> fieldNames = new TreeSet<String>();
		for (final TransactDocumentFieldDto field : configService.extractAllFieldsForTransactDocumentType("GERMANY_ID")
				.getDocumentFields()) {
			fieldNames.add(field.getTransactFieldKey() + " " + field.getTransactFieldName());
		}
		assertEquals("[10001 BirthDate, 10002 DocumentNumber, 10003 ExpiryDate, 10004 FirstName, 10005 LastName, "
				+ "10006 Nationality, 10007 Photo]", fieldNames.toString());

		final TransactMappingService mappingService = context.getBean("transactExtractService", TransactMappingService.class);
		assertEquals("GLOBAL_MRZ", mappingService.getDocumentTypeMapping("MRZ.*", DocumentTypeCategory.IdMax)
				.getTransactDocumentType());
	}

	/**
	 * The ID engine must be there at start: with no bundle file at idextract.server.bundle.path the beans fail.
	 */
	@Test
	public void missingBundleStopsTheStart() {
		final AnnotationConfigApplicationContext idContext = new AnnotationConfigApplicationContext();
		final Map<String, Object> settings = new HashMap<String, Object>();
		settings.put("idextract.server.bundle.path", new File(IMAGES.getRoot(), "no-bundle.zip").getPath());
		idContext.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", settings));
		idContext.register(IdCaptureConfiguration.class);
		try {
			idContext.refresh();
			fail("started without a bundle");
		} catch (final BeanCreationException e) {
			assertTrue(ExceptionUtils.getRootCause(e) instanceof IdCaptureException);
			assertTrue(ExceptionUtils.getRootCause(e).getMessage().contains("no-bundle.zip"));
		} finally {
			idContext.close();
		}
	}

	private static IDCaptureExtractService extractService() {
		return context.getBean("idCaptureExtractService", IDCaptureExtractService.class);
	}

	private static void assertField(final TransactFieldExtractDto field, final String key, final String value) {
		assertEquals(key, field.getFieldKey());
		assertEquals(value, field.getFieldValue());
		assertFalse(field.isImageField());
		// Tesseract's word confidences, in percent with at most two decimals; clean print reads well above 60
		assertTrue(field.getFieldName() + " " + field.getConfidence(), field.getConfidence() >= 60 && field.getConfidence() <= 100);
		assertEquals(field.getConfidence(), Math.round(field.getConfidence() * 100) / 100.0, 0.0);
		assertTrue(field.isAccepted());
	}

	private static void assertRefused(final String image, final String documentType, final Class<?> cause) {
		try {
			extractService().extractTransactFields(image, documentType, false);
			fail(documentType + " was read");
		} catch (final IdCaptureException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(documentType));
			assertTrue(String.valueOf(e.getCause()), cause.isInstance(e.getCause()));
		}
	}

	/**
	 * Draws a 1200 x 760 card: the first line as its title, the others beside a grey photo area.
	 */
	private static String drawCard(final String name, final String format, final String... lines) throws Exception {
		final BufferedImage card = new BufferedImage(1200, 760, BufferedImage.TYPE_INT_RGB);
		final Graphics2D graphics = card.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, 1200, 760);
		graphics.setColor(PHOTO_GREY);
		graphics.fillRect(40, 200, 300, 380);
		graphics.setColor(Color.BLACK);
		graphics.setFont(new Font("DejaVu Sans", Font.BOLD, 44));
		graphics.drawString(lines[0], 40, 90);
		graphics.setFont(new Font("DejaVu Sans", Font.PLAIN, 36));
		for (int index = 1; index < lines.length; index++) {
			graphics.drawString(lines[index], 400, 180 + 60 * index);
		}
		graphics.dispose();
		final File file = IMAGES.newFile(name);
		ImageIO.write(card, format, file);
		return file.getPath();
	}
}
