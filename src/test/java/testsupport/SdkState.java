package testsupport;

import com.appsflyer.AppsFlyerLib;
import com.dalmeza.main.YYWMain;
import com.dalmeza.sdk.utils.AntiAddictionUtils;
import com.dalmeza.sdk.utils.LogoWindowItem;
import com.lanviria.ggcq.AdmobUtils;
import com.lanviria.ggcq.AdmobUtils2;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import standin.BillingService;
import standin.LuaBridge;

/**
 * The SDK keeps its state in statics, which outlive a Robolectric test: each test starts clean.
 */
public final class SdkState {

    /**
     * Call before each test. It empties the recorded Lua calls and analytics events, so
     * Lua.results and events() see only this test's calls. It also puts BillingService back to
     * answering unpaid.
     */
    public static void reset() {
        YYWMain.mUser = null;
        AntiAddictionUtils.ISSTART = false;
        AntiAddictionUtils.mliveid = "";
        AntiAddictionUtils.mActivity = null;
        AntiAddictionUtils.closead = "";
        LogoWindowItem.hasview = false;
        // These fields are private, so they are set through reflection. A renamed or missing field
        // turns into an AssertionError.
        setStatic(LogoWindowItem.class, "mLogowindow", null);
        setStatic(LogoWindowItem.class, "myview", null);
        AppsFlyerLib.getInstance().events.clear();
        LuaBridge.calls.clear();
        BillingService.setPays(false);
        AdmobUtils.mRewardedAds.clear();
        AdmobUtils2.mRewardedAds.clear();
    }

    /** The names of the analytics events logged so far. */
    public static List<String> events() {
        // Only the names are kept, in logging order. For the values, read AppsFlyerLib's events
        // directly.
        return AppsFlyerLib.getInstance().events.stream().map(e -> e.name).collect(Collectors.toList());
    }

    /**
     * Reads a static field by name, whatever its access. A missing field becomes an
     * AssertionError.
     */
    public static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // Passing null works only for a static field. For an instance field it throws
            // NullPointerException, which this method does not catch.
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
