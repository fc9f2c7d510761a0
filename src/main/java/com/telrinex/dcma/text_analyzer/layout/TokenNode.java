/*
 * Forms one node of a tree of text tokens: each node keeps its token string and a map from
 * successor token text to child node, so a path of successors spells a sequence of tokens.
 * Equality and hashing ignore case, while lookups in the successor map use the exact key string,
 * except getSuccessorNodeIgnoringCase, which lower-cases its argument first.
 */
package com.telrinex.dcma.text_analyzer.layout;

import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.Validator;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TokenNode implements Serializable {

	private static final long serialVersionUID = -7155407657912680269L;

	/**
	 * Checked non-null and non-empty in the constructor and never reassigned.
	 */
	private final String tokenData;

	/**
	 * Created lazily on the first addAsSucessorNode call, so it stays null for a node that never
	 * had a child.
	 */
	private Map<String, TokenNode> successorNodesMap;

	public TokenNode(final String tokenData) {
		Validator.notNullNorEmpty(tokenData, "Token node data must not be null or empty.");
		this.tokenData = tokenData;
	}

	public String getData() {
		return tokenData;
	}

	@Override
	public int hashCode() {
		int hash = 7;

		if (!TelrinexStringUtil.isNullOrEmpty(tokenData)) {
			for (int index = 0; index < tokenData.length(); index++) {
				// Folding each character through upper then lower case gives strings that
				// equalsIgnoreCase treats as equal, like "Due" and "DUE", the same hash.
				hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(tokenData.charAt(index)));
			}
		}
		return hash;
	}

	@Override
	public boolean equals(final Object anObject) {

		boolean equalsResult = false;

		if (this == anObject) {
			equalsResult = true;
		}

		if (anObject instanceof TokenNode) {
			TokenNode anotherToken = (TokenNode) anObject;
			String anotherTokenData = anotherToken.getData();
			equalsResult = (null == tokenData && null == anotherTokenData)
					|| (null != tokenData && tokenData.equalsIgnoreCase(anotherTokenData));
		}
		return equalsResult;
	}

	public void addAsSucessorNode(final TokenNode successorNode) {
		/*
		 * Sanity checks
		 */
		Validator.notNull(successorNode, "Token node must not be null.");
		String successorNodeData = successorNode.getData();
		Validator.notNullNorEmpty(successorNodeData, "Token node data must not be null or empty.");

		if (null == successorNodesMap) {
			successorNodesMap = new HashMap<String, TokenNode>();
		}
		// Keys on the successor's exact text, so adding a node with the same text replaces the
		// earlier child together with its own successors.
		successorNodesMap.put(successorNodeData, successorNode);
	}

	public TokenNode getSuccessorNode(final String data) {
		return null != successorNodesMap ? successorNodesMap.get(data) : null;
	}

	/**
	 * Finds a child only if it was stored under the lower-case form of the text, for example key
	 * "due" for argument "Due"; null or empty text gives null.
	 */
	public TokenNode getSuccessorNodeIgnoringCase(final String data) {
		return null != successorNodesMap && !TelrinexStringUtil.isNullOrEmpty(data) ? successorNodesMap.get(data.toLowerCase()) : null;
	}

	/**
	 * Returns the map's live values view, or null rather than an empty collection when no
	 * successor was added.
	 */
	public Collection<TokenNode> getSuccessorNodes() {
		return null != successorNodesMap ? successorNodesMap.values() : null;
	}

	private boolean hasSuccessor() {
		return CollectionUtil.isNotEmpty(successorNodesMap);
	}

	public boolean isLeafNode() {
		return !hasSuccessor();
	}
	
	public boolean isNotLeafNode(){
		return hasSuccessor();
	}

	/**
	 * Exact-case key check; false for null or empty text or for a node without successors.
	 */
	public boolean isSuccessor(final String data) {
		boolean result = false;
		if (CollectionUtil.isNotEmpty(successorNodesMap) && !TelrinexStringUtil.isNullOrEmpty(data)) {
			result = this.successorNodesMap.containsKey(data);
		}
		return result;
	}
	
}
