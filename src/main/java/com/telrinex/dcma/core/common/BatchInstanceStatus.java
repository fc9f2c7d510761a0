package com.telrinex.dcma.core.common;

/**
 * Status of a batch instance in the workflow; the batch lists show the instances waiting for review or validation.
 */
public enum BatchInstanceStatus {
	NEW, RUNNING, LOCKED, READY_FOR_REVIEW, READY_FOR_VALIDATION, FINISHED, ERROR
}
