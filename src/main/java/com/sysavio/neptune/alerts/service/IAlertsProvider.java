/*
 * Declares how alert data for a given date is fetched, either as a summary or as a list of alerts.
 */
package com.sysavio.neptune.alerts.service;

import com.ericsson.neptune.alerts.entity.Alert;
import com.ericsson.neptune.alerts.entity.AlertsSummary;

import java.util.Date;
import java.util.List;

public interface IAlertsProvider {
    /**
      * Date format for date related string
      */      
    public static final String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";

	public AlertsSummary getSummary(Date date);
	
	public List<Alert> getAlerts(Date date);
	
	
}
