/*
 * Builds a fragment view with a navigation bar whose back button hands control back to the host
 * activity and whose title is set to a fixed string.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseFragmentActivity;
import com.belronex.niushoushan.R;

public class BuddhaOnlineDonationFragment extends Fragment {

    private View      mRootView;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {


        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view to the container itself.
        mRootView = inflater.inflate( R.layout.buddha_onlinedonation_fragment, container, false );
        Button button = (Button) mRootView.findViewById( R.id.navigationbar_back_btn );
        // The click handler casts the host to BaseFragmentActivity, so a host of any other type
        // would throw ClassCastException when the button is tapped.
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ((BaseFragmentActivity) getActivity()).back();
            }
        } );
        TextView title_tv = (TextView) mRootView.findViewById( R.id.navigationbar_title_tv );
        title_tv.setText( "牛首佛缘" );
        return mRootView;
    }
}
