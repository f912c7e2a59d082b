/*
 * Parsed reply that lists the devices of the property company the user manages, one entry per
 * device with its community, building and unit names and its online state, all kept as Strings.
 */
package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

import java.util.List;

/**
 * Devices of the property company the user manages.
 * JSON: {"code":200,"msg":"...","data":[{"villageName":"...","buildingName":"...","unitName":"...","onlineState":"..."}, ...]}
 */
public class prpdeviceEntity extends BaseEntity {

    private List<Dataentity> data;

    public List<Dataentity> getData() {
        return data;
    }

    public static class Dataentity {
        private String villageName;
        private String buildingName;
        private String unitName;
        /**
         * Compare as text, e.g. "1".equals(getOnlineState()), which also reads a null state as
         * offline.
         */
        private String onlineState;  // "1" 在线, 其他 离线

        public String getVillageName() {
            return villageName;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getOnlineState() {
            return onlineState;
        }
    }
}
