/*
 * One setting definition, filled by Gson from settings.json; fields absent from the JSON stay
 * null, and with no setters callers cannot change the values.
 */
package com.sysavio.neptune.configuration.settings.entity;

/** A setting defined in settings.json. */
public class Setting {

	private String id;

	private String type;

	private String defaultValue;

	private String parent;

	private String systemProperty;

	public String getId() {
		return this.id;
	}

	public String getType() {
		return this.type;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public String getParent() {
		return this.parent;
	}

	public String getSystemProperty() {
		return this.systemProperty;
	}
}
