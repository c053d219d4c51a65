// Stand-in for the publishing SDK.
package com.hzwx.fx.sdk.core.entity;

public class RequestParams {
    private String adCodeId, roleId, roleName, serverId, serverName;

    public String getAdCodeId() { return adCodeId; }
    public void setAdCodeId(String adCodeId) { this.adCodeId = adCodeId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
}
