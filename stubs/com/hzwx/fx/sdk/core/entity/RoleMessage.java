// Stand-in for the publishing SDK.
package com.hzwx.fx.sdk.core.entity;

import java.math.BigDecimal;
import java.util.Date;

public class RoleMessage {
    private String roleId, roleName, serverId, serverName, guild;
    private int level, battlePower, vipLevel, turnLevel;
    private BigDecimal money, totalRecharge;
    private Date serverCreatedTime;

    public int getVipLevel() { return vipLevel; }
    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setGuild(String guild) { this.guild = guild; }
    public void setLevel(int level) { this.level = level; }
    public void setBattlePower(int battlePower) { this.battlePower = battlePower; }
    public void setTurnLevel(int turnLevel) { this.turnLevel = turnLevel; }
    public void setMoney(BigDecimal money) { this.money = money; }
    public void setTotalRecharge(BigDecimal totalRecharge) { this.totalRecharge = totalRecharge; }
    public void setServerCreatedTime(Date serverCreatedTime) { this.serverCreatedTime = serverCreatedTime; }
}
