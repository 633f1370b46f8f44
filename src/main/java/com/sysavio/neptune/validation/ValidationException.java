package com.sysavio.neptune.validation;

/** Thrown when a value breaks a rule; nothing is saved. */
public class ValidationException extends Exception {

	public ValidationException(String message) {
		super(message);
	}
}
