package com.telrinex.gxt.rv.server;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.dao.BatchInstanceUsersDao;
import com.telrinex.dcma.fuzzydb.service.FuzzyDBService;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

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
		for (final String user : isUser ? List.of(userOrRoles) : getRoleUsers(userOrRoles)) {
			if (users.containsKey(user)) {
				emails.add(users.get(user));
			}
		}
		return String.join(ReviewValidateConstants.LIST_SEPARATOR, emails);
	}

	@Override
	public String suspendBatchWithEmailNotification(final String emails, final String message, final String user,
			final boolean isUser, final String batchInstanceIdentifier, final boolean isProcessed, final boolean isEmailNotification) {
		String result = ReviewValidateConstants.SUCCESS;
		if (!isUser && !isProcessed && getRoleUsers(user).isEmpty()) {
			result = ReviewValidateConstants.NO_USER_IN_ROLE;
		} else {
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
		final Properties settings = getSettings();
		final Properties mailProperties = new Properties();
		mailProperties.setProperty("mail.smtp.host", settings.getProperty(ReviewValidateConstants.SMTP_HOST));
		mailProperties.setProperty("mail.smtp.port", settings.getProperty(ReviewValidateConstants.SMTP_PORT));
		final MimeMessage mail = new MimeMessage(Session.getInstance(mailProperties));
		mail.setFrom(new InternetAddress(settings.getProperty(ReviewValidateConstants.MAIL_FROM)));
		mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(emails));
		mail.setSubject(MessageFormat.format(settings.getProperty(ReviewValidateConstants.MAIL_SUBJECT), batchInstanceIdentifier),
				StandardCharsets.UTF_8.name());
		mail.setText(null == message ? "" : message, StandardCharsets.UTF_8.name());
		mail.setSentDate(new Date());
		Transport.send(mail);
	}

	private List<String> getRoleUsers(final String roles) {
		final Map<String, String> allRoles = getPairs(ReviewValidateConstants.ROLES);
		final List<String> users = new ArrayList<String>();
		for (final String role : roles.split(ReviewValidateConstants.LIST_SEPARATOR)) {
			for (final String user : allRoles.getOrDefault(role.trim(), "").split(ReviewValidateConstants.MEMBER_SEPARATOR)) {
				if (!user.trim().isEmpty()) {
					users.add(user.trim());
				}
			}
		}
		return users;
	}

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
			throw new UncheckedIOException(ioException);
		}
	}

	@Override
	public Map<String, List<List<String>>> searchFuzzyDB(final String batchInstanceIdentifier, final String documentType,
			final String searchText, final String fieldName) throws UIException {
		try {
			final Map<String, List<List<String>>> groups = getSingleBeanOfType(FuzzyDBService.class).searchTextInFieldFuzzy(
					batchInstanceIdentifier, documentType, searchText, fieldName, true, null);
			return null == groups ? null : new HashMap<String, List<List<String>>>(groups);
		} catch (final DCMAApplicationException applicationException) {
			LOGGER.error(applicationException, "Unable to search the fuzzy DB of ", documentType, " for ", searchText);
			throw new UIException(applicationException.getMessage());
		}
	}
}
