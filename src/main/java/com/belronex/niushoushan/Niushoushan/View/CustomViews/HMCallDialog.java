/*
 * A Dialog subclass whose Builder inflates a layout with a call button and a cancel button. The
 * call button opens the system dialer with the number filled in, if any activity can handle it.
 * Both buttons dismiss the dialog. Settings made on the Builder take effect only when create()
 * runs, and create() returns a dialog that has not been shown.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.R;

/**
 * 确认拨号弹框:可设置按钮文字
 * 
 */
public class HMCallDialog extends Dialog {
	public HMCallDialog(Context context) {
		super(context);
	}

	public HMCallDialog(Context context, int theme) {
		super(context, theme);
	}

	protected HMCallDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static class Builder {
		private Context context;
		private String TelNum;   //电话号码
		private View contentView;
		/**
		 * These are public, but they are assigned only inside create().
		 */
		public Button btn_call;
		public Button btn_dismiss;
		private LinearLayout dialogXML; //弹出框主体
		/**
		 * An empty value means create() uses the localized confirm label. A custom label must be
		 * set before create().
		 */
		private String enSure="";  // 右侧按钮名称

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTelNum(String TelNum) {
			this.TelNum = TelNum;
			return this;
		}

		/**
		 * This returns void, so unlike the other setters it cannot be chained.
		 */
		public void setEnSure(String enSure) {
	        this.enSure = enSure;
    }

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}


		public HMCallDialog create() {
			//获得布局对象
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 创建dialog
			final HMCallDialog dialog = new HMCallDialog(context, R.style.calldialog);
			// 创建布局对象
			View layout = inflater.inflate(R.layout.hmcalldialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			//初始化变量
			//初始化对话框拨号按钮：右侧
			btn_call = (Button)layout.findViewById(R.id.btn_call);
			// 修改按钮文本
            if(!"".equals(enSure)){
            	// The custom label replaces the localized confirm text on the call button.
            	btn_call.setText(enSure);
            }else{
            	 btn_call.setText(LanguageManager.getInstance(context).stringWithName("L_PUBLIC_COMFIRM"));
            }
			//初始化对话框取消按钮：左侧
			btn_dismiss = (Button)layout.findViewById(R.id.btn_dismiss);
			// 修改按钮文本
			btn_dismiss.setText(LanguageManager.getInstance(context).stringWithName("L_PUBLIC_CANCEL"));
			//初始化对话框主体
			dialogXML = (LinearLayout)layout.findViewById(R.id.dialogXML);

			
			/**
			 * 拨号按钮点击事件
			 */
			// 设置拨号事件
			btn_call.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in. It does not place
					// the call by itself.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:"+TelNum));
					// The resolveActivity check skips startActivity when no app can handle the
					// intent. The dialog is dismissed either way.
					if (intent.resolveActivity(context.getPackageManager()) != null) {
						context.startActivity(intent);
					}

					dialog.dismiss();
				}
			});
			
			/**
			 * 取消按钮点击事件
			 */
			btn_dismiss.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			

			// A phone number takes precedence. The supplied content view replaces the content area
			// only when no number was set.
			if (TelNum != null) {
				((TextView) layout.findViewById(R.id.message)).setText(TelNum);
			} else if (contentView != null) {
				// 拷贝回调过来的视图内容
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// 填充dialog视图
			dialog.setContentView(layout);
			// The dialog is returned without being shown, so the caller must call show().
			return dialog;
		}

	}
	
}
