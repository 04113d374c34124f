/*
 * Base module service for the examples; it makes init do nothing, so implementations supply only
 * application().
 */
package com.cv.media.lib.mvx.example;

import android.content.Context;

import com.cv.media.lib.mvx.mvp.ModuleSerivce;

public interface ExampleModuleService extends ModuleSerivce {
    @Override
    default void init(Context context) {
    }
}
