/*
 * Wraps one public, uninitialized list of UseFoodInfo entries, null until assigned.
 */
package com.velmelio.student.bean;

import java.util.List;

public class FoodInfo<L extends List<UseFoodInfo>> {
    public List<UseFoodInfo> list;
}
