/*
 * Keeps setting values per group path and checks them against group definitions read once from the
 * classpath resource /settings.json. Writes go through saveSettings, which validates every value
 * before opening a transaction and then merges the values into the stored group entity found by
 * path. loadSettings and validateSettingGroup read stored values and fall back to the defaults in
 * the definitions. getInconsistentSettingGroupList runs validateSettingGroup over every defined
 * group at any depth.
 */
package com.sysavio.neptune.configuration.settings.service;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.persistence.EntityManager;

import com.google.gson.Gson;
import com.sysavio.neptune.configuration.settings.entity.Setting;
import com.sysavio.neptune.configuration.settings.entity.SettingGroup;
import com.sysavio.neptune.configuration.settings.validator.ValidationResult;
import com.sysavio.neptune.validation.SettingValidationException;

/** Saves setting values checked against settings.json. */
public class SettingsService implements ISettingsService {

	/**
	 * Top-level groups, parsed when the class loads and shared by all instances; nested groups are
	 * reached through allGroups.
	 */
	private static final List<SettingGroup> DEFINITIONS = Arrays.asList(new Gson().fromJson(
			new InputStreamReader(SettingsService.class.getResourceAsStream("/settings.json")), SettingGroup[].class));

	private final EntityManager em;

	public SettingsService(EntityManager em) {
		this.em = em;
	}

	public Map<String, String> getProperties(String groupPath) {
		com.sysavio.neptune.realm.persist.SettingGroup stored = findStored(groupPath);
		// Returns a sorted copy, empty when nothing is stored under the path, so callers can
		// change it without touching the entity.
		return new TreeMap<String, String>((stored == null) ? Map.of() : stored.getSettings());
	}

	private com.sysavio.neptune.realm.persist.SettingGroup findStored(String path) {
		return em.createNamedQuery("SettingGroup.FindByPath", com.sysavio.neptune.realm.persist.SettingGroup.class)
				.setParameter("path", path).getResultList().stream().findFirst().orElse(null);
	}

	public void saveSettings(String group, Map<String, String> settings) throws SettingValidationException {
		saveSettings(group, settings, false);
	}

	public void saveSettings(String group, Map<String, String> settings, boolean overwrite) throws SettingValidationException {
		List<SettingGroup> definitions = findSettingDefinitions(group);
		if (definitions.isEmpty())
			throw new SettingValidationException("Unknown setting group " + group);
		Map<String, String> values = new TreeMap<String, String>();
		for (Setting setting : definitions.get(0).getSettings()) {
			// With overwrite, a defined setting missing from the map gets its default; without it,
			// only supplied values are kept. Keys that no definition names are never read, so they
			// are dropped without error.
			String value = overwrite ? settings.getOrDefault(setting.getId(), setting.getDefaultValue()) : settings.get(setting.getId());
			// A refused value throws before the transaction begins, so nothing from the call is
			// written; for example, an integer setting given "8yz " fails parseInt and the whole
			// map is rejected.
			if (value != null && !accepts(setting, value))
				throw new SettingValidationException(setting.getId() + " refuses " + value);
			if (value != null)
				values.put(setting.getId(), value);
		}
		em.getTransaction().begin();
		com.sysavio.neptune.realm.persist.SettingGroup stored = findStored(group);
		if (stored == null) {
			stored = new com.sysavio.neptune.realm.persist.SettingGroup();
			stored.setPath(group);
			// The parent path is everything before the last slash: "system/mail" gets "system",
			// and "system" gets null.
			stored.setParentPath(group.contains("/") ? group.substring(0, group.lastIndexOf('/')) : null);
			em.persist(stored);
		}
		// Merges into the stored map, so settings absent from this call keep their earlier values;
		// the entity is managed, so commit writes the change.
		stored.getSettings().putAll(values);
		em.getTransaction().commit();
	}

	public void saveSingleSetting(String group, String key, String value) throws SettingValidationException {
		saveSettings(group, Collections.singletonMap(key, value));
	}

