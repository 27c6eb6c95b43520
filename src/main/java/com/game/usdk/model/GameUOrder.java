/*
 * Holds one order from the game as a getter/setter bean. Platform.pay flattens it with fastjson
 * into the order request and adds money, uid, token and the common init fields. Once the server
 * returns an order id, it passes the same object on to the platform's payPlatform. toString prints
 * the same JSON form for logs.
 */
package com.game.usdk.model;

import com.alibaba.fastjson.JSON;

/**
 * 支付订单 (the game's order; money in yuan)
 */
public class GameUOrder {
    private String cpOrderId;
    private String productId;
    private String productName;
    /**
     * Platform.pay also sends this value as money, so 6 becomes the text "6.0" through
     * float-to-string formatting.
     */
    private float realPayMoney;
    private int radio;
    /**
     * Boxed so that an unset value stays null and is dropped from the request instead of being
     * sent as 0.
     */
    private Integer gameCoin;
    private Integer serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String orderTime;
    private String sign;
    /**
     * In the order request this key is replaced by GameUInitParams' childGameId whenever that one
     * is non-null, because those params are merged in after the order's fields.
     */
    private String childGameId;
    private String ext;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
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

    public float getRealPayMoney() {
        return realPayMoney;
    }

    public void setRealPayMoney(float realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public int getRadio() {
        return radio;
    }

    public void setRadio(int radio) {
        this.radio = radio;
    }

    public Integer getGameCoin() {
        return gameCoin;
    }

    public void setGameCoin(Integer gameCoin) {
        this.gameCoin = gameCoin;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getChildGameId() {
        return childGameId;
    }

    public void setChildGameId(String childGameId) {
        this.childGameId = childGameId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
