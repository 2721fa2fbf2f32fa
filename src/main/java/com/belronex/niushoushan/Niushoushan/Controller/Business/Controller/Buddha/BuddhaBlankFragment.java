/*
 * A tab placeholder fragment that inflates buddha_blank_fragment, shows a fixed Chinese title in
 * its navigation bar and wires the back button to the host activity's back(). A new view is
 * inflated on every onCreateView call.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseFragmentActivity;
import com.belronex.niushoushan.R;

public class BuddhaBlankFragment extends Fragment {

	private View mRootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflater does not attach the view (false) because the fragment manager adds the
		// returned view to the container itself.
		mRootView = inflater.inflate(R.layout.buddha_blank_fragment, container,
				false);

		Button btnBack = (Button) mRootView
				.findViewById(R.id.navigationbar_back_btn);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Casting to BaseFragmentActivity means this fragment works only inside such an
				// activity; any other host throws ClassCastException on the first click.
				BaseFragmentActivity activity = ((BaseFragmentActivity) getActivity());
				activity.back();

			}
		});

		TextView title = (TextView) mRootView
				.findViewById(R.id.navigationbar_title_tv);
		title.setText("牛首佛缘");

		return mRootView;

	}
}
