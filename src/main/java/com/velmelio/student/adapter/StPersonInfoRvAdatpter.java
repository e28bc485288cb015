package com.velmelio.student.adapter;

/**
 * Adapter of the person card's list. StudentPersonDetailsActivity declares a field of this type
 * and never uses it, so it has no members.
 */
public class StPersonInfoRvAdatpter {
}
