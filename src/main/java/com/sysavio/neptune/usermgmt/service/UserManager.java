/*
 * Stores and finds users through one EntityManager, using the named queries declared on User.
 * Every write runs in its own transaction, begun and committed on that shared entity manager, and
 * createUser and both update methods first check that userId is set and not held by another user.
 * Lookups return null instead of throwing when nothing matches.
 */
package com.sysavio.neptune.usermgmt.service;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import com.sysavio.neptune.realm.persist.SearchMetadata;
import com.sysavio.neptune.realm.persist.SearchResult;
import com.sysavio.neptune.realm.persist.User;
import com.sysavio.neptune.realm.persist.UserConfigurationMode;
import com.sysavio.neptune.realm.persist.UserKey;
import com.sysavio.neptune.validation.ValidationException;

/** Keeps users in the database. */
public class UserManager implements IUserManager {

	private final EntityManager em;

	public UserManager(EntityManager em) {
		this.em = em;
	}

	public List<User> getUsers() {
		return em.createNamedQuery("User.FindAll", User.class).getResultList();
	}

	public User getUser(UserKey key) {
		// An unassigned key returns null without a database call; find also gives null for an id
		// that has no row.
		return key.isAssigned() ? em.find(User.class, key.getId()) : null;
	}

	public User getUser(String userId) {
		return first(em.createNamedQuery("User.FindByUserId", User.class).setParameter("userId", userId));
	}

	public User getUserByExternalKey(String externalKey) {
		return first(em.createNamedQuery("User.FindByExternalKey", User.class).setParameter("externalKey", externalKey));
	}

	private static <T> T first(TypedQuery<T> query) {
		List<T> results = query.getResultList();
		return results.isEmpty() ? null : results.get(0);
	}

	public List<User> getUsersWithPermission(String permitName, String permitScope) {
		return em.createNamedQuery("User.FindByPermission", User.class)
				.setParameter("name", permitName).setParameter("scope", permitScope).getResultList();
	}

	public User createUser(User user) throws ValidationException {
		checkUserId(user);
		em.getTransaction().begin();
		em.persist(user);
		em.getTransaction().commit();
		return user;
	}

	private void checkUserId(User user) throws ValidationException {
		if (user.getUserId() == null || user.getUserId().isBlank())
			throw new ValidationException("No userId");
		User other = getUser(user.getUserId());
		// A new user has no id, so its key equals no other and any existing holder of the userId
		// clashes; an existing user passes when the holder is itself.
		if (other != null && !other.getUserKey().equals(user.getUserKey()))
			throw new ValidationException("Taken userId " + user.getUserId());
	}

	/**
	 * Keeps the stored password: update writes back the value read here, so a password set on the
	 * passed user is discarded. When no row has the id, the read gives null and update then
	 * throws.
	 */
	public User updateUser(User user) throws ValidationException {
		// Read before the changed user can be flushed
		return update(user, first(em.createQuery("SELECT user.password FROM User user WHERE user.id = :id", String.class)
				.setParameter("id", user.getUserKey().getId())));
	}

	public User updateUserWithPassword(User user) throws ValidationException {
		return update(user, user.getPassword());
	}

	private User update(User user, String password) throws ValidationException {
		checkUserId(user);
		if (getUser(user.getUserKey()) == null)
			throw new ValidationException("No user has the key " + user.getUserKey());
		em.getTransaction().begin();
		// merge returns the managed copy, so the password is set on that copy; changes made to the
		// passed object after the merge would not be written.
		User saved = em.merge(user);
		saved.setPassword(password);
		em.getTransaction().commit();
		return saved;
	}

	public boolean deleteUser(UserKey key) {
		User user = getUser(key);
		if (user == null)
			return false;
		em.getTransaction().begin();
		em.remove(user);
		em.getTransaction().commit();
		return true;
	}

	public boolean deleteUsers(UserKey... keys) {
		boolean all = true;
		// &= runs every call, so all keys are tried; a deleted user plus an unknown key still
		// gives false.
		for (UserKey key : keys)
			all &= deleteUser(key);
		return all;
	}

	public User setActiveStatus(UserKey userKey, boolean isActive) {
		User user = getUser(userKey);
		if (user != null) {
			em.getTransaction().begin();
			// The user comes from find and is managed, so commit writes the flag; an unknown key
			// writes nothing and returns null.
			user.setActive(isActive);
			em.getTransaction().commit();
		}
		return user;
	}

	public boolean isReadOnly() {
		return getUserConfigurationMode() == UserConfigurationMode.READ_ONLY;
	}

	public boolean isReadOnly(User user) {
		return isReadOnly();
	}

	public SearchResult<User> getUsers(SearchMetadata meta) {
		return getUsers(null, meta);
	}

	public SearchResult<User> getUsers(String likeName, SearchMetadata metadata) {
		// Loads every user sorted by userId and filters by case-sensitive substring in memory; the
		// total counts all matches before the page is cut. With admin and bob, (1, 1) returns
		// [bob] with total 2.
		List<User> matches = getUsers().stream().filter(user -> likeName == null || user.getUserId().contains(likeName)).toList();
		return new SearchResult<User>(matches.stream().skip(metadata.getFirstResult()).limit(metadata.getMaxResults()).toList(), matches.size());
	}

	public String getAdministratorUserName() {
		return "admin";
	}

	public User getAdministratorUser() {
		return getUser(getAdministratorUserName());
	}

	public User synchronizeUser(UserKey userKey) throws UserSynchronizationException {
		User user = getUser(userKey);
		if (user == null)
			throw new UserSynchronizationException("No user has the key " + userKey);
		// refresh reloads the row over the in-memory state, dropping changes that were not saved.
		em.refresh(user);
		return user;
	}

	public UserConfigurationMode getUserConfigurationMode() {
		return UserConfigurationMode.EDITABLE;
	}
}
