/*
 * Serves the review/validate screen's server calls: loading and saving batch XML, handing a
 * suspended batch instance to users or roles with optional mail, fuzzy-DB search, suggesting and
 * creating regex and dictionary types in a batch class knowledge base, and queuing pages for
 * learning. User and role lists come from the settings file, fetched by getSettings on each call
 * and parsed by getPairs, and getRoleUsers expands roles to user names on top of getPairs.
 * getAllEmails builds the comma-separated address list that suspendBatchWithEmailNotification
 * later passes to sendMail. Service beans are looked up per call through getSingleBeanOfType.
 */
package com.telrinex.gxt.rv.server;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.core.common.LearnFilesObject;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.dao.BatchInstanceUsersDao;
import com.telrinex.dcma.fuzzydb.service.FuzzyDBService;
import com.telrinex.dcma.lucene.constants.LuceneConstants;
import com.telrinex.dcma.lucene.eventPublisher.AutoLearnServiceEventPublisher;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.sdk.textanalyzer.util.KnowledgeBaseDictionaryType;
import com.telrinex.dcma.sdk.textanalyzer.util.KnowledgeBaseRegexType;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.CustomRegexData;
import com.telrinex.gxt.core.shared.dto.RegexSuggestDTO;
import com.telrinex.gxt.core.shared.dto.TypeDef;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.gxt.core.server.DCMARemoteServiceServlet;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.gxt.rv.client.ReviewValidateService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * RPC service of the review/validate screen (reviewValidateService): reads and writes the batch XML through
 * {@link BatchSchemaService}; suspending hands the batch instance to a user or role of the settings
 * (META-INF/dcma-review-validate) in batch_instance_users and mails the addresses over SMTP.
 */
