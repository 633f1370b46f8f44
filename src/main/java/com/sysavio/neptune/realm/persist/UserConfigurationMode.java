package com.sysavio.neptune.realm.persist;

/** How far user objects may be changed. */
public enum UserConfigurationMode {
	EDITABLE,
	READ_ONLY
}
