// Stand-in for Umeng game analytics: logs what it is given; no server.
package com.umeng.analytics.game;

import android.util.Log;

public class UMGameAgent {
    public static void setPlayerLevel(int level) {
        Log.i("Umeng", "setPlayerLevel " + level);
    }

    public static void buy(String item, int number, double price) {
        Log.i("Umeng", "buy " + item + " " + number + " " + price);
    }

    public static void use(String item, int number, double price) {
        Log.i("Umeng", "use " + item + " " + number + " " + price);
    }

    public static void bonus(String item, int num, double price, int trigger) {
        Log.i("Umeng", "bonus " + item + " " + num + " " + price + " " + trigger);
    }

    public static void pay(double money, double coin, int source) {
        Log.i("Umeng", "pay " + money + " " + coin + " " + source);
    }
}
