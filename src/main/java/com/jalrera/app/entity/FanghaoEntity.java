/*
 * Reply listing the rooms of one building unit: the code and msg from BaseEntity plus a list of id
 * and name pairs.
 */
package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

import java.util.List;

/**
 * Rooms of one building/unit.
 * JSON: {"code":200,"msg":"...","data":[{"id":1,"name":"..."}, ...]}
 */
public class FanghaoEntity extends BaseEntity {

    private List<Dataentity> data;

    public List<Dataentity> getData() {
        return data;
    }

    public static class Dataentity {
        /**
         * An int, so an id that was never set reads as 0, which cannot be told apart from a real
         * id of 0.
         */
        private int id;
        private String name;  // 房号

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
