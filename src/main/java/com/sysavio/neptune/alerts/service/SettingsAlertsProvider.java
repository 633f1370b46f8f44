/*
 * Turns the setting groups that the settings service reports as inconsistent into alerts, each
 * stamped with the requested date formatted by dateTimeFormat; the summary is the count of that
 * list.
 */
package com.sysavio.neptune.alerts.service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.ericsson.neptune.alerts.entity.Alert;
import com.ericsson.neptune.alerts.entity.AlertsSummary;
import com.sysavio.neptune.configuration.settings.service.ISettingsService;

/** One alert for each inconsistent setting group. */
public class SettingsAlertsProvider implements IAlertsProvider {

	private final ISettingsService settingsService;

	public SettingsAlertsProvider(ISettingsService settingsService) {
		this.settingsService = settingsService;
	}

	public AlertsSummary getSummary(Date date) {
		// Builds the whole alert list just to count it, so every summary validates every setting
		// group again.
		return new AlertsSummary(new SimpleDateFormat(dateTimeFormat).format(date), getAlerts(date).size());
	}

	public List<Alert> getAlerts(Date date) {
		String formatted = new SimpleDateFormat(dateTimeFormat).format(date);
		List<Alert> alerts = new ArrayList<Alert>();
		for (String group : settingsService.getInconsistentSettingGroupList())
			alerts.add(new Alert(formatted, "Inconsistent setting group " + group));
		return alerts;
	}
}
