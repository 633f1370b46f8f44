/*
 * Exercises both services against the "cms" persistence unit, and each test gets fresh services
 * that share one entity manager. One test covers saving users, permission lookup, paging, the
 * password-keeping update, deletion and userId clashes. The other covers setting validation,
 * defaults, system properties and alerts. After each test, mail.smtp.host is cleared so that it
 * cannot affect later tests.
 */
package com.sysavio.neptune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.Test;

import com.sysavio.neptune.alerts.service.SettingsAlertsProvider;
import com.sysavio.neptune.configuration.settings.service.SettingsService;
import com.sysavio.neptune.realm.persist.Permission;
import com.sysavio.neptune.realm.persist.Role;
import com.sysavio.neptune.realm.persist.SearchMetadata;
import com.sysavio.neptune.realm.persist.User;
import com.sysavio.neptune.realm.persist.UserKey;
import com.sysavio.neptune.usermgmt.service.UserManager;
import com.sysavio.neptune.validation.ValidationException;

public class ServicesTest {

	private final EntityManager em = Persistence.createEntityManagerFactory("cms").createEntityManager();
	private final UserManager users = new UserManager(em);
	private final SettingsService settings = new SettingsService(em);

	@After
	public void close() {
		em.getEntityManagerFactory().close();
		System.clearProperty("mail.smtp.host");
	}

	@Test
	public void usersAreSavedFoundThroughTheirRolesAndDeleted() throws Exception {
		Permission edit = new Permission("edit", "cms");
		Role editor = new Role("editor", null, Set.of(edit));
		User admin = new User("admin", "pw");
		admin.getRoles().add(editor);
		// The permission and role are persisted first because createUser persists only the user.
		em.getTransaction().begin();
		em.persist(edit);
		em.persist(editor);
		em.getTransaction().commit();
		users.createUser(admin);
		User bob = users.createUser(new User("bob", "old"));
		assertEquals(List.of(admin), users.getUsersWithPermission("edit", "cms"));
		// Users are sorted by userId, so skipping one and taking one yields bob.
		assertEquals(List.of(bob), users.getUsers(new SearchMetadata(1, 1)).getResults());
		bob.setPassword("new");
		// updateUser drops the new password and keeps "old"; clearing the context makes
		// synchronizeUser read it back from the database.
		users.setActiveStatus(users.updateUser(bob).getUserKey(), false);
		em.clear();
		assertEquals("old", users.synchronizeUser(bob.getUserKey()).getPassword());
		assertEquals(false, users.getUser("bob").isActive());
		assertEquals(1, (int) em.createNamedQuery("Role.FindByName", Role.class).setParameter("roleName", "editor").getSingleResult().getUserCount());
		// bob is deleted, but id 9 has no user, so the call returns false.
		assertEquals(false, users.deleteUsers(bob.getUserKey(), new UserKey(9L)));
		assertThrows(ValidationException.class, () -> users.createUser(new User("admin", "pw")));
		assertThrows(ValidationException.class, () -> users.updateUser(bob));
	}

	@Test
	public void settingsAreSavedLoadedAndCheckedByAlerts() throws Exception {
		// One refused value rejects the whole call, so nothing from this map is stored.
		assertThrows(ValidationException.class, () -> settings.saveSettings("system", Map.of("session.warning", "1", "session.timeout", "8yz ")));
		// unknown is not a defined setting and is dropped, so the JSON below holds only
		// session.timeout.
		settings.saveSettings("system", Map.of("session.timeout", "45", "unknown", "x"));
		// Overwrite mode fills defined settings missing from the map with their defaults, which is
		// why mail.enabled is stored as "false".
		settings.importAllSettings(Map.of("system/mail", Map.of("mail.host", "smtp.local")), true);
		assertEquals("{\"session.timeout\":\"45\"}", settings.getPropertiesAsJSON("system"));
		assertEquals(Map.of("mail.enabled", "false", "mail.host", "smtp.local"), settings.getProperties("system/mail"));
		// loadSettings copies the stored mail.host into the system property that its setting
		// names.
		settings.loadSettings("system/mail");
		assertEquals("smtp.local", System.getProperty("mail.smtp.host"));
		SettingsAlertsProvider alerts = new SettingsAlertsProvider(settings);
		Date date = new SimpleDateFormat(SettingsAlertsProvider.dateTimeFormat).parse("2026-12-16 14:05:09");
		assertEquals(0, alerts.getSummary(date).getCount());
		// Both changes break checks: the timeout of "0" makes "system" inconsistent, and the
		// property no longer matches the stored host in "system/mail". Sorted paths put "system"
		// first, giving two alerts.
		settings.saveSingleSetting("system", "session.timeout", "0");
		System.setProperty("mail.smtp.host", "elsewhere");
		assertEquals("2026-12-16 14:05:09", alerts.getAlerts(date).get(0).getDate());
		assertEquals("Inconsistent setting group system", alerts.getAlerts(date).get(0).getMessage());
		assertEquals(2, alerts.getSummary(date).getCount());
	}
}
