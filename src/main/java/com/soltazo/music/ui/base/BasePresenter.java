/*
 * Holds its view between attachView and detachView; after detaching, getView returns null and
 * onDetach runs.
 */
package com.soltazo.music.ui.base;

public class BasePresenter<V extends BaseView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        onDetach();
    }

    public void onDetach() {
    }

    public V getView() {
        return view;
    }
}
