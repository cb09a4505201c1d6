// Stand-in for the Xiaomi ad error: a code and a message.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String errorMessage;
}
