package com.sysavio.neptune.configuration.settings.service;

import com.sysavio.neptune.configuration.settings.entity.SettingGroup;
import com.sysavio.neptune.configuration.settings.validator.ValidationResult;
import com.sysavio.neptune.validation.SettingValidationException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Invalid values surface two ways: the save and import methods throw SettingValidationException,
 * while validateSettingGroup returns its findings as a list, so callers must handle both.
 */
public interface ISettingsService {

	/**
	 * Return a props object with the persisted values of all the settings in a group. Not recursive.
	 * Missing settings are simply omitted, and are not given a defaults from the Setting delivered
	 * definition (it's the client's responsibility to handle default values.) 
	 */
	public Map<String, String> getProperties(String groupPath); 

	/**
	 * Persists multiple property values in one hit. Missing settings are skipped silently.
	 * @throws SettingValidationException 
	 */
	public void saveSettings(String group, Map<String, String> settings) throws SettingValidationException;
	
	/**
	 * Persists multiple property values in one hit, optionally overwriting missing values with defaults specified in the settings file.
	 * @throws SettingValidationException 
	 */
	public void saveSettings(String group, Map<String, String> settings, boolean overwrite) throws SettingValidationException;
	
	/**
	 * Persists a single setting 
	 * @throws SettingValidationException 
	 */
	public void saveSingleSetting(String group, String key, String value) throws SettingValidationException;
	
	
	/**
	 * Convenience shortcut for imports that need to persist multiple groups.
	 * @throws SettingValidationException 
	 */
	public void importAllSettings(Map<String, Map<String, String>> settings, boolean isOverwrite) throws SettingValidationException;

    /**
     * Unlike the save methods, this declares no checked exception and returns nothing, so callers
     * get no result to inspect.
     */
    public void loadSettings(String group);


	/**
	 * Provides runtime validation of setting groups. The following tests are performed:
	 * - Validation of setting data type (ie. "8yz " fails Integer setting validation)
	 * - Within-group parent setting dependency: each setting can (optionally) specify the id of a
	 * parent setting. The parent Setting must be either a checkbox type, or an Integer that's non zero.
	 * - System Properties values must match declared value in settings-menus and settings files at deployment time.
	 */
	public List<ValidationResult> validateSettingGroup(String groupId);


	
	/**
	 * Retrieves a list of all SettingGroup objects. The list is deeply constructed, with each 
	 * SettingGroup object populated with all children.
	 */
	public List<SettingGroup> getAllSettingDefinitions(); 
	
	
	/**
	 * Returns a list rather than a single group for one groupId, so callers should not assume
	 * exactly one element.
	 */
	public List<SettingGroup> findSettingDefinitions(String groupId); 

	
	// ------------- OTHER CONVENIENCE METHODS
	
	
	public Set<String> getInconsistentSettingGroupList();

	/** 
	 * Convenience method for clients wanting json without the hassle of specifying a json media type
	 */
	public String getAllSettingDefinitionsAsJSON(); 

	
	
	/**
	 * Convenience method.
     * Return a props object serialized to json string with the persisted values of all the settings in a group. Not recursive.
     * Missing settings are simply omitted, and are not given a defaults from the Setting delivered
     * definition (it's the client's responsibility to handle default values.)
	 */
	public String getPropertiesAsJSON(String groupPath);

}
