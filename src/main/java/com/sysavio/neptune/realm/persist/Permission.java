/*
 * JPA entity for one CMS_PERMISSION row holding a name and a scope; the no-argument constructor
 * lets the persistence provider build instances when it loads rows.
 */
package com.sysavio.neptune.realm.persist;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/** A right, named within a scope, that roles hold. */
@Entity
@Table(name = "CMS_PERMISSION")
public class Permission {

	/**
	 * Null until the entity is persisted, then drawn from CMS_PERMISSION_SEQ one value per row,
	 * since allocationSize is 1.
	 */
	@Id
	@Column(name = "PERMISSIONID")
	@SequenceGenerator(name = "PermissionID Sequence Generator", sequenceName = "CMS_PERMISSION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PermissionID Sequence Generator")
	private Long id;

	@Column(name = "PERMISSION_NAME")
	private String name;

	@Column(name = "SCOPE")
	private String scope;

	public Permission() {
	}

	public Permission(String name, String scope) {
		this.name = name;
		this.scope = scope;
	}

	public Long getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getScope() {
		return this.scope;
	}
}
