/*
 * Runs the plugin by hand on a Robolectric activity. It initialises WeChat with the given app id,
 * prints whether WeChat is installed and whether pay is supported, then sends one pay request.
 */
package cn.veltavio.tanks;

import android.app.Activity;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does Unity's part, with the input -Dpay=appId,partnerId,prepayId,nonceStr,timeStamp,sign */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * The activity is stored before _initWeChat runs. WeChatPayPluginTest reuses this setup.
     */
    static void start(String appId) {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        WeChatPayPlugin._initWeChat(appId);
    }

    @Test
    public void run() {
        // A missing property throws NullPointerException, and fewer than six fields fail at
        // pay[5]. For example, "wx1,p,q,n,t,s" gives the app id "wx1", and the other five fields
        // go to _weChatPay in order.
        String[] pay = System.getProperty("pay").split(",");
        start(pay[0]);
        System.out.println("WeChat installed: " + WeChatPayPlugin._isWeChatInstalled());
        System.out.println("WeChat pay supported: " + WeChatPayPlugin._isWeChatPaySupported());
        WeChatPayPlugin._weChatPay(pay[1], pay[2], pay[3], pay[4], pay[5]);
    }
}
