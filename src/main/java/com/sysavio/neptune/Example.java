/*
 * Wires both services to one EntityManager from the "cms" persistence unit and calls them in the
 * order the output needs. The administrator is created before it is looked up, and session.timeout
 * is saved before the "system" group is printed and checked for alerts at the current time.
 */
package com.sysavio.neptune;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import com.sysavio.neptune.alerts.service.SettingsAlertsProvider;
import com.sysavio.neptune.configuration.settings.service.SettingsService;
import com.sysavio.neptune.realm.persist.User;
import com.sysavio.neptune.usermgmt.service.UserManager;

/** Runs each service once and prints its result. */
public class Example {

	public static void main(String[] args) throws Exception {
		EntityManagerFactory factory = Persistence.createEntityManagerFactory("cms");
		EntityManager em = factory.createEntityManager();
		UserManager users = new UserManager(em);
		SettingsService settings = new SettingsService(em);
		// If the store already holds a user with this name, createUser throws and main stops here.
		users.createUser(new User(users.getAdministratorUserName(), "secret"));
		settings.saveSingleSetting("system", "session.timeout", "0");
		System.out.println(users.getAdministratorUser().getUserKey());
		System.out.println(settings.getPropertiesAsJSON("system"));
		System.out.println("Alerts: " + new SettingsAlertsProvider(settings).getSummary(new Date()).getCount());
		factory.close();
	}
}
