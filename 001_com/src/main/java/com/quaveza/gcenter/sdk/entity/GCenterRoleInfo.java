/*
 * Describes a game role for reporting. It holds the event kind, owner ids, role, server and sect
 * details, timestamps and a free-form extension, all as strings. Callers fill a Builder, whose
 * fields start at placeholder values, and call build(), which copies them into a new instance
 * through the package-private constructor. The instance exposes getters for most fields and two
 * flat views: toString() for text and toMap() for a string map keyed by the field names.
 */
package com.quaveza.gcenter.sdk.entity;

import java.util.HashMap;

/**
 * 上报角色信息类
 */
public class GCenterRoleInfo {
    /**
     * These are the values for infoType; the builder uses TYPE_INFO when setInfoType is not
     * called.
     */
    public static final String TYPE_LOGIN = "role_login"; // 角色登陆
    public static final String TYPE_LOGON = "role_create"; // 角色创建
    public static final String TYPE_INFO = "role_info"; // 角色信息

    /**
     * The builder puts these placeholders in unset name, id and level fields, so an unfilled role
     * reports unknow or -1 rather than null.
     */
    public static final String NAME_UNKNOW = "unknow";
    public static final String ID_UNKNOW = "-1";
    public static final String LEVEL_UNKNOW = "-1";

    /**
     * openId and userId have no getters; they leave the object only through toString() and
     * toMap().
     */
    private String openId;
    private String userId;
    private String infoType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String serverID;
    private String serverName;
    private String sectID;
    private String sectName;
    private String roleCreateTime;
    private String roleLevelUpTime;
    private String extension;

    /**
     * Package-private, so code outside this package gets instances only through Builder.build().
     * Each field is copied, so a builder reused after build() does not change instances already
     * built.
     */
    GCenterRoleInfo(Builder builder) {
        this.infoType = builder.infoType;
        this.openId = builder.openId;
        this.userId = builder.userId;
        this.roleID = builder.roleID;
        this.roleName = builder.roleName;
        this.roleLevel = builder.roleLevel;
        this.vipLevel = builder.vipLevel;
        this.serverID = builder.serverID;
        this.serverName = builder.serverName;
        this.sectID = builder.sectID;
        this.sectName = builder.sectName;
        this.roleCreateTime = builder.roleCreateTime;
        this.roleLevelUpTime = builder.roleLevelUpTime;
        this.extension = builder.extension;
    }

    public String getInfoType() {
        return infoType;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSectID() {
        return sectID;
    }

    public String getSectName() {
        return sectName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        // Each value is single-quoted; a null field appears as 'null'.
        return "GCenterRoleInfo{" +
                "openId='" + openId + '\'' +
                ", userId='" + userId + '\'' +
                ", infoType='" + infoType + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", sectID='" + sectID + '\'' +
                ", sectName='" + sectName + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", roleLevelUpTime='" + roleLevelUpTime + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }

    /**
     * Keys match the field names, for example roleID and serverID. A field set to null through the
     * builder is stored as a null value rather than omitted.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("infoType", infoType);
        map.put("openId", openId);
        map.put("userId", userId);
        map.put("roleID", roleID);
        map.put("roleName", roleName);
        map.put("roleLevel", roleLevel);
        map.put("vipLevel", vipLevel);
        map.put("serverID", serverID);
        map.put("serverName", serverName);
        map.put("sectID", sectID);
        map.put("sectName", sectName);
        map.put("roleCreateTime", roleCreateTime);
        map.put("roleLevelUpTime", roleLevelUpTime);
        map.put("extension", extension);
        return map;
    }

    /**
     * Not tied to one instance: build() can be called repeatedly, and each call takes a snapshot
     * of the current values.
     */
    public static class Builder {
        /**
         * Ids default to empty strings, while role, server and sect fields default to the unknow
         * and -1 placeholders.
         */
        String openId = "";
        String userId = "";
        String infoType = TYPE_INFO;
        String roleID = ID_UNKNOW;
        String roleName = NAME_UNKNOW;
        String roleLevel = LEVEL_UNKNOW;
        String vipLevel = LEVEL_UNKNOW;
        String serverID = ID_UNKNOW;
        String serverName = NAME_UNKNOW;
        String sectID = ID_UNKNOW;
        String sectName = NAME_UNKNOW;
        /**
         * Times default to the text 0. The builder does not check their format, so any string
         * passed is kept as is.
         */
        String roleCreateTime = "0";
        String roleLevelUpTime = "0";
        String extension = "";

        /**
         * Setters accept any string, including null, which replaces the placeholder default and
         * then shows as null in toString() and toMap().
         */
        public Builder setInfoType(String infoType) {
            this.infoType = infoType;
            return this;
        }

        public Builder setRoleID(String roleID) {
            this.roleID = roleID;
            return this;
        }

        public Builder setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder setRoleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder setServerID(String serverID) {
            this.serverID = serverID;
            return this;
        }

        public Builder setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder setSectID(String sectID) {
            this.sectID = sectID;
            return this;
        }

        public Builder setSectName(String sectName) {
            this.sectName = sectName;
            return this;
        }

        public Builder setRoleCreateTime(String roleCreateTime) {
            this.roleCreateTime = roleCreateTime;
            return this;
        }

        public Builder setRoleLevelUpTime(String roleLevelUpTime) {
            this.roleLevelUpTime = roleLevelUpTime;
            return this;
        }

        public Builder setExtension(String extension) {
            this.extension = extension;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public GCenterRoleInfo build() {
            return new GCenterRoleInfo(this);
        }
    }
}
