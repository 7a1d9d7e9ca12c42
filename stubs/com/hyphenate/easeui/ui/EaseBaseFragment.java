/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.ui.EaseBaseFragment), not served: a fragment that builds
 * its views (initView) and then fills them (setUpView) once its activity exists. */
package com.hyphenate.easeui.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hyphenate.easeui.widget.EaseTitleBar;

public abstract class EaseBaseFragment extends Fragment {
    public EaseTitleBar titleBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected abstract void initView();

    protected abstract void setUpView();
}
