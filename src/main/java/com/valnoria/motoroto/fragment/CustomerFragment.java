/*
 * A fragment whose view the Fragment constructor inflates from fragment_customer; it adds no
 * behaviour.
 */
package com.valnoria.motoroto.fragment;

import androidx.fragment.app.Fragment;

import com.valnoria.motoroto.R;

/**
 * The login pager's "Müşteri" page.
 */
public class CustomerFragment extends Fragment {

    public CustomerFragment() {
        super(R.layout.fragment_customer);
    }
}
