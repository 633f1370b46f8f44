package com.sysavio.neptune.usermgmt.service;

import com.sysavio.neptune.realm.persist.SearchMetadata;
import com.sysavio.neptune.realm.persist.SearchResult;
import com.sysavio.neptune.realm.persist.User;
import com.sysavio.neptune.realm.persist.UserConfigurationMode;
import com.sysavio.neptune.realm.persist.UserKey;
import com.sysavio.neptune.validation.ValidationException;

import java.util.List;

/**
 * Defines tasks associated with user management: retrieval, creation, update
 * and removal of user objects.
 */
public interface IUserManager {
	List<User> getUsers();
	User getUser(UserKey key);
	User getUser(String userId);
	User getUserByExternalKey(String externalKey);
	List<User> getUsersWithPermission(String permitName,String permitScope);

	User createUser(User user) throws ValidationException;
	User updateUser(User user) throws ValidationException;
	User updateUserWithPassword(User user) throws ValidationException;
	boolean deleteUser(UserKey key);
	/**
	 * Varargs: callers may pass an array or no keys at all.
	 */
	boolean deleteUsers(UserKey... keys);
	User setActiveStatus(UserKey userKey, boolean isActive);
	@Deprecated
	boolean isReadOnly();
	@Deprecated
	boolean isReadOnly(User user);

	/**
	 * These overloads return a SearchResult wrapper instead of a plain list.
	 */
	SearchResult<User> getUsers(SearchMetadata meta);
	SearchResult<User> getUsers(String likeName, SearchMetadata metadata);

	String getAdministratorUserName();
	User getAdministratorUser();

	/**
	 * The only method here that declares a checked exception other than ValidationException.
	 */
	User synchronizeUser(UserKey userKey) throws UserSynchronizationException;

	/**
	 * Reports the level of special treatment that user objects are given
	 * by the current user manager.
	 */
	UserConfigurationMode getUserConfigurationMode();
}
