package com.privania.shejiao.activity;

import androidx.fragment.app.Fragment;

/**
 * Only held as a field type by WodeWenZhenJiluFragment; it adds nothing.
 */
public class ContactsFragment extends Fragment {
}
