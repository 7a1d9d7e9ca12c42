package com.jalrivik.fragment;

import android.support.v4.app.Fragment;

/**
 * Common superclass of the fragments here. It adds nothing to the support Fragment.
 */
public class BaseFragment extends Fragment{
}
