/*
 * Carries the values of one analytics event as public string fields and turns them into a
 * key-to-value map. Callers set the fields they have, then call GetHashMap, which hands each field
 * to ParamUtil.TryPutHashMap with a key and a type tag.
 */
package com.jaltania.sdk.lysdk.params;

import com.jaltania.sdk.common.params.ParamUtil;

import java.util.HashMap;

public class JtlyanalyticsParam {
    //标示做什么功能，登录，创建角色,
    public String eventName;
    public String method;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String moneyNum;
    public String createTime;
    public String roleLevelUpTime;
    public String gameZfId;
    public String zfId;
    public String buyProductId;
    public String vip;
    public String roleLevel;
    public String power;// 当前 力量值
    public String dungeonType;// 副本类型 (主线 支线等等)
    public String dungeonId;// 副本id
    public String pointState;// 副本关卡id

    public JtlyanalyticsParam() {

    }

    /**
     * Sets only eventName, which GetHashMap never reads, so the event name stays on this object.
     */
    public JtlyanalyticsParam(String eventname) {
        this.eventName = eventname;
    }

    /**
     * eventName is not put into the map. Each key is spelled like its field, except moneyNum,
     * which goes under zfMn, the key the analytics plug-ins read the amount from.
     */
    public HashMap<String, Object> GetHashMap() {
        HashMap<String, Object> keyValue = new HashMap<>();
        // Identifiers, names and times go in with the STRING tag.
        ParamUtil.TryPutHashMap(keyValue, ParamUtil.ParamType.STRING,"method", method);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.STRING,"serverId", serverId);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.STRING,"serverName", serverName);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.STRING,"roleId", roleId);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.STRING,"roleName", roleName);
        // moneyNum gets the INT tag, as do vip, roleLevel, power and the dungeon and point fields
        // below, so ParamUtil is told to treat their string values as integers.
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.INT,"zfMn", moneyNum);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.STRING,"createTime", createTime);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.STRING,"roleLevelUpTime", roleLevelUpTime);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.STRING,"gameZfId", gameZfId);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.STRING,"zfId", zfId);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.STRING,"buyProductId", buyProductId);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.INT,"vip", vip);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.INT,"roleLevel", roleLevel);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.INT,"power", power);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.INT,"dungeonType", dungeonType);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.INT,"dungeonId", dungeonId);
        ParamUtil.TryPutHashMap(keyValue,ParamUtil.ParamType.INT,"pointState", pointState);
        // A new map is built on each call, so changing a field afterwards does not alter a map
        // already returned.
        return keyValue;
    }
}
