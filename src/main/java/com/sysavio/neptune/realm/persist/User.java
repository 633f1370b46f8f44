/*
 * JPA entity for a CMS_USER row: a generated id, a unique sign-in name in userId, a password, an
 * active flag, an optional external key and a set of roles joined through CMS_USERROLES. Its named
 * queries serve UserManager, and FindByPermission walks from user to roles to their permissions,
 * using DISTINCT so that a user who holds the permission through several roles appears once.
 */
package com.sysavio.neptune.realm.persist;

import java.util.HashSet;
import java.util.Set;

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

/** A user who signs in by userId, with its roles. */
@Entity
@Table(name = "CMS_USER")
@NamedQueries({
		// Sorted by userId, which gives UserManager's paging a stable order.
		@NamedQuery(name = "User.FindAll",
				query = "SELECT user FROM User user ORDER BY user.userId"),
		@NamedQuery(name = "User.FindByUserId",
				query = "SELECT user FROM User user WHERE user.userId = :userId"),
		@NamedQuery(name = "User.FindByExternalKey",
				query = "SELECT user FROM User user WHERE user.externalKey = :externalKey"),
		@NamedQuery(name = "User.FindByPermission",
				query = "SELECT DISTINCT user FROM User user, " +
					"IN(user.roles) role, IN(role.permissions) permission " +
					"WHERE permission.name = :name AND permission.scope = :scope")
})
public class User {

	// Null until persist, then assigned from CMS_USER_SEQ one value per row, since allocationSize
	// is 1.
	@Id
	@Column(name = "USERID")
	@SequenceGenerator(name = "UserID Sequence Generator", sequenceName = "CMS_USER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "UserID Sequence Generator")
	private Long id;

	@Column(name = "USER_NAME", unique = true, nullable = false)
	private String userId;

	@Column(name = "PASSWORD")
	private String password;

	// New users start active, and the column may not be null.
	@Column(name = "ACTIVE", nullable = false)
	private boolean active = true;

	@Column(name = "EXTERNAL_KEY")
	private String externalKey;

	// Starts as an empty set so roles can be added before the user is saved; no cascade is
	// declared, so the roles must be persisted on their own first.
	@ManyToMany
	@JoinTable(name = "CMS_USERROLES", joinColumns = @JoinColumn(name = "USERID"), inverseJoinColumns = @JoinColumn(name = "ROLEID"))
	private Set<Role> roles = new HashSet<Role>();

	public User() {
	}

	public User(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	// Wraps the id in a new key on each call; before persist the key is unassigned and so equals
	// no other key.
	public UserKey getUserKey() {
		return new UserKey(this.id);
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getExternalKey() {
		return this.externalKey;
	}

	public void setExternalKey(String externalKey) {
		this.externalKey = externalKey;
	}

	public Set<Role> getRoles() {
		return this.roles;
	}
}
