/*
 * Carries one role event from the game to the SDK as a getter/setter bean. Platform.reportData
 * flattens it with fastjson through its getters, so every getter name, such as roleLevel or
 * powerChangeTime, becomes a request parameter. wrapperRoleInfo copies a subset of the role fields
 * into an event's extras map.
 */
package com.game.usdk.model;

import java.util.HashMap;

/**
 * 游戏角色数据上报 (dataType 1001 server, 1002 role created, 1003 game entered, 1004 level up,
 * 1006 coin consumed, 1007 power changed)
 */
public class GameUGameData {
    /**
     * Always sent because it is a primitive, and 0 if the caller never sets it.
     */
    private int dataType;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    private String partyName;
    private String vipLevel;
    /**
     * The boxed numbers (balance, roleLevel, power) may stay null. fastjson then leaves them out
     * of the reportData parameters, where a primitive would have sent 0.
     */
    private Integer balance;
    private String roleType;
    private Integer roleLevel;
    private String roleBronLevel;
    private Long power;
    private String roleCTime;
    private String roleLevelMTime;
    private String powerChangeTime;
    private String productId;
    private String productName;
    private String productPrice;
    private String remainCoin;
    private String extData;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public Integer getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleBronLevel() {
        return roleBronLevel;
    }

    public void setRoleBronLevel(String roleBronLevel) {
        this.roleBronLevel = roleBronLevel;
    }

    public Long getPower() {
        return power;
    }

    public void setPower(Long power) {
        this.power = power;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public String getPowerChangeTime() {
        return powerChangeTime;
    }

    public void setPowerChangeTime(String powerChangeTime) {
        this.powerChangeTime = powerChangeTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getRemainCoin() {
        return remainCoin;
    }

    public void setRemainCoin(String remainCoin) {
        this.remainCoin = remainCoin;
    }

    public String getExtData() {
        return extData;
    }

    /**
     * Adds the role fields to an event's extras and returns them.
     */
    public HashMap<String, String> wrapperRoleInfo(HashMap<String, String> extra) {
        // Writes into the caller's map and returns that same map. It overwrites any keys already
        // named roleId, roleName and so on, and null string fields are stored as null values.
        extra.put("roleId", roleId);
        extra.put("roleName", roleName);
        // String concatenation turns a level of 30 into "30" and a null level into the text
        // "null", so this key never holds a null value.
        extra.put("roleLevel", "" + roleLevel);
        extra.put("roleType", roleType);
        extra.put("vipLevel", vipLevel);
        extra.put("partyName", partyName);
        return extra;
    }
}
