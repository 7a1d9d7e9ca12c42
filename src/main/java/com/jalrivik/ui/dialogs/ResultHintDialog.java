/*
 * Shows a one-button result message whose title, body and button text depend on the tab code given
 * at construction. init fills the views for tabs 0 through 5. The button reports the same tab back
 * to the listener, if one is set, and closes the dialog.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class ResultHintDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnHintClickListener mListener;
	private RelativeLayout relative_ok;
	private TextView text_title;
	private TextView text_content;
	private TextView text_ok;
	private int tab;
	private String content;

	public interface OnHintClickListener {
        void getText(String s, int tab);
    }

	public ResultHintDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * content is shown as the body for tabs 1, 2, 4 and 5; tab 0 uses fixed text, and tab 3 hides
	 * the body.
	 */
	public ResultHintDialog(Context context, OnHintClickListener listener, int theme, String content, int tab) {
		super(context, theme);
		this.context = context;
		mListener = listener;
		this.content = content;
		this.tab = tab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_result_hint);
		init();
	}

	public void init() {
		text_title = (TextView) findViewById(R.id.text_title);
		text_content = (TextView) findViewById(R.id.text_content);
		text_ok = (TextView) findViewById(R.id.text_ok);
		// Codes other than 0 to 5 leave the layout's own texts untouched.
		if (tab == 0) {
			text_title.setText("提交成功");
			text_content.setText("您的申请已提交，请等待审核结果。");
			text_ok.setText("我知道了");
		} else if (tab == 1) {
			text_title.setText("提交失败");
			text_content.setText(content);
			text_ok.setText("我知道了");
		} else if (tab == 2) {
			text_title.setText("提示");
			text_content.setText(content);
			text_ok.setText("查看详情");
		} else if (tab == 3) {
			text_title.setText("提交成功");
			// Tab 3 shows only the title and the button.
			text_content.setVisibility(View.GONE);
			text_ok.setText("确定");
		} else if (tab == 4) {
			text_title.setText("提交失败");
			text_content.setText(content);
			text_ok.setText("确定");
		} else if (tab == 5) {
			text_title.setText("温馨提示");
			text_content.setText(content);
			text_ok.setText("我知道了");
		}
		
		relative_ok = (RelativeLayout) findViewById(R.id.relative_ok);
		relative_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_ok:
			// The one-argument constructor leaves mListener null, so this check lets that dialog
			// close without a callback.
			if (mListener != null) {
                // Echoes the tab code so the caller can tell which message was confirmed.
                mListener.getText("", tab);
            }
			dismiss();
			break;
		}
	}

}
