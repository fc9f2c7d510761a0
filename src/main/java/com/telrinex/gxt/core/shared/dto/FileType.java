package com.telrinex.gxt.core.shared.dto;

/**
 * Kind of file the folder-manager editor opens.
 */
public enum FileType {
	PROPERTIES, TXT
}
