/*
 * Holds the pre-order request sent for a payment. PreOrderParamBean extends MRequestBase and
 * carries order, goods, role, server, device and user fields. Only cpExtendParam, cpOrderId,
 * goodDesc, goodName, money, roleId, roleName, serverId and serverName have setters. The other
 * fields have only getters, so nothing in this class assigns them.
 */
package com.torrevan.logic.pay;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 支付参数
 */
public class PayParams {

    /**
     * 下单参数，也是支付初始化接口的请求
     */
    public static class PreOrderParamBean extends MRequestBase {
        private String amountType;
        private String clientStatus;
        private String clientType;
        /**
         * cpExtendParam and cpOrderId are settable strings that this bean holds unchanged.
         */
        private String cpExtendParam;
        private String cpOrderId;
        /**
         * A primitive flag, false until it is assigned, and read through isCurrencyLimit.
         */
        private boolean currencyLimit;
        private String goodDesc;
        /**
         * goodId has only a getter, while goodName and goodDesc can be set.
         */
        private String goodId;
        private String goodName;
        /**
         * A plain int amount that stays 0 until setMoney is called; no unit or range check is
         * applied here.
         */
        private int money;
        /**
         * network and phoneModel describe the device and have only getters.
         */
        private String network;
        private String phoneModel;
        /**
         * roleLevel, rolePower and roleVip are strings too, so any numeric value is held as text.
         */
        private String roleId;
        private String roleLevel;
        private String roleName;
        private String rolePower;
        private String roleVip;
        /**
         * serverId and serverName have separate setters, and nothing here keeps the two
         * consistent.
         */
        private String serverId;
        private String serverName;
        private String userId;

        public String getAmountType() {
            return amountType;
        }

        public String getClientStatus() {
            return clientStatus;
        }

        public String getClientType() {
            return clientType;
        }

        public String getCpExtendParam() {
            return cpExtendParam;
        }

        public void setCpExtendParam(String cpExtendParam) {
            this.cpExtendParam = cpExtendParam;
        }

        public String getCpOrderId() {
            return cpOrderId;
        }

        public void setCpOrderId(String cpOrderId) {
            this.cpOrderId = cpOrderId;
        }

        public boolean isCurrencyLimit() {
            return currencyLimit;
        }

        public String getGoodDesc() {
            return goodDesc;
        }

        public void setGoodDesc(String goodDesc) {
            this.goodDesc = goodDesc;
        }

        public String getGoodId() {
            return goodId;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getNetwork() {
            return network;
        }

        public String getPhoneModel() {
            return phoneModel;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getRoleLevel() {
            return roleLevel;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getRolePower() {
            return rolePower;
        }

        public String getRoleVip() {
            return roleVip;
        }

        public String getServerId() {
            return serverId;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public String getServerName() {
            return serverName;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public String getUserId() {
            return userId;
        }
    }
}
