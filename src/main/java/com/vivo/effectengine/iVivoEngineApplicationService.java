/*
 * Declares a single hook that is handed an Application instance.
 */
package com.vivo.effectengine;

import android.app.Application;

public interface iVivoEngineApplicationService {
    void onCreate(Application application);
}
