/*
 * Reads the operator code of a ready SIM and maps it to a small integer. The code is the MCC+MNC
 * string, and it is empty when the SIM is not ready. getOpertor chains the lookup into the
 * mapping.
 */
package cn.solteto.xlddz;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class Utils {
    public static int getOpertor(Context ctx) {
        return getOperatorByMnc(getOperator(ctx));
    }

    public static String getOperator(Context ctx) {
        String operatorString = "";
        if (getSimState(ctx)){
        	operatorString = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator(); 
        	if (operatorString == null){
        		operatorString = "";
        	}
        }
        return operatorString;
    }
    
    public static boolean getSimState(Context ctx) {
    	// True only when the SIM is ready; otherwise getOperator returns "".
    	return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 获取运营商
     */
    public static int getOperatorByMnc(String operator) {
        // An empty code, from a missing or unready SIM, gives 4.
        if (TextUtils.isEmpty(operator)) {
            return 4;
        }
        // Any code not listed below stays 0, so it is reported the same as the first group.
        int ispCode = 0;
        int mnc = 0;
        try {
            // If parsing fails, mnc stays 0 and the default case returns 0.
            mnc = Integer.parseInt(operator);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // For example, "46001" gives 1, "46011" gives 2 and "46007" gives 0.
        switch (mnc) {
            case 46000:
            case 46002:

            case 46007:
            case 46020:
                //中国移动
                ispCode = 0;
                break;
            case 46003:
            case 46005:
            case 46011:
                //中国电信
                ispCode = 2;
                break;
            case 46001:
            case 46006:
            case 46009:
                //中国联通
                ispCode = 1;
                break;
            default:
                break;
        }
        return ispCode;
    }
}
