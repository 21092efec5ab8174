/*
 * Lazily creates one shared AppDataManager and, through it, one GreenDAOHelper built on
 * BaseApplication.appContext. Both getters are synchronized so concurrent first calls don't create
 * two instances.
 */
package com.soltazo.music.data;

import com.soltazo.music.BaseApplication;
import com.soltazo.music.data.local.dao.GreenDAOHelper;

public class AppDataManager {
    private static AppDataManager instance;
    private GreenDAOHelper greenDAOHelper;

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    public synchronized GreenDAOHelper getGreenDAOHelper() {
        if (greenDAOHelper == null) {
            // appContext must already be set, so the first call has to come after
            // BaseApplication.onCreate.
            greenDAOHelper = new GreenDAOHelper(BaseApplication.appContext);
        }
        return greenDAOHelper;
    }
}
