package com.telrinex.gxt.core.client.validator.form;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.EditorError;
import com.sencha.gxt.widget.core.client.form.error.DefaultEditorError;
import com.sencha.gxt.widget.core.client.form.validator.AbstractValidator;

import java.util.List;

/**
 * Refuses an empty value of a form field with a message of the dictionary.
 */
public class EmptyValueValidator extends AbstractValidator<String> {

	private final String messageKey;

	/**
	 * @param messageKey {@link String} key of the message
	 */
	public EmptyValueValidator(final String messageKey) {
		this.messageKey = messageKey;
	}

	@Override
	public List<EditorError> validate(final Editor<String> editor, final String value) {
		return null == value || value.trim().isEmpty() ? createError(new DefaultEditorError(editor, LocaleDictionary
				.getMessageValue(messageKey), value)) : null;
	}
}
