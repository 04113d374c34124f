/*
 * Contract for a startup task that receives an argument array when run.
 */
package com.cv.media.lib.common_utils.appinit;

public interface IInitializationNormalTask {
    void proceed(String[] args);
}
