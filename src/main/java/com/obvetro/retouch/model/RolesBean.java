/*
 * Holds one role's id, name, settings text and model name. There is no no-argument constructor, so
 * every instance starts from all four constructor values, which the setters can later replace.
 */
package com.obvetro.retouch.model;

public class RolesBean {
    private int id;
    private String roleName;
    private String roleSettings;
    private String modelName;

    public RolesBean(int id,String roleName,String roleSettings, String modelName) {
        this.id = id;
        this.roleName = roleName;
        this.roleSettings = roleSettings;
        this.modelName = modelName;
    }

    public int getId() {
        return id;
    }

    public String getModelName() {
        return modelName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleSettings() {
        return roleSettings;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleSettings(String roleSettings) {
        this.roleSettings = roleSettings;
    }

}
