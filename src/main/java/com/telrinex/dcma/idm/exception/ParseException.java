/*
 * Checked exception that carries any number of message fragments; toString joins them in order
 * with no separator. Since neither constructor passes a message to the superclass, getMessage
 * returns null for the first constructor and the cause's toString for the second.
 */
package com.telrinex.dcma.idm.exception;

public class ParseException extends Exception {
	
	private static final long serialVersionUID = 6505710674518837049L;
	private final String[] parseMessages;
	
	public ParseException(final String... parseMessages){
		this.parseMessages = parseMessages;
	}
	
	public ParseException(final Throwable cause, final String... parseMessages){
		super(cause);
		this.parseMessages = parseMessages;
	}

	@Override
	public String toString(){
		final StringBuilder builder = new StringBuilder("");
		// A null or empty fragment array gives an empty string. The class name and the cause are
		// never part of the result.
		if(null != parseMessages && parseMessages.length > 0){
			for(final String parseMessage : parseMessages){
				builder.append(parseMessage);
			}
		}
		return builder.toString();
	}
}
