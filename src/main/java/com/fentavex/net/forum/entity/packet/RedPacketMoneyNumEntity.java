/*
 * Bundles a red packet amount, a count and a message into one value set by the constructor. There
 * are no setters, so each instance stays as it was built.
 */
package com.fentavex.net.forum.entity.packet;

public class RedPacketMoneyNumEntity {

    private float money;
    private int num;
    private String msg;

    public RedPacketMoneyNumEntity(float money, int num, String msg) {
        this.money = money;
        this.num = num;
        this.msg = msg;
    }

    public float getMoney() {
        return money;
    }

    public int getNum() {
        return num;
    }

    public String getMsg() {
        return msg;
    }
}
