/*
 * Shows the exit confirmation dialog that MainActivity opens on back press. onCreateView inflates
 * the layout and binds the views with ButterKnife, and onViewCreated then attaches the exit banner
 * held in MainActivity's static field when ads are enabled. The exit button asks the hosting
 * BaseActivity to exit and then dismisses, while cancel only dismisses. The checkbox stores its
 * state under the preference key that MainActivity.onBackPressed reads to skip this dialog.
 * onResume sizes the window to its content and centres it, and onDestroyView releases the bindings
 * made in onCreateView.
 */
package com.soltazo.music.ui.main;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.soltazo.music.AppConfig;
import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.ui.base.BaseActivity;
import com.soltazo.music.utils.AdsUtils;
import com.utility.SharedPreference;

public class DialogExitFragment extends DialogFragment {

    private Unbinder unbinder;


    /**
     * The Bundle set as arguments is empty, because the dialog takes no parameters.
     */
    public static DialogExitFragment newInstance() {

        Bundle args = new Bundle();

        DialogExitFragment fragment = new DialogExitFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_exit_app, container, false);
        // This has to run before the dialog's content view is set, which happens after
        // onCreateView returns; requestWindowFeature throws once content has been added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The Unbinder is kept so onDestroyView() can release the bindings. llAdsContainerExit is bound here,
        // before onViewCreated(View, Bundle) reads it.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showAdsIfEnabled();
    }

    @BindView(R.id.ll_ads_container_exit)
    RelativeLayout llAdsContainerExit;

    private void showAdsIfEnabled() {
        // Both checks are needed because exitBannerAd stays null when MainActivity skipped loading
        // it (landscape, ads off or the timing check refused), and MainActivity.onDestroy sets it
        // back to null.
        if (AppConfig.adsEnabled && MainActivity.exitBannerAd != null) {
            AdsUtils.attachBanner(llAdsContainerExit, MainActivity.exitBannerAd);
        }
    }


    @OnClick(R.id.tv_exit)
    void onExitApp() {
        ((BaseActivity) getActivity()).exitApp();
        getDialog().dismiss();
    }

    @OnClick(R.id.tv_cancel)
    void onCancel() {
        getDialog().dismiss();
    }

    @OnCheckedChanged(R.id.cb_never_show_again)
    void onCheckedChanged(boolean isChecked) {
        // When checked, the next back press in MainActivity finishes the activity without showing
        // this dialog, because it reads the same key with false as the default.
        SharedPreference.setBoolean(getContext(), ".EXIT_APP_PREF", isChecked);
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        // The current attributes are copied first, so only width, height and gravity change.
        wlp.copyFrom(getDialog().getWindow().getAttributes());
        // update width & height
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(wlp);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, and calling unbind a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
