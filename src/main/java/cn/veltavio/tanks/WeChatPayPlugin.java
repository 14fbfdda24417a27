/*
 * Bridges a Unity game to the WeChat open SDK for app payment. One shared instance holds the
 * IWXAPI handle, which _initWeChat creates and registers with the current Unity activity.
 * _weChatPay builds a PayReq from caller-supplied order fields plus the stored app ID and sends
 * it. _isWeChatPaySupported reads the same handle, so _initWeChat must run before either method.
 */
package cn.veltavio.tanks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class WeChatPayPlugin
{

    public static String appID;
    private static WeChatPayPlugin self = null;
    public  IWXAPI api;
    private static byte[] thumbImageDataArray;
    public static WeChatPayPlugin instance()
    {
        // Created lazily on the first call; later calls return the same object.
        if (WeChatPayPlugin.self == null) WeChatPayPlugin.self = new WeChatPayPlugin();
        return WeChatPayPlugin.self;
    }
    public static void _initWeChat(String app_id)
    {
        appID = app_id;
        instance();

        // The other methods rely on the api set here.
        self.api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity, app_id);
        self.api.registerApp(app_id);

    }

    public static boolean _isWeChatInstalled()
    {
        boolean isWeChatInstalled = true;
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        try{
            // Throws NameNotFoundException when no package with this name exists, which is the
            // only path that makes the result false.
            pm.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
        }catch(PackageManager.NameNotFoundException e){
            isWeChatInstalled = false;
        }

        return isWeChatInstalled;
    }

    public static void _weChatPay(String partnerId, String prepayId, String nonceStr, String timeStamp,String sign)
    {
        PayReq request = new PayReq();
        // Holds the ID stored by _initWeChat, or null if that was never called.
        request.appId = appID;
        request.partnerId = partnerId;
        request.prepayId= prepayId;
        // Fixed value for app payment; unlike the other fields it is not passed in.
        request.packageValue = "Sign=WXPay";
        request.nonceStr= nonceStr;
        request.timeStamp= timeStamp;
        request.sign= sign;

        Log.d("pay", "pay");
        // The payment outcome is not returned here.
        self.api.sendReq(request);
    }

    public static boolean _isWeChatPaySupported()
    {
        // minimum WeChat API level that supports payment
        return self.api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }
}
