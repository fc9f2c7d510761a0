package com.telrinex.gxt.core.client.validator.form;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.EditorError;
import com.google.gwt.regexp.shared.RegExp;
import com.sencha.gxt.widget.core.client.form.error.DefaultEditorError;
import com.sencha.gxt.widget.core.client.form.validator.AbstractValidator;

import java.util.List;

/**
 * Refuses a value of a form field that does not match a regular expression as a whole.
 */
public class RegexMatcherValidator extends AbstractValidator<String> {

	private final RegExp regExp;

	private final String message;

	/**
	 * @param regex {@link String} the regular expression
	 * @param message {@link String} the message of a refused value
	 */
	public RegexMatcherValidator(final String regex, final String message) {
		this.regExp = RegExp.compile("^(?:" + regex + ")$");
		this.message = message;
	}

	@Override
	public List<EditorError> validate(final Editor<String> editor, final String value) {
		return null == value || value.isEmpty() || regExp.test(value) ? null : createError(new DefaultEditorError(editor, message,
				value));
	}
}
