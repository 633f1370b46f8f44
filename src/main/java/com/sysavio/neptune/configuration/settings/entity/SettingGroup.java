package com.sysavio.neptune.configuration.settings.entity;

import java.util.List;

/** A setting group in settings.json, with its child groups. */
public class SettingGroup {

	private String path;

	private List<SettingGroup> groups;

	private List<Setting> settings;

	public String getPath() {
		return this.path;
	}

	public List<SettingGroup> getGroups() {
		return this.groups;
	}

	public List<Setting> getSettings() {
		return this.settings;
	}
}
