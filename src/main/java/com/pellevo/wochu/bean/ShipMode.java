/*
 * Plain Serializable data holder for one shipping method: its id, name, order, fee, description
 * and code, plus a list of areas, each of which holds a list of points. Values come in only
 * through setters or direct field writes, and nothing here checks them. Both nested types are
 * inner, not static, classes. Every area or point instance is therefore tied to an enclosing
 * ShipMode and must be created through one, and serializing an area or point also writes that
 * enclosing ShipMode.
 */
package com.pellevo.wochu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 物流方式
 */

public class ShipMode implements Serializable {
    /**
     * Null until set. The getter returns this same list object, so changes a caller makes through
     * it show up in this instance.
     */
    private List<EcsShippingAreas> ecs_shipping_areas;
    private int shipping_id;
    private String shipping_name;//方式名称
    private String shipping_order;
    /**
     * Stored as a double, so sums of fees can carry binary rounding error; for example 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double shipping_fee;
    private String shipping_desc;
    private String shipping_code;

    public List<EcsShippingAreas> getEcs_shipping_areas() {
        return ecs_shipping_areas;
    }

    public void setEcs_shipping_areas(List<EcsShippingAreas> ecs_shipping_areas) {
        this.ecs_shipping_areas = ecs_shipping_areas;
    }

    public int getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(int shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_order() {
        return shipping_order;
    }

    public void setShipping_order(String shipping_order) {
        this.shipping_order = shipping_order;
    }

    public double getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(double shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getShipping_desc() {
        return shipping_desc;
    }

    public void setShipping_desc(String shipping_desc) {
        this.shipping_desc = shipping_desc;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    /**
     * Its fields are public as well as reachable through getters and setters, so callers can
     * bypass the accessors. The shipping_id here is separate from the outer ShipMode's, and
     * nothing keeps the two equal.
     */
    public class EcsShippingAreas implements Serializable {
        public String shipping_area_name;
        public int shipping_id;
        public int shipping_area_id;
        public String configure;
        public List<EcsShippingPoints> ecs_shipping_points;

        public String getShipping_area_name() {
            return shipping_area_name;
        }

        public void setShipping_area_name(String shipping_area_name) {
            this.shipping_area_name = shipping_area_name;
        }

        public String getConfigure() {
            return configure;
        }

        public void setConfigure(String configure) {
            this.configure = configure;
        }

        public int getShipping_area_id() {
            return shipping_area_id;
        }

        public void setShipping_area_id(int shipping_area_id) {
            this.shipping_area_id = shipping_area_id;
        }

        public int getShipping_id() {
            return shipping_id;
        }

        public void setShipping_id(int shipping_id) {
            this.shipping_id = shipping_id;
        }

        public List<EcsShippingPoints> getEcs_shipping_points() {
            return ecs_shipping_points;
        }

        public void setEcs_shipping_points(List<EcsShippingPoints> ecs_shipping_points) {
            this.ecs_shipping_points = ecs_shipping_points;
        }
    }

    /**
     * 物流点
     */
    public class EcsShippingPoints implements Serializable {
        /**
         * This type has only public fields and no accessors, unlike the area type. An unset int
         * stays 0 and an unset String stays null.
         */
        public int id;
        public int shipping_area_id;
        public String name;
        public String address;
        public String mobile;
        public String opening_hours;
        public String anchor;
        public String line;
        public String user_name;
    }
}
