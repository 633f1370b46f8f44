package com.ericsson.neptune.alerts.entity;

/** How many alerts there are on a date. */
public class AlertsSummary {

	private final String date;

	private final int count;

	public AlertsSummary(String date, int count) {
		this.date = date;
		this.count = count;
	}

	public String getDate() {
		return this.date;
	}

	public int getCount() {
		return this.count;
	}
}
