/*
 * Compares by the wrapped id alone; every key with a null id hashes to 0 and prints as "RoleKey
 * null".
 */
package com.sysavio.neptune.realm.persist;

/** A role's id; an unassigned key equals no key. */
public class RoleKey {

	private final Long id;

	public RoleKey(Long id) {
		this.id = id;
	}

	public boolean isAssigned() {
		return this.id != null;
	}

	@Override
	public int hashCode() {
		return isAssigned() ? this.id.hashCode() : 0;
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof RoleKey && isAssigned() && this.id.equals(((RoleKey)obj).id));
	}

	@Override
	public String toString() {
		return "RoleKey " + this.id;
	}
}
