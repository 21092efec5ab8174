/*
 * Lets presenters get a Context from the view they drive.
 */
package com.soltazo.music.ui.base;

import android.content.Context;

public interface BaseView {
    Context getActivityContext();
}
