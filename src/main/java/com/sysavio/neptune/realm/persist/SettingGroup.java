package com.sysavio.neptune.realm.persist;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Describes an ownership hierarchy for Settings, enabling structured presentation
 * of Setting objects in the UI. A SettingGroup can have 0 or one parent SettingGroup, and can have
 * any number of child SettingGroups and child Settings.
 */
@Entity
@Table(name = "CMS_SETTING_GROUP", 
       uniqueConstraints = { @UniqueConstraint(columnNames = "GROUP_PATH") })
@NamedQueries({ 
    // GROUP_PATH is unique, so this query returns at most one group.
    @NamedQuery(name = "SettingGroup.FindByPath", 
      query = "SELECT group FROM SettingGroup group WHERE group.path = :path")
})
public class SettingGroup {

    // Annotations sit on fields, so Hibernate uses field access and does not call these setters
    // when loading.
    @Id
    @Column(name = "SETTINGGROUPID")
    @SequenceGenerator(name = "SettingGroupID Sequence Generator", sequenceName = "CMS_SETTING_GROUP_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SettingGroupID Sequence Generator")
    private Long id;

    /**
     * Unique human readable setting path
     */
    @Basic(optional = false)
    @Column(name = "GROUP_PATH", nullable = false)
    private String path;

    /**
     * Path of the parent setting group, if any
     */
    @Basic(optional = true)
    @Column(name = "PARENT_PATH", nullable = true)
    private String parentPath;

    // Persisted values, by setting id
    @ElementCollection
    @CollectionTable(name = "CMS_SETTING", joinColumns = @JoinColumn(name = "SETTINGGROUPID"))
    @MapKeyColumn(name = "SETTING_KEY")
    @Column(name = "SETTING_VALUE")
    private Map<String, String> settings = new HashMap<String, String>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    
    public String getParentPath() {
        return parentPath;
    }
    
    // Stored as a plain string, not a mapped association, so nothing here checks that a group with
    // this path exists.
    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public Map<String, String> getSettings() {
        return settings;
    }
}
