package com.sysavio.neptune.validation;

/** Thrown for an unknown setting group or a refused value. */
public class SettingValidationException extends ValidationException {

	public SettingValidationException(String message) {
		super(message);
	}
}
