// Stand-in for the publishing SDK.
package com.hzwx.fx.sdk.core.entity;

public class FxAuthInfo {
    private final String authorizeCode, gameId, gameSecret, channel, extInfo;

    public FxAuthInfo(String authorizeCode, String gameId, String gameSecret, String channel, String extInfo) {
        this.authorizeCode = authorizeCode;
        this.gameId = gameId;
        this.gameSecret = gameSecret;
        this.channel = channel;
        this.extInfo = extInfo;
    }

    public String getAuthorizeCode() { return authorizeCode; }
    public String getGameId() { return gameId; }
    public String getGameSecret() { return gameSecret; }
    public String getChannel() { return channel; }
    public String getExtInfo() { return extInfo; }
}