	/**
	 * Each group is saved in its own transaction, so a refused group stops the loop but leaves the
	 * groups saved before it in place.
	 */
	public void importAllSettings(Map<String, Map<String, String>> settings, boolean isOverwrite) throws SettingValidationException {
		for (Map.Entry<String, Map<String, String>> group : settings.entrySet())
			saveSettings(group.getKey(), group.getValue(), isOverwrite);
	}

	public void loadSettings(String group) {
		Map<String, String> values = getProperties(group);
		for (SettingGroup definition : findSettingDefinitions(group))
			for (Setting setting : definition.getSettings()) {
				// A stored value wins over the default; a property is set only when the setting
				// names one and a value exists, and no property is ever cleared.
				String value = values.getOrDefault(setting.getId(), setting.getDefaultValue());
				if (setting.getSystemProperty() != null && value != null)
					System.setProperty(setting.getSystemProperty(), value);
			}
	}

	public List<ValidationResult> validateSettingGroup(String groupId) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		Map<String, String> values = getProperties(groupId);
		for (SettingGroup definition : findSettingDefinitions(groupId))
			for (Setting setting : definition.getSettings()) {
				String value = values.getOrDefault(setting.getId(), setting.getDefaultValue());
				// A value that is null because nothing is stored and there is no default fails for
				// checkbox and integer types, since neither check accepts null.
				if (!accepts(setting, value))
					results.add(new ValidationResult(setting.getId(), "Not a valid " + setting.getType()));
				// The parent is looked up only among this group's own settings, so a parent
				// defined in another group counts as not enabling.
				if (setting.getParent() != null && !enables(definition.getSettings(), values, setting.getParent()))
					results.add(new ValidationResult(setting.getId(), "Parent does not enable it"));
				String property = (setting.getSystemProperty() == null) ? null : System.getProperty(setting.getSystemProperty());
				// Reports a system property that is set but differs from the stored-or-default
				// value; an unset property is no mismatch.
				if (property != null && !property.equals(value))
					results.add(new ValidationResult(setting.getId(), "System property is " + property));
			}
		return results;
	}

	private static boolean accepts(Setting setting, String value) {
		if ("checkbox".equals(setting.getType()))
			return "true".equals(value) || "false".equals(value);
		if ("integer".equals(setting.getType()))
			try {
				// Only the parse matters, so digits outside int range fail like any other text.
				Integer.parseInt(value);
			} catch (NumberFormatException e) {
				return false;
			}
		return true;
	}

	private static boolean enables(List<Setting> settings, Map<String, String> values, String parentId) {
		// An integer parent enables unless its stored-or-default value is "0"; a parent id not
		// found in the list never enables.
		for (Setting parent : settings)
			if (parent.getId().equals(parentId))
				return "checkbox".equals(parent.getType()) || "integer".equals(parent.getType())
						&& !"0".equals(values.getOrDefault(parentId, parent.getDefaultValue()));
		return false;
	}

	public List<SettingGroup> getAllSettingDefinitions() {
		return DEFINITIONS;
	}

	public List<SettingGroup> findSettingDefinitions(String groupId) {
		// Matches the exact path anywhere in the tree; several groups may share a path, and
		// saveSettings uses only the first.
		return allGroups(DEFINITIONS).stream().filter(group -> group.getPath().equals(groupId)).toList();
	}

	/**
	 * Depth-first, each group before its children; every group needs a groups list, even an empty
	 * one, since a null list here would throw.
	 */
	private static List<SettingGroup> allGroups(List<SettingGroup> groups) {
		List<SettingGroup> all = new ArrayList<SettingGroup>();
		for (SettingGroup group : groups) {
			all.add(group);
			all.addAll(allGroups(group.getGroups()));
		}
		return all;
	}

	public Set<String> getInconsistentSettingGroupList() {
		// The TreeSet sorts the paths and keeps a path once even when several groups share it.
		Set<String> paths = new TreeSet<String>();
		for (SettingGroup group : allGroups(DEFINITIONS))
			if (!validateSettingGroup(group.getPath()).isEmpty())
				paths.add(group.getPath());
		return paths;
	}

	public String getAllSettingDefinitionsAsJSON() {
		return new Gson().toJson(getAllSettingDefinitions());
	}

	public String getPropertiesAsJSON(String groupPath) {
		return new Gson().toJson(getProperties(groupPath));
	}
}
