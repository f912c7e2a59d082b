package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

import java.util.List;

/**
 * Face records of the people of one room.
 * JSON: {"code":200,"msg":"...","data":[{"id":1,"remark":"..."}, ...]}
 */
public class mypeople extends BaseEntity {

    /**
     * Null when data is absent, so check before iterating.
     */
    private List<Dataentity> data;

    public List<Dataentity> getData() {
        return data;
    }

    public static class Dataentity {
        /**
         * The face record's id. It reads 0 when the JSON omits it.
         */
        private int id;
        private String remark;  // 姓名/备注

        public int getId() {
            return id;
        }

        public String getRemark() {
            return remark;
        }
    }
}
