package com.pellevo.wochu.bean;

import java.io.Serializable;

/**
 * The pick-up point of an order (OrderModel's ShippingPoint) as the order list receives it. No
 * screen reads its details, so it holds none; it is Serializable because OrderModel travels in
 * Intent extras.
 */
public class PersonalInformation implements Serializable {

	private static final long serialVersionUID = 1L;
}
