/*
 * Tests the plugin under Robolectric. One test checks that the installed state follows the package
 * manager of UnityPlayer.currentActivity. The other swaps the plugin's API for a proxy and checks
 * the PayReq it builds.
 */
package cn.veltavio.tanks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.unity3d.player.UnityPlayer;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayPluginTest {
    @Test
    public void installedOnlyWithWeChatPackage() {
        // Each test starts with its own app id so that the two tests can be told apart.
        UnityExample.start("wx1");
        assertFalse(WeChatPayPlugin._isWeChatInstalled());
        assertFalse(WeChatPayPlugin._isWeChatPaySupported());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The plugin reports WeChat as installed only after this package is added to the
        // activity's package manager.
        shadowOf(UnityPlayer.currentActivity.getPackageManager()).installPackage(weChat);
        assertTrue(WeChatPayPlugin._isWeChatInstalled());
    }

    @Test
    public void paySendsRequestWithStoredAppId() {
        UnityExample.start("wx2");
        PayReq[] sent = new PayReq[1];
        // The proxy replaces the API that start made. sendReq keeps the request and returns true,
        // and every other method returns 0x22000001, which is enough for the support check.
        WeChatPayPlugin.instance().api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? (sent[0] = (PayReq) args[0]) != null : 0x22000001);
        assertTrue(WeChatPayPlugin._isWeChatPaySupported());
        WeChatPayPlugin._weChatPay("partner1", "prepay1", "nonce1", "1412000000", "sign1");
        // The app id comes from start, because _weChatPay is never given one.
        assertEquals("wx2", sent[0].appId);
        assertEquals("prepay1", sent[0].prepayId);
        // This package value is set by the plugin, not passed in.
        assertEquals("Sign=WXPay", sent[0].packageValue);
    }
}
