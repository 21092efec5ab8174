/*
 * View for the main screen, told when storage access is denied.
 */
package com.soltazo.music.ui.main;

import com.soltazo.music.ui.base.BaseView;

public interface MainView extends BaseView {
    void showStoragePermissionDenied();
}
