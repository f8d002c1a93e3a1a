/* Stand-in for the NetEase IM UI kit (never published): the base of its fragments. */
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

public abstract class TFragment extends Fragment {
}
