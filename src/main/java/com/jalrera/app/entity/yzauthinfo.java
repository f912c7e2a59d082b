/*
 * Parsed reply with the user's owner-authentication records, one entry per room: the record id,
 * the community, building, unit and room names, the room's numeric id, and a review status with
 * its remark. Values are read-only and come only from parsing, and data stays null when the reply
 * carried no list.
 */
package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

import java.util.List;

/**
 * Owner (业主) authentication records of the user, one per room.
 * JSON: {"code":200,"msg":"...","data":[{"id":1,"villageName":"...","buildingName":"...","unitName":"...","roomName":"...","roomId":1,"status":"...","remark":"..."}, ...]}
 */
public class yzauthinfo extends BaseEntity {

    private List<Dataentity> data;

    public List<Dataentity> getData() {
        return data;
    }

    public static class Dataentity {
        private int id;
        private String villageName;
        private String buildingName;
        private String unitName;
        private String roomName;
        /**
         * Numeric room id, separate from the record id above; this int stays 0 when the reply
         * lacks it.
         */
        private int roomId;
        private String status;  // "0" 审核中, "1" 已认证, "2" 审核失败
        private String remark;  // 审核失败原因

        public int getId() {
            return id;
        }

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

        public String getStatus() {
            return status;
        }

        public String getRemark() {
            return remark;
        }
    }
}
