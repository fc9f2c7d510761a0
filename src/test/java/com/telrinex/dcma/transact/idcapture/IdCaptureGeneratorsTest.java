package com.telrinex.dcma.transact.idcapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.transact.idcapture.generator.DocumentTypeGenerator;
import com.telrinex.dcma.transact.idcapture.generator.IdMaxExtractorUtils;
import com.telrinex.dcma.transact.idcapture.generator.TransactMappingGenerator;
import com.telrinex.dcma.transact.idcapture.mapping.dto.DocumentType;
import com.telrinex.dcma.transact.idcapture.mapping.dto.FieldMapping;
import com.telrinex.dcma.transact.idcapture.mapping.dto.TransactMapping;

import com.opencsv.CSVReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The three ID capture generators, each run by its main in a JVM of its own, as their users run them: in a working
 * folder with lib/bundle_international_server.zip (here a bundle of the ID SDK stand-in made by the test) and with the
 * folder holding generator-config/ first on the class path.
 */
public class IdCaptureGeneratorsTest {

	private static final String BUNDLE = String.join("\n", "modes=default,anypassport,anydrvlic,anyid", "groups=mrz,usa,fra,gbr,che",
			"group.mrz=mrz.td1", "group.usa=usa.drvlic.tx.type1,usa.drvlic.wa.type1,usa.drvlic.wa.type2",
			"group.fra=fra.id,fra.residence", "group.gbr=gbr.id", "group.che=che.id.type1", "ocr.language=eng",
			"accept.min_confidence=0.6", type("mrz.td1", "default", "mrz_line1,mrz_line2"),
			type("usa.drvlic.tx.type1", "default", "document_number,last_name,first_name,birth_date"),
			type("usa.drvlic.wa.type1", "default", "document_number,last_name,first_name"),
			type("usa.drvlic.wa.type2", "default", "document_number,endorsements"),
			type("fra.id", "default,anyid", "surname"), type("fra.residence", "default", "surname,permit_type"),
			type("gbr.id", "default,anyid", "surname"), type("che.id.type1", "default", "surname"));

	private static final String COUNTRY_CODES = "Display,Name,Alpha2,Code\nEuropean Union,EU,EU,EU\nFrance,France,FR,FRA\n"
			+ "United Kingdom,United Kingdom,GB,GBR\nUnited States of America,United States,US,USA\n";

	private static final String DOCUMENT_TYPE_CODES = "drvlic,Driving License\nid,Identification Card\nmrz,Machine Readable Zone\n";

	@Rule
	public final TemporaryFolder work = new TemporaryFolder();

	private File config;

