package com.cv.media.lib.mvx.mvp;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ModuleSerivce extends IProvider {
    /**
     * The Application instance this module supplies, looked up through ARouter.
     */
    Application application();
}
