/*
 * A fragment whose view the Fragment constructor inflates from fragment_salesman; it adds no
 * behaviour.
 */
package com.valnoria.motoroto.fragment;

import androidx.fragment.app.Fragment;

import com.valnoria.motoroto.R;

/**
 * The login pager's "Temsilci" page.
 */
public class SalesmanFragment extends Fragment {

    public SalesmanFragment() {
        super(R.layout.fragment_salesman);
    }
}