@SuppressWarnings("serial")
public class ReviewValidateServiceImpl extends DCMARemoteServiceServlet implements ReviewValidateService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ReviewValidateServiceImpl.class);

	@Override
	public Batch getBatch(final String batchInstanceIdentifier) throws UIException {
		// A null batch becomes a UIException, so callers such as learnFiles can rely on a non-null
		// result.
		final Batch batch = getSingleBeanOfType(BatchSchemaService.class).getBatch(batchInstanceIdentifier);
		if (null == batch) {
			throw new UIException("exception_batch_xmlpath_notfound");
		}
		return batch;
	}

	@Override
	public void saveBatch(final Batch batch) {
		getSingleBeanOfType(BatchSchemaService.class).updateBatch(batch);
		LOGGER.info("Batch XML of ", batch.getBatchInstanceIdentifier(), " saved by ", getUserName());
	}

	@Override
	public Set<String> getAllUsers() {
		// Names are the keys of rv.users; the TreeSet sorts them and drops duplicates, so the
		// client gets an alphabetical list whatever the settings order.
		return new TreeSet<String>(getPairs(ReviewValidateConstants.USERS).keySet());
	}

	@Override
	public Set<String> getAllRoles() {
		return new TreeSet<String>(getPairs(ReviewValidateConstants.ROLES).keySet());
	}

	@Override
	public String getAllEmails(final String userOrRoles, final boolean isUser) {
		final Map<String, String> users = getPairs(ReviewValidateConstants.USERS);
		final Set<String> emails = new LinkedHashSet<String>();
		// With isUser the argument is one user name; otherwise it is a comma-separated role list
		// expanded to member users. Users with no rv.users entry are skipped, and the
		// LinkedHashSet keeps first-seen order while dropping repeats, e.g. two roles that share
		// u1 add its address once. No match gives an empty string.
		for (final String user : isUser ? List.of(userOrRoles) : getRoleUsers(userOrRoles)) {
			if (users.containsKey(user)) {
				emails.add(users.get(user));
			}
		}
		// Comma-joined, the form InternetAddress.parse reads back in sendMail.
		return String.join(ReviewValidateConstants.LIST_SEPARATOR, emails);
	}

	@Override
	public String suspendBatchWithEmailNotification(final String emails, final String message, final String user,
			final boolean isUser, final String batchInstanceIdentifier, final boolean isProcessed, final boolean isEmailNotification) {
		String result = ReviewValidateConstants.SUCCESS;
		// NO_USER_IN_ROLE is returned only for a role target on an unprocessed batch whose roles
		// expand to no users; then nothing is recorded and no mail is sent.
		if (!isUser && !isProcessed && getRoleUsers(user).isEmpty()) {
			result = ReviewValidateConstants.NO_USER_IN_ROLE;
		} else {
			// The handover is recorded before mailing, so a mail failure leaves the batch handed
			// over; it only changes the answer to MAIL_FAILURE and is not rethrown.
			getSingleBeanOfType(BatchInstanceUsersDao.class).addUserRolesToBatchInstanceIdentifier(batchInstanceIdentifier, user,
					getUserName());
			LOGGER.info("Batch instance ", batchInstanceIdentifier, " suspended and handed to ", user);
			if (isEmailNotification) {
				try {
					sendMail(emails, message, batchInstanceIdentifier);
				} catch (final MessagingException messagingException) {
					LOGGER.error(messagingException, "Unable to mail ", emails, " about batch instance ", batchInstanceIdentifier);
					result = ReviewValidateConstants.MAIL_FAILURE;
				}
			}
		}
		return result;
	}

	private void sendMail(final String emails, final String message, final String batchInstanceIdentifier)
			throws MessagingException {
		// SMTP host and port are read from the settings on each send and given to a new mail
		// Session.
		final Properties settings = getSettings();
		final Properties mailProperties = new Properties();
		mailProperties.setProperty("mail.smtp.host", settings.getProperty(ReviewValidateConstants.SMTP_HOST));
		mailProperties.setProperty("mail.smtp.port", settings.getProperty(ReviewValidateConstants.SMTP_PORT));
		final MimeMessage mail = new MimeMessage(Session.getInstance(mailProperties));
		mail.setFrom(new InternetAddress(settings.getProperty(ReviewValidateConstants.MAIL_FROM)));
		// emails is the comma-separated list getAllEmails builds; a malformed address throws
		// AddressException, a MessagingException, so the caller answers MAIL_FAILURE.
		mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(emails));
		// The subject setting is a MessageFormat pattern whose {0} becomes the batch instance
		// identifier, e.g. "Batch {0}" with BI12 gives "Batch BI12".
		mail.setSubject(MessageFormat.format(settings.getProperty(ReviewValidateConstants.MAIL_SUBJECT), batchInstanceIdentifier),
				StandardCharsets.UTF_8.name());
		// A null message is sent as an empty body.
		mail.setText(null == message ? "" : message, StandardCharsets.UTF_8.name());
		mail.setSentDate(new Date());
		Transport.send(mail);
	}

	private List<String> getRoleUsers(final String roles) {
		final Map<String, String> allRoles = getPairs(ReviewValidateConstants.ROLES);
		final List<String> users = new ArrayList<String>();
		// Each comma-separated, trimmed role looks up its rv.roles value, a semicolon list of
		// users. For example, rv.roles "clerks:u1; u2,leads:u3" and roles "clerks, leads" give
		// [u1, u2, u3]. Unknown roles and blank members add nothing, and a user in two roles is
		// listed twice.
		for (final String role : roles.split(ReviewValidateConstants.LIST_SEPARATOR)) {
			for (final String user : allRoles.getOrDefault(role.trim(), "").split(ReviewValidateConstants.MEMBER_SEPARATOR)) {
				if (!user.trim().isEmpty()) {
					users.add(user.trim());
				}
			}
		}
		return users;
	}

	/**
	 * Parses name:value,name:value into an ordered map. Each entry splits on its first colon only,
	 * so values may contain colons. An entry without a colon maps its name to "", blank names are
	 * skipped, and a repeated name keeps its last value at its first position. A missing key gives
	 * an empty map.
	 */
	private Map<String, String> getPairs(final String key) {
		final Map<String, String> pairs = new LinkedHashMap<String, String>();
		for (final String pair : getSettings().getProperty(key, "").split(ReviewValidateConstants.LIST_SEPARATOR)) {
			final String[] nameValue = pair.split(ReviewValidateConstants.PAIR_SEPARATOR, 2);
			if (!nameValue[0].trim().isEmpty()) {
				pairs.put(nameValue[0].trim(), nameValue.length == 2 ? nameValue[1].trim() : "");
			}
		}
		return pairs;
	}

	private static Properties getSettings() {
		try {
			return ApplicationConfigProperties.getApplicationConfigProperties().getAllProperties(ReviewValidateConstants.PROPERTY_FILE);
		} catch (final IOException ioException) {
			// The checked IOException is wrapped unchecked, so callers fail with a runtime
			// exception instead of declaring it.
			throw new UncheckedIOException(ioException);
		}
	}

	@Override
	public Map<String, List<List<String>>> searchFuzzyDB(final String batchInstanceIdentifier, final String documentType,
			final String searchText, final String fieldName) throws UIException {
		try {
			final Map<String, List<List<String>>> groups = getSingleBeanOfType(FuzzyDBService.class).searchTextInFieldFuzzy(
					batchInstanceIdentifier, documentType, searchText, fieldName, true, null);
			// A null result passes through; otherwise the groups are copied into a HashMap before
			// returning.
			return null == groups ? null : new HashMap<String, List<List<String>>>(groups);
		} catch (final DCMAApplicationException applicationException) {
			LOGGER.error(applicationException, "Unable to search the fuzzy DB of ", documentType, " for ", searchText);
			// Service failures are logged and reach the client as UIException carrying only the
			// message.
			throw new UIException(applicationException.getMessage());
		}
	}

	@Override
	public RegexSuggestDTO getRegexSuggestions(final String batchClassIdentifier, final String text) throws UIException {
		final String batchClassFolder = getBatchClassFolder(batchClassIdentifier);
		final RegexSuggestDTO suggestions = new RegexSuggestDTO();
		final Map<String, String> patterns = new LinkedHashMap<String, String>();
		// patterns keeps insertion order, which decides the per-word choice below; kinds records
		// each name's Type for its TypeDef.
		final Map<String, Type> kinds = new HashMap<String, Type>();
		for (final Type type : Type.getNonSpecialTypes()) {
			patterns.put(type.name(), type.getRegex());
			kinds.put(type.name(), type);
		}
		final CustomParameters customTypes = KnowledgeBaseRegexType.SIMPLE.getTypeSet(batchClassFolder);
		if (null != customTypes.getCustomRegexDatas()) {
			// Custom simple types of the batch class come after the built-in types. A custom type
			// with a built-in's name replaces that regex but keeps the built-in's position, and
			// its kind becomes CUSTOM.
			for (final CustomRegexData customType : customTypes.getCustomRegexDatas()) {
				patterns.put(customType.getTypeName(), customType.getRegex());
				kinds.put(customType.getTypeName(), Type.CUSTOM);
			}
		}
		// Each pattern is tested against the whole trimmed text, and its TypeDef goes to the
		// matched or unmatched list.
		for (final Map.Entry<String, String> pattern : patterns.entrySet()) {
			final TypeDef typeDef = new TypeDef(pattern.getKey(), kinds.get(pattern.getKey()));
			(matches(pattern.getValue(), text) ? suggestions.getMatchedPrefinedTypes() : suggestions.getUnmatchedPrefinedTypes())
					.add(typeDef);
		}
		try {
			// Dictionaries are not tested against the text and are listed as unmatched; an
			// MLException is logged and leaves them out without failing the call.
			for (final String dictionary : KnowledgeBaseDictionaryType.DICTIONARY.getDisplayNames(batchClassFolder)) {
				suggestions.getUnmatchedPrefinedTypes().add(new TypeDef(dictionary, Type.DICTIONARY));
			}
		} catch (final MLException mlException) {
			LOGGER.info("No dictionaries for the batch class ", batchClassIdentifier);
		}
		// Each whitespace-separated word gets the name of the first pattern in map order, ALL
		// skipped, that matches the whole word, with ALL as the fallback. Blank text splits into
		// one empty word, so the list still gets one entry.
		for (final String word : text.trim().split("\\s+")) {
			String wordType = Type.ALL.name();
			for (final Map.Entry<String, String> pattern : patterns.entrySet()) {
				if (!Type.ALL.name().equals(pattern.getKey()) && matches(pattern.getValue(), word)) {
					wordType = pattern.getKey();
					break;
				}
			}
			suggestions.getSuggestedTypesForComposite().add(wordType);
		}
		// Two suggestions in this order: the character-class regex of the trimmed text, then the
		// untrimmed text quoted literally, e.g. INV-2024 gives \QINV-2024\E.
		suggestions.getRegexSuggestions().add(getClassesRegex(text));
		suggestions.getRegexSuggestions().add(Pattern.quote(text));
		return suggestions;
	}

	@Override
	public void createType(final String batchClassIdentifier, final String viewType, final String typeName, final String value,
			final List<String> dictionaryTokens) throws UIException {
		final String batchClassFolder = getBatchClassFolder(batchClassIdentifier);
		try {
			// viewType picks the kind: COMPOSITE, DICTIONARY, or anything else as a simple regex
			// type.
			if (ReviewValidateConstants.COMPOSITE_TYPE.equals(viewType)) {
				KnowledgeBaseRegexType.COMPOSITE.addRegexType(typeName, value, batchClassFolder);
			} else if (ReviewValidateConstants.DICTIONARY_TYPE.equals(viewType)) {
				// the first dictionary of a batch class starts its (empty) mapping file
				final File mappingFile = new File(batchClassFolder, ReviewValidateConstants.DICTIONARY_MAPPING_FILE);
				// mkdirs and createNewFile do nothing when the folder or file already exists, so
				// an existing mapping file is left as it is.
				mappingFile.getParentFile().mkdirs();
				mappingFile.createNewFile();
				KnowledgeBaseDictionaryType.DICTIONARY.createOrUpdateDictionary(batchClassFolder, typeName, dictionaryTokens);
			} else {
				// Compiling first means an invalid regex throws PatternSyntaxException before
				// anything is stored; the compiled Pattern is discarded.
				Pattern.compile(value);
				KnowledgeBaseRegexType.SIMPLE.addRegexType(typeName, value, batchClassFolder);
			}
			LOGGER.info("Type ", typeName, " (", viewType, ") added to the knowledge base of ", batchClassIdentifier);
		} catch (final IOException | MLException | PatternSyntaxException exception) {
			LOGGER.error(exception, "Unable to add the type ", typeName, " to ", batchClassIdentifier);
			// IO, knowledge-base and regex errors all reach the client as UIException with the
			// message only.
			throw new UIException(exception.getMessage());
		}
	}

	private String getBatchClassFolder(final String batchClassIdentifier) {
		// The batch class folder is the schema service's base folder plus the identifier, the same
		// base learnFiles uses for batch instance folders.
		return new File(getSingleBeanOfType(BatchSchemaService.class).getBaseFolderLocation(), batchClassIdentifier).getPath();
	}

	private static boolean matches(final String regex, final String text) {
		boolean matches;
		try {
			// This is a whole-string match against the trimmed text, so a partial hit does not
			// count. An invalid regex counts as no match instead of failing the whole suggestion
			// list.
			matches = Pattern.compile(regex).matcher(text.trim()).matches();
		} catch (final PatternSyntaxException patternSyntaxException) {
			matches = false;
		}
		return matches;
	}

	/**
	 * @return {@link String} a regular expression of the text's runs of digits, upper- and lower-case letters (with their
	 *         lengths) and other characters, e.g. INV-2024 gives [A-Z]{3}\Q-\E[0-9]{4}
	 */
	private static String getClassesRegex(final String text) {
		final StringBuilder regex = new StringBuilder();
		int index = 0;
		final String trimmed = text.trim();
		// Digits and cased letters are grouped into runs of one class; any other character is
		// emitted alone, whitespace as \s and the rest quoted. For "ab 12": a and b give [a-z]{2},
		// the space gives \s, and 1 and 2 give [0-9]{2}, so the result is [a-z]{2}\s[0-9]{2}. Two
		// spaces give \s\s, and empty text gives "".
		while (index < trimmed.length()) {
			final char character = trimmed.charAt(index);
			// The class chosen here must agree with getCharacterClass, which decides where the run
			// ends.
			final String characterClass = Character.isDigit(character) ? "[0-9]" : Character.isUpperCase(character) ? "[A-Z]"
					: Character.isLowerCase(character) ? "[a-z]" : null;
			// end starts one past index, so a character outside the classes advances by exactly
			// one.
			int end = index + 1;
			if (null == characterClass) {
				regex.append(Character.isWhitespace(character) ? "\\s" : Pattern.quote(String.valueOf(character)));
			} else {
				while (end < trimmed.length() && characterClass.equals(getCharacterClass(trimmed.charAt(end)))) {
					end++;
				}
				// The quantifier is the exact run length, so the regex accepts only text of the
				// same shape and length.
				regex.append(characterClass).append('{').append(end - index).append('}');
			}
			index = end;
		}
		return regex.toString();
	}

	/**
	 * Returns null for anything but a digit or a cased letter, which ends a run.
	 */
	private static String getCharacterClass(final char character) {
		return Character.isDigit(character) ? "[0-9]" : Character.isUpperCase(character) ? "[A-Z]" : Character
				.isLowerCase(character) ? "[a-z]" : null;
	}

	@Override
	public void learnFiles(final String batchInstanceIdentifier, final String documentType, final List<String> firstPageUrls,
			final List<String> middlePageUrls, final List<String> lastPageUrls) throws UIException {
		final BatchSchemaService batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
		// getBatch throws UIException for a missing batch before any folder is created.
		final Batch batch = getBatch(batchInstanceIdentifier);
		final File batchFolder = new File(batchSchemaService.getBaseFolderLocation(), batchInstanceIdentifier);
		// Each call gets its own learn folder, named from the batch instance identifier, an
		// underscore and a random UUID, so repeated requests for one batch do not overwrite each
		// other.
		final File learnFolder = new File(batchSchemaService.getBaseFolderLocation(), LuceneConstants.LEARN_FILE_FOLDER_NAME
				+ File.separator + batchInstanceIdentifier + "_" + UUID.randomUUID());
		try {
			learnFolder.mkdirs();
			// Pages are copied in first, middle, last order, and the three name lists go into the
			// LearnFilesObject.
			final LearnFilesObject learnFilesObject = new LearnFilesObject(batch.getBatchClassIdentifier(), documentType, copyPages(batch,
					batchFolder, firstPageUrls, learnFolder), copyPages(batch, batchFolder, middlePageUrls, learnFolder), copyPages(batch,
					batchFolder, lastPageUrls, learnFolder));
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(learnFolder,
					ReviewValidateConstants.LEARN_FILES_OBJECT_FILE)))) {
				// The object is written as a one-element ArrayList to obj.ser in the learn folder;
				// try-with-resources closes the stream before the event is published.
				out.writeObject(new ArrayList<LearnFilesObject>(List.of(learnFilesObject)));
			}
		} catch (final IOException ioException) {
			// An IOException from copying or writing becomes a UIException, and no event is
			// published then.
			LOGGER.error(ioException, "Unable to queue the pages of ", batchInstanceIdentifier, " for learning");
			throw new UIException(ioException.getMessage());
		}
		// Only the folder name, not its path, is published, and only after the object file is
		// complete.
		getSingleBeanOfType(AutoLearnServiceEventPublisher.class).publishEvent(learnFolder.getName());
		LOGGER.info("Pages of ", batchInstanceIdentifier, " queued for learning in ", learnFolder.getName());
	}

	/**
	 * Copies the image and HOCR files of the pages whose images the URLs name into the learn folder.
	 * 
	 * @return {@link List} names of the files copied
	 */
	private static List<String> copyPages(final Batch batch, final File batchFolder, final List<String> pageUrls,
			final File learnFolder) throws IOException {
		final List<String> fileNames = new ArrayList<String>();
		for (final String pageUrl : pageUrls) {
			// A page is identified by the URL's last path segment; a URL with no slash is used
			// whole, since lastIndexOf gives -1.
			final String displayFileName = pageUrl.substring(pageUrl.lastIndexOf('/') + 1);
			// Every document is searched, so each page with that display name contributes its
			// files.
			for (final Document document : batch.getDocuments().getDocument()) {
				for (final Page page : document.getPages().getPage()) {
					if (displayFileName.equals(page.getDisplayFileName())) {
						// The page image (new file name) and the HOCR file are each copied when
						// set and present as a file in the batch folder; missing ones are skipped.
						// REPLACE_EXISTING lets one page appear in several lists, in which case
						// its names are listed again.
						for (final String fileName : new String[] {page.getNewFileName(), page.getHocrFileName()}) {
							if (null != fileName && new File(batchFolder, fileName).isFile()) {
								Files.copy(new File(batchFolder, fileName).toPath(), new File(learnFolder, fileName).toPath(),
										StandardCopyOption.REPLACE_EXISTING);
								fileNames.add(fileName);
							}
						}
					}
				}
			}
		}
		return fileNames;
	}
}
