/*
 * Empty class with no fields or methods, so instances hold no state.
 */
package com.velmelio.gsk_parents.bean;

public class QuanZiInfo {
}
