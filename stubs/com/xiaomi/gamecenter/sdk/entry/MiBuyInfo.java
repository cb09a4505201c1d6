// Stand-in for the Xiaomi game center order: plain values.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {
    private String cpOrderId;
    private int amount; // fen
    private String cpUserInfo;

    public void setCpOrderId(String id) {
        cpOrderId = id;
    }

    public void setAmount(int fen) {
        amount = fen;
    }

    public void setCpUserInfo(String info) {
        cpUserInfo = info;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public int getAmount() {
        return amount;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }
}
