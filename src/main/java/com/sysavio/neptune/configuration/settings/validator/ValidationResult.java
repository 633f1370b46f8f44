/*
 * Immutable pair of the id of a setting that failed a check and a message saying which check it
 * failed.
 */
package com.sysavio.neptune.configuration.settings.validator;

/** A rule that a setting breaks. */
public class ValidationResult {

	private final String settingId;

	private final String message;

	public ValidationResult(String settingId, String message) {
		this.settingId = settingId;
		this.message = message;
	}

	public String getSettingId() {
		return this.settingId;
	}

	public String getMessage() {
		return this.message;
	}
}
