/*
 * Empty androidx Fragment subclass that adds no state or behaviour of its own.
 */
package com.jalrivik.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment{
}
