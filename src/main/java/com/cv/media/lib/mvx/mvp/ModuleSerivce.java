package com.cv.media.lib.mvx.mvp;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ModuleSerivce extends IProvider {
    /**
     * The Application class of this module, which the host creates.
     */
    Class<? extends Application> application();
}
