package com.velmelio.gsk_master.bean;

/**
 * One entry of a custom red-packet plan: face value in yuan and how many packets of it.
 */
public class RedPackageInfo {
    public int money;
    public int number;

    public RedPackageInfo(int money, int number) {
        this.money = money;
        this.number = number;
    }
}