	@Before
	public void makeBundleAndConfiguration() throws Exception {
		final File lib = work.newFolder("lib");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(lib, "bundle_international_server.zip")))) {
			zip.putNextEntry(new ZipEntry("bundle.properties"));
			zip.write(BUNDLE.getBytes(StandardCharsets.UTF_8));
		}
		config = work.newFolder("classpath", "generator-config");
		write("country_codes.csv", COUNTRY_CODES);
		write("document_type_codes.csv", DOCUMENT_TYPE_CODES);
	}

	/**
	 * Each engine type becomes the row of its mask: types of one mask merge (two-part names into their country, GBR
	 * into the fixed UK row), US driving licences also get a row per state, mrz and unknown countries become Global;
	 * the fixed rows come first and rows are numbered by thousands.
	 */
	@Test
	public void documentTypeGeneratorWritesOneRowPerMask() throws Exception {
		run(DocumentTypeGenerator.class);
		final List<String> rows = new ArrayList<String>();
		for (final String[] row : readCsv(new File(work.getRoot(), "document_types.csv"))) {
			rows.add(String.join("|", row[0], row[4], row[5], row[6], row[7], row[8], row[9]));
		}
		assertEquals(Arrays.asList("DocumentIndex|CountryCode|CountryName|IdMaxDocumentType|TransactDocumentType|DocumentMode|DocumentName",
				"1000|GLB|Global|*|GLOBAL_PASSPORTS|anypassport|Passports",
				"2000|EU|European Union|*|EU_DRIVING_LICENSE|anydrvlic|Driving License",
				"3000|EU|European Union|*|EU_IDENTIFICATION_CARD|anyid|Identification Card",
				"4000|GBR|United Kingdom|gbr.*|UNITED_KINGDOM_IDENTIFICATION_CARD||Identification Card",
				"5000|GLB|Global|mrz.*|GLOBAL_MRZ||Machine Readable Zone",
				"6000|USA|United States of America|usa.drvlic.*|UNITED_STATES_DRVLIC||Driving License",
				"7000|USA|United States of America|usa.drvlic.tx.*|UNITED_STATES_TX_DRVLIC||Driving License",
				"8000|USA|United States of America|usa.drvlic.wa.*|UNITED_STATES_WA_DRVLIC||Driving License",
				"9000|FRA|France|fra.*|FRANCE_ID||Identification Card",
				"10000|GLB|Global|che.id.*|GLOBAL_ID||Identification Card"), rows);
	}

	/**
	 * Each field of the US driving licences is listed with the states that have it, the most widely used first.
	 */
	@Test
	public void idMaxExtractorUtilsCountsTheStatesOfEachField() throws Exception {
		run(IdMaxExtractorUtils.class);
		final List<String[]> rows = readCsv(new File(work.getRoot(), "united_states_drvlic_fields.csv"));
		assertEquals("FieldName|IncludeInBCMapping|IncludeInABMapping|Total|RelatedItems", String.join("|", rows.get(0)));
		final List<String> fields = new ArrayList<String>();
		for (final String[] row : rows.subList(1, rows.size())) {
			fields.add(String.join("|", row));
		}
		assertEquals(5, fields.size());
		assertTrue(fields.subList(0, 3).containsAll(Arrays.asList("document_number|TRUE|TRUE|2|tx, wa",
				"last_name|TRUE|TRUE|2|tx, wa", "first_name|TRUE|TRUE|2|tx, wa")));
		assertTrue(fields.subList(3, 5).containsAll(Arrays.asList("birth_date|TRUE|TRUE|1|tx", "endorsements|TRUE|TRUE|1|wa")));
	}

	/**
	 * The mapping XML has the rows included in the mapping, with the engine's fields of each: keys follow the row's
	 * index in name order, names are capitalised words (MRZ kept upper case), and a field CSV of the type enables only
	 * the fields it lists as TRUE.
	 */
	@Test
	public void transactMappingGeneratorMapsTheFieldsOfEachRow() throws Exception {
		run(DocumentTypeGenerator.class);
		final List<String> lines = Files.readAllLines(new File(work.getRoot(), "document_types.csv").toPath());
		// the France row left out of the mapping, the state WA row disabled
		lines.set(9, lines.get(9).replace("\"9000\",\"TRUE\"", "\"9000\",\"FALSE\""));
		lines.set(8, lines.get(8).replace("\"8000\",\"TRUE\",\"TRUE\",\"TRUE\"", "\"8000\",\"TRUE\",\"TRUE\",\"FALSE\""));
		write("document_types.csv", String.join("\n", lines));
		write("united_states_drvlic_fields.csv", "FieldName,IncludeInBCMapping\ndocument_number,TRUE\nlast_name,TRUE\n"
				+ "first_name,TRUE\nbirth_date,FALSE\n");
		run(TransactMappingGenerator.class);

		final TransactMapping mapping = (TransactMapping) JAXBContext.newInstance(TransactMapping.class).createUnmarshaller()
				.unmarshal(new File(work.getRoot(), "transact_idmax_mapping.xml"));
		final List<String> types = new ArrayList<String>();
		for (final DocumentType documentType : mapping.getDocumentTypes()) {
			types.add(documentType.getTransactDocumentType() + (documentType.isEnabled() ? "" : " (disabled)"));
		}
		assertEquals(Arrays.asList("GLOBAL_PASSPORTS", "EU_DRIVING_LICENSE", "EU_IDENTIFICATION_CARD",
				"UNITED_KINGDOM_IDENTIFICATION_CARD", "GLOBAL_MRZ", "UNITED_STATES_DRVLIC", "UNITED_STATES_TX_DRVLIC",
				"UNITED_STATES_WA_DRVLIC (disabled)", "GLOBAL_ID"), types);

		assertEquals(Arrays.asList("5001 MRZLine1 MRZ Line1 mrz_line1 true", "5002 MRZLine2 MRZ Line2 mrz_line2 true"),
				fields(mapping.getDocumentTypes().get(4)));
		assertEquals(Arrays.asList("6001 BirthDate Birth Date birth_date false", "6002 DocumentNumber Document Number document_number true",
				"6003 Endorsements Endorsements endorsements false", "6004 FirstName First Name first_name true",
				"6005 LastName Last Name last_name true"), fields(mapping.getDocumentTypes().get(5)));
		// the anyid mode enables the types of that mode only, and the UK row the GBR type
		assertEquals(Arrays.asList("3001 Surname Surname surname true"), fields(mapping.getDocumentTypes().get(2)));
		assertEquals(Arrays.asList("4001 Surname Surname surname true"), fields(mapping.getDocumentTypes().get(3)));
		assertFalse(mapping.getDocumentTypes().get(1).getFieldMappings().iterator().hasNext());
	}

	/**
	 * A document type CSV that cannot be read to its end (its last row not in UTF-8) stops the generator: the mapping XML
	 * already there is kept.
	 */
	@Test
	public void transactMappingGeneratorKeepsTheMappingWhenItCannotReadTheCsv() throws Exception {
		run(DocumentTypeGenerator.class);
		final String rows = new String(Files.readAllBytes(new File(work.getRoot(), "document_types.csv").toPath()),
				StandardCharsets.UTF_8).trim() + "\n\"11000\",\"TRUE\",\"TRUE\",\"TRUE\",\"CIV\",\"C\u00f4te d'Ivoire\",\"civ.*\","
				+ "\"COTE_D_IVOIRE_ID\",\"\",\"Id\",\"Id\",\"\",\"\"\n";
		Files.write(new File(config, "document_types.csv").toPath(), rows.getBytes(StandardCharsets.ISO_8859_1));
		final File mapping = new File(work.getRoot(), "transact_idmax_mapping.xml");
		Files.write(mapping.toPath(), "<transactMapping/>".getBytes(StandardCharsets.UTF_8));

		assertTrue(exitValue(TransactMappingGenerator.class) != 0);
		assertEquals("<transactMapping/>", new String(Files.readAllBytes(mapping.toPath()), StandardCharsets.UTF_8));
	}

	private static String type(final String name, final String modes, final String fields) {
		final StringBuilder settings = new StringBuilder();
		settings.append(name).append(".modes=").append(modes).append('\n').append(name).append(".marker=").append(name)
				.append('\n').append(name).append(".fields=").append(fields);
		for (final String field : fields.split(",")) {
			settings.append('\n').append(name).append(".field.").append(field).append('=').append(field).append(" (.+)");
		}
		return settings.toString();
	}

	private void write(final String name, final String text) throws IOException {
		Files.write(new File(config, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Runs a generator's main in its own JVM in the working folder and waits for it to end well.
	 */
	private void run(final Class<?> generator) throws Exception {
		final int exitValue = exitValue(generator);
		assertEquals(new String(Files.readAllBytes(new File(work.getRoot(), generator.getSimpleName() + ".out").toPath()),
				StandardCharsets.UTF_8), 0, exitValue);
	}

	/**
	 * Runs a generator's main in its own JVM in the working folder, its output in &lt;generator&gt;.out there.
	 */
	private int exitValue(final Class<?> generator) throws Exception {
		final File output = new File(work.getRoot(), generator.getSimpleName() + ".out");
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp",
				config.getParent() + File.pathSeparator + System.getProperty("java.class.path"), generator.getName())
						.directory(work.getRoot()).redirectErrorStream(true).redirectOutput(output).start().waitFor();
	}

	private static List<String[]> readCsv(final File file) throws IOException {
		try (CSVReader reader = new CSVReader(new FileReader(file))) {
			return reader.readAll();
		}
	}

	private static List<String> fields(final DocumentType documentType) {
		final List<String> fields = new ArrayList<String>();
		for (final FieldMapping field : documentType.getFieldMappings()) {
			fields.add(String.join(" ", field.getTransactFieldKey(), field.getTransactFieldName(), field.getDescription(),
					field.getIdMaxFieldName(), String.valueOf(field.isEnabled())));
		}
		return fields;
	}
}
