package com.telrinex.gxt.rv.client;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.gxt.core.client.DCMARemoteService;
import com.telrinex.gxt.core.shared.dto.RegexSuggestDTO;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RPC service of the review/validate screen: the batch instance's batch XML, and the users, roles and mail of suspending
 * a batch instance.
 */
@RemoteServiceRelativePath("reviewValidateService")
public interface ReviewValidateService extends DCMARemoteService {

	/**
	 * @param batchInstanceIdentifier {@link String} the batch instance
	 * @return {@link Batch} its batch XML
	 * @throws UIException when the batch instance has no batch XML
	 */
	Batch getBatch(String batchInstanceIdentifier) throws UIException;

	/**
	 * Writes the batch XML of the batch instance the batch names.
	 * 
	 * @param batch {@link Batch} the batch as the screen changed it
	 */
	void saveBatch(Batch batch);

	/**
	 * @return {@link Set} names of the users a batch instance can be handed to
	 */
	Set<String> getAllUsers();

	/**
	 * @return {@link Set} names of the roles a batch instance can be handed to
	 */
	Set<String> getAllRoles();

	/**
	 * @param userOrRoles {@link String} a user, or roles separated by commas
	 * @param isUser true for a user
	 * @return {@link String} mail addresses of the user, or of the roles' users, separated by commas
	 */
	String getAllEmails(String userOrRoles, boolean isUser);

	/**
	 * Hands the batch instance to a user or role and, when asked, mails the addresses.
	 * 
	 * @param emails {@link String} addresses to mail, separated by commas
	 * @param message {@link String} text of the mail
	 * @param user {@link String} user or role the batch instance is handed to
	 * @param isUser true for a user
	 * @param batchInstanceIdentifier {@link String} the batch instance
	 * @param isProcessed true when the user confirmed handing it to a role without users
	 * @param isEmailNotification true to send the mail
	 * @return {@link String} SUCCESS, MAIL_FAILURE (handed over, mail not sent) or NO_USER_IN_ROLE (not handed over)
	 */
	String suspendBatchWithEmailNotification(String emails, String message, String user, boolean isUser,
			String batchInstanceIdentifier, boolean isProcessed, boolean isEmailNotification);

	/**
	 * Searches the learned rows of the fuzzy DB field groups of a document type that hold a field.
	 * 
	 * @param batchInstanceIdentifier {@link String} the batch instance
	 * @param documentType {@link String} the document's type
	 * @param searchText {@link String} the text searched for
	 * @param fieldName {@link String} the field
	 * @return {@link Map} group name to its rows found (the first row names the columns); null when none is found
	 * @throws UIException when the search fails
	 */
	Map<String, List<List<String>>> searchFuzzyDB(String batchInstanceIdentifier, String documentType, String searchText,
			String fieldName) throws UIException;

	/**
	 * @param batchClassIdentifier {@link String} the batch class
	 * @param text {@link String} a text selected on the screen
	 * @return {@link RegexSuggestDTO} the types it matches and not, a type for each word, and regular expressions matching it
	 * @throws UIException when the batch class's types cannot be read
	 */
	RegexSuggestDTO getRegexSuggestions(String batchClassIdentifier, String text) throws UIException;

	/**
	 * Adds a type to the knowledge base of a batch class.
	 * 
	 * @param batchClassIdentifier {@link String} the batch class
	 * @param viewType {@link String} CUSTOM (a regular expression), COMPOSITE (types joined by "|") or DICTIONARY
	 * @param typeName {@link String} name of the type
	 * @param value {@link String} its regular expression or its composite; none for a dictionary
	 * @param dictionaryTokens {@link List} the entries of a dictionary
	 * @throws UIException when the type cannot be written
	 */
	void createType(String batchClassIdentifier, String viewType, String typeName, String value, List<String> dictionaryTokens)
			throws UIException;

	/**
	 * Queues pages of a document for the auto-learn: their image and HOCR files and a {@code LearnFilesObject} naming them
	 * as first, middle and last pages of the document type, in a folder of files_to_learn that the auto-learn picks up.
	 * 
	 * @param batchInstanceIdentifier {@link String} the batch instance
	 * @param documentType {@link String} the document's type
	 * @param firstPageUrls {@link List} URLs of the page images learnt as first pages
	 * @param middlePageUrls {@link List} those learnt as middle pages
	 * @param lastPageUrls {@link List} those learnt as last pages
	 * @throws UIException when the files cannot be queued
	 */
	void learnFiles(String batchInstanceIdentifier, String documentType, List<String> firstPageUrls, List<String> middlePageUrls,
			List<String> lastPageUrls) throws UIException;
}
