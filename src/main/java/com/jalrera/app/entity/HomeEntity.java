/*
 * Reply with the logged-in user's rooms: the code and msg from BaseEntity plus a list of entries,
 * each giving the address as four names, from village down to room, and the room's numeric id.
 */
package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

import java.util.List;

/**
 * Rooms of the logged-in user.
 * JSON: {"code":200,"msg":"...","data":[{"villageName":"...","buildingName":"...","unitName":"...","roomName":"...","roomId":1}, ...]}
 */
public class HomeEntity extends BaseEntity {

    /**
     * Null when the reply has no data array, so check it before iterating.
     */
    private List<Dataentity> data;

    public List<Dataentity> getData() {
        return data;
    }

    public static class Dataentity {
        private String villageName;
        private String buildingName;
        private String unitName;
        private String roomName;
        /**
         * An int, so it reads as 0 when never set rather than null.
         */
        private int roomId;

        public String getVillageName() {
            return villageName;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getRoomName() {
            return roomName;
        }

        public int getRoomId() {
            return roomId;
        }
    }
}
