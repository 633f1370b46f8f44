package com.sysavio.neptune.usermgmt.service;

/** Thrown when a user cannot be synchronized. */
public class UserSynchronizationException extends Exception {

	public UserSynchronizationException(String message) {
		super(message);
	}
}
