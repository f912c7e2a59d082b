/*
 * Reply listing the devices of one room: the code and msg from BaseEntity plus a list of device
 * entries, each read only through getters.
 */
package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

import java.util.List;

/**
 * Devices of one room.
 * JSON: {"code":200,"msg":"...","data":[{"equipName":"...","url":"...","onlineState":"..."}, ...]}
 */
public class DevEntity extends BaseEntity {

    private List<Dataentity> data;

    public List<Dataentity> getData() {
        return data;
    }

    public static class Dataentity {
        private String equipName;  // 设备名称
        private String url;  // 设备图片
        /**
         * Only "1" counts as online; "1".equals(value) also reads a null value as offline.
         */
        private String onlineState;  // "1" 在线, 其他 离线

        public String getEquipName() {
            return equipName;
        }

        public String getUrl() {
            return url;
        }

        public String getOnlineState() {
            return onlineState;
        }
    }
}
