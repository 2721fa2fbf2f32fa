/*
 * Full-screen pop-up for the pay rules, using a fixed layout. The title bar's back button is
 * hidden, and the right-hand image button shows the pay-rule icon. The quit image calls finish(),
 * while the right-hand button calls the base class's back(). initViews must run before
 * initListeners, because initListeners uses cancel_imgv.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.CarLocating;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

/**车辆找寻缴费规则
 * 
 *
 */
public class CarLocatingPayRuleActivity extends BaseActivity {

	private View view;
	private ImageView cancel_imgv;
	private CatchExcep application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		view = View.inflate(CarLocatingPayRuleActivity.this,
				R.layout.carlocating_payrule_activity, null);
		setContentView(view);
		// Sets the window to match the parent in width and height, so the pop-up fills the screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setLayout(lp.width, lp.height);
		initViews(view);
		initParams(savedInstanceState);
		initListeners(view);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.setCurrentActivity(null);
		application.removeActivity(this);
	}

	@Override
	public void initViews(View container) {
		application = (CatchExcep) getApplication();
		application.addActivity(this);
		// Looked up through the activity rather than the container; both find views in the content
		// that was just set.
		cancel_imgv = (ImageView) findViewById(R.id.carlocating_payrule_quit);
		((Button) container.findViewById(R.id.navigationbar_back_btn))
				.setVisibility(View.INVISIBLE);
		((ImageView) container
				.findViewById(R.id.navigationbar_right_img_btn))
				.setVisibility(View.VISIBLE);
		((ImageView) container
				.findViewById(R.id.navigationbar_right_img_btn))
				.setBackgroundResource(R.drawable.carlocating_righttopcorner_payruleicon);

	}

	@Override
	public void initListeners(View container) {
		// The quit image closes the screen directly with finish() and sets no result.
		cancel_imgv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		((ImageView) findViewById(R.id.navigationbar_right_img_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						back();

					}
				});
	}

	@Override
	public void initParams(Bundle savedInstanceState) {

	}

}
