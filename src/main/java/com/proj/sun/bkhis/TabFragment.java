/*
 * Member-less Fragment base that the pager adapter's page list is typed to.
 */
package com.proj.sun.bkhis;

import android.support.v4.app.Fragment;

public class TabFragment extends Fragment {
}
