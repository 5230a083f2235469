/*
 * Returns an empty MaterialBean for a native express ad view; it reads no fields from the ad.
 */
package android.support.shadow.material;

import android.support.shadow.bean.MaterialBean;

import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtExpressAdConverter {

    public static MaterialBean toMaterialBean(NativeExpressADView adItem) {
        MaterialBean bean = new MaterialBean();
        return bean;
    }
}
