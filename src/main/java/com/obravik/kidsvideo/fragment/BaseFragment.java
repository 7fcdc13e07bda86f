/*
 * Base for screens placed in the activity's container view. startFragment builds a subclass by
 * reflection and swaps it in, and the back-key path pops the fragment manager's back stack.
 */
package com.obravik.kidsvideo.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obravik.kidsvideo.R;
import com.obravik.kidsvideo.util.Dlog;

import in.srain.cube.mints.base.TitleBaseFragment;

public class BaseFragment extends TitleBaseFragment {
	private static final String LOG_TAG = "BaseFragment";

	/**
	 * cls needs a public no-argument constructor. If newInstance fails, the exception is printed
	 * and an IllegalStateException is thrown. The replace transaction is not added to the back
	 * stack.
	 */
	public void startFragment(FragmentManager fragmentManager, Class<? extends BaseFragment> cls, String title) {

		BaseFragment fragment = null;
		try {
			fragment = cls.newInstance();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		if (fragment == null)
			throw new IllegalStateException("cannot start fragment. " + cls.getName());

		Dlog.i(LOG_TAG, "startFragment");
		fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
	}

	public void finishFragment() {
		getFragmentManager().popBackStack();
	}

	public void onPressedBackkey() {
		finishFragment();
	}

	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return null;
	}

}
