/*
 * Compares by the wrapped id alone, hashing every unassigned key to 0; getId exposes the raw id
 * for lookups such as EntityManager.find.
 */
package com.sysavio.neptune.realm.persist;

/** A user's id; an unassigned key equals no key. */
public class UserKey {

	private final Long id;

	public UserKey(Long id) {
		this.id = id;
	}

	public Long getId() {
		return this.id;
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
		return (obj instanceof UserKey && isAssigned() && this.id.equals(((UserKey)obj).id));
	}

	@Override
	public String toString() {
		return "UserKey " + this.id;
	}
}
