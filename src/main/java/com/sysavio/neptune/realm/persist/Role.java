/*
 * Maps a named role to the CMS_ROLE table, with its directly assigned permissions held in a
 * many-to-many join table. The user count comes from a read-only SQL formula, and the inherited
 * permissions are held only in memory. Identity, hashing and the text form all go through a
 * RoleKey built from the generated id. Because of this, a role that has not yet been saved has no
 * id-based identity.
 */
package com.sysavio.neptune.realm.persist;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.Formula;

@Entity
@Table(name = "CMS_ROLE", 
	uniqueConstraints = {
		@UniqueConstraint(columnNames = "ROLE_NAME") })	
@NamedQueries({
		// Finds roles through the CMS_ROLEPERMISSIONS join only, so a role that merely inherits
		// the permission is not matched.
		@NamedQuery(name = "Role.FindAll", 
				query = "SELECT target FROM Role target"),
		@NamedQuery(name = "Role.FindByName",
				query = "SELECT role FROM Role role WHERE role.name = :roleName"),
		@NamedQuery(name = "Role.FindByPermissionId", 
				query = "SELECT role FROM Role role, " + 
					"IN(role.permissions) permission " + 
					"WHERE permission.id = :permissionId")
})
public class Role implements Serializable {

	private static final long serialVersionUID = -5280419703149451624L;

	private Long id;

	private String name;

	private String description;
	
	private boolean hidden;
	
	/**
	 * Number of users that have been assigned to this role. This field is extracted
	 * as part of a SQL query and is not persisted to the database.
	 */
	private Integer userCount;

	/**
	 * A set of permissions directly assigned to this role.
	 */
	private Set<Permission> permissions;

	/**
	 * A set of permissions inherited by this role.
	 */
	private Set<Permission> inheritedPermissions;

        // String constants equal to the property names "id", "name" and "description".
        public static String ID_FIELD_NAME = "id";
        public static String NAME_FIELD_NAME = "name";
        public static String DESCRIPTION_FIELD_NAME = "description";

	// Chains to the full constructor so that both permission sets start as empty sets rather than
	// null.
	public Role() {
		this(null, null, null);
	}

	public Role(String name, String description) {
		this(name, description, null);
	}
	
	public Role(String name, String description, Set<Permission> perms) {
		this.setName(name);
		this.setDescription(description);
		this.setPermissions(perms);
		// Inherited permissions are transient and always start empty, so something outside the
		// entity must fill them.
		this.setInheritedPermissions(null);
	}

	@Id
	@Column(name = "ROLEID")
	@SequenceGenerator(name = "RoleID Sequence Generator", sequenceName = "CMS_ROLE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RoleID Sequence Generator")
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Always returns null and is not mapped to a column, and the matching setter ignores its
	// argument.
	@Deprecated
	@Transient
	public String getExternalKey() {
		return null;
	}

	@Deprecated
	public void setExternalKey(String key) {
	}

	@Transient
	public RoleKey getRoleKey() {
		// A new key is built on each call from the current id, which may be null before the role
		// is persisted.
		return new RoleKey(this.id);
	}
	
	@Column(name = "ROLE_NAME", unique = true, nullable = false)
	@Basic(optional = false)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name = "HIDDEN", nullable = false)
	@Basic(optional = false)
	public boolean isHidden() {
		return this.hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	// The count is evaluated by the database when the role is loaded, so calling setUserCount
	// changes only the in-memory value.
	@Formula("(SELECT COUNT(1) FROM CMS_USERROLES userRole WHERE userRole.ROLEID = ROLEID)")
	public Integer getUserCount() {
		return this.userCount;
	}

	public void setUserCount(Integer userCount) {
		this.userCount = userCount;
	}

	@ManyToMany
	@JoinTable(name = "CMS_ROLEPERMISSIONS",
		joinColumns = {
			@JoinColumn(name = "ROLEID", nullable = false)
		},
		inverseJoinColumns = {
			@JoinColumn(name = "PERMISSIONID", nullable = false)
		})
	public Set<Permission> getPermissions() {
		return this.permissions;
	}

	public void setPermissions(Set<Permission> permissions) {
		// A null argument is swapped for an empty set, so the getter gives null only if the field
		// is set some other way.
		if (permissions == null) {
			permissions = new HashSet<Permission>();
		}
		this.permissions = permissions;
	}

	@Transient
	public Set<Permission> getInheritedPermissions() {
		return this.inheritedPermissions;
	}

	public void setInheritedPermissions(Set<Permission> permissions) {
		if (permissions == null) {
			permissions = new HashSet<Permission>();
		}
		this.inheritedPermissions = permissions;
	}
	
	@Override
	public int hashCode() {
		// Hash is based on role ID
		RoleKey key = getRoleKey();
		// With an assigned key whose hash is 10, the result is 10 * 3 + 233 = 263. Without an
		// assigned key, the object's identity hash is used.
		return (key.isAssigned()) ? key.hashCode() * 3 + 233 : super.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality is based on role ID
		if (this == obj)
			return true;
		if (!(obj instanceof Role))
			return false;
		Role other = (Role)obj;
		// Compare IDs
		RoleKey key = getRoleKey();
		// The result depends only on RoleKey equality, so name, description and permissions are
		// ignored.
		return (key != null && key.equals(other.getRoleKey()));		
	}
	
	@Override
	public String toString() {
		return getRoleKey().toString() + " '" + getName() + "'";
	}
}
