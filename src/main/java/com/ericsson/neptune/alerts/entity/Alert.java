/*
 * Immutable pair of a date already formatted as text and a message, both kept exactly as passed to
 * the constructor.
 */
package com.ericsson.neptune.alerts.entity;

/** An alert, dated in IAlertsProvider.dateTimeFormat. */
public class Alert {

	private final String date;

	private final String message;

	public Alert(String date, String message) {
		this.date = date;
		this.message = message;
	}

	public String getDate() {
		return this.date;
	}

	public String getMessage() {
		return this.message;
	}
}
