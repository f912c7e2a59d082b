package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

import java.util.List;

/**
 * Communities (all, or the ones the user is authorised in).
 * JSON: {"code":200,"msg":"...","data":[{"id":1,"name":"..."}, ...]}
 */
public class XiaoquEntity extends BaseEntity {

    /**
     * Null when data is absent. An empty array gives an empty list.
     */
    private List<Dataentity> data;

    public List<Dataentity> getData() {
        return data;
    }

    public static class Dataentity {
        /**
         * Reads 0 when the JSON omits it.
         */
        private int id;
        private String name;  // 小区名称

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
