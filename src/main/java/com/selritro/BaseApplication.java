/*
 * Application class that passes TinkerApplication the delegate class BaseApplicationLike and the
 * loader class TinkerLoader by name.
 */
package com.selritro;

import com.tencent.tinker.loader.app.TinkerApplication;

public class BaseApplication extends TinkerApplication {

    public BaseApplication() {
        super(15,
                "com.selritro.BaseApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
