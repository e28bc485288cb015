/*
 * Wraps one public, mutable field holding a list of RedPackageInfo objects, with no accessors.
 */
package com.velmelio.gsk_master.bean;

import java.util.List;

public class DiyRedpackageInfo {
    public List<RedPackageInfo> list;
}
