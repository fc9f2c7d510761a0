/*
 * Provides the content of the suspend dialog, where a batch instance is handed to a user or to a
 * role. initialize creates the widgets and wires their handlers, and setView then lays them out.
 * The user list passed to setUsers is cached so the user radio can restore it without the
 * presenter. Roles come through the presenter each time and arrive via setRoles. Choosing a name
 * asks the presenter for addresses, which come back through setEmailsWithValidation. The suspend
 * button hides the dialog given by setDialogBox and hands every entry to the presenter.
 */
package com.telrinex.gxt.rv.client.view;

import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.DialogWindow;
import com.telrinex.gxt.rv.client.presenter.SuspendBatchPresenter;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;

import java.util.Set;

/**
 * The suspend dialog: the user or role the batch instance is handed to, the addresses mailed and the mail's text.
 */
public class SuspendBatchView extends View<SuspendBatchPresenter> {

	private FlowPanel panel;

	private RadioButton userRadio;

	private RadioButton roleRadio;

	private ListBox namesBox;

	private TextBox emailsBox;

	private TextArea messageArea;

	private CheckBox mailCheckBox;

	private Button suspendButton;

	private DialogWindow dialogBox;

	/**
	 * False until setView builds the content; setFlag lets the caller change it again.
	 */
	private Boolean flag = Boolean.FALSE;

	/**
	 * Cache of the users last passed to setUsers, reloaded each time the user radio is clicked.
	 */
	private Set<String> users;

	@Override
	public void initialize() {
		panel = new FlowPanel();
		initWidget(panel);
		getElement().setId("rvSuspendBatchView");
		// Both radios share the group "suspendTo", so selecting one clears the other.
		userRadio = new RadioButton("suspendTo", LocaleDictionary.getConstantValue("suspend_to_user"));
		roleRadio = new RadioButton("suspendTo", LocaleDictionary.getConstantValue("suspend_to_role"));
		userRadio.getElement().setId("suspendToUser");
		roleRadio.getElement().setId("suspendToRole");
		namesBox = new ListBox();
		namesBox.getElement().setId("suspendNames");
		emailsBox = new TextBox();
		emailsBox.getElement().setId("suspendEmails");
		messageArea = new TextArea();
		messageArea.getElement().setId("suspendMessage");
		mailCheckBox = new CheckBox(LocaleDictionary.getConstantValue("suspend_send_mail"));
		mailCheckBox.getElement().setId("suspendSendMail");
		// Mail notification starts switched on.
		mailCheckBox.setValue(true);
		suspendButton = new Button(LocaleDictionary.getConstantValue("suspend_button"));
		suspendButton.getElement().setId("suspendButton");
		userRadio.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				setNames(users);
			}
		});
		roleRadio.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.getRoles();
			}
		});
		namesBox.addChangeHandler(new ChangeHandler() {

			@Override
			public void onChange(final ChangeEvent event) {
				// The radio state tells the presenter whether the selected name is a user (true)
				// or a role (false).
				presenter.getEmails(namesBox.getSelectedValue(), userRadio.getValue());
			}
		});
		suspendButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				dialogBox.hide();
				// Reads every entry at click time, after the dialog is hidden.
				presenter.suspendBatchWithEmailNotification(emailsBox.getValue(), messageArea.getValue(), namesBox.getSelectedValue(),
						userRadio.getValue(), mailCheckBox.getValue());
			}
		});
	}

	/**
	 * Builds the dialog's content once the users are known.
	 */
	public void setView() {
		panel.clear();
		panel.add(userRadio);
		panel.add(roleRadio);
		panel.add(namesBox);
		panel.add(new Label(LocaleDictionary.getConstantValue("suspend_emails")));
		panel.add(emailsBox);
		panel.add(new Label(LocaleDictionary.getConstantValue("suspend_message")));
		panel.add(messageArea);
		panel.add(mailCheckBox);
		panel.add(suspendButton);
		// The dialog opens in user mode, matching the user list loaded by setUsers.
		userRadio.setValue(true);
		flag = Boolean.TRUE;
	}

	private void setNames(final Set<String> names) {
		namesBox.clear();
		// The leading empty entry means no name is selected at first, and picking a real name
		// fires a change event.
		namesBox.addItem("");
		if (null != names) {
			for (final String name : names) {
				namesBox.addItem(name);
			}
		}
		// Clears the previous name's addresses, since the list now holds different names.
		emailsBox.setValue("");
	}

	/**
	 * @param allUsers {@link Set} users the batch instance can be handed to
	 */
	public void setUsers(final Set<String> allUsers) {
		users = allUsers;
		setNames(allUsers);
	}

	/**
	 * @param roles {@link Set} roles the batch instance can be handed to
	 */
	public void setRoles(final Set<String> roles) {
		setNames(roles);
	}

	/**
	 * @param emails {@link String} addresses of the chosen user or role
	 */
	public void setEmailsWithValidation(final String emails) {
		emailsBox.setValue(emails);
	}

	/**
	 * True once setView has built the content, unless reset through setFlag.
	 */
	public Boolean isFlag() {
		return flag;
	}

	public void setFlag(final Boolean flag) {
		this.flag = flag;
	}

	public DialogWindow getDialogBox() {
		return dialogBox;
	}

	public void setDialogBox(final DialogWindow dialogBox) {
		this.dialogBox = dialogBox;
	}
}
