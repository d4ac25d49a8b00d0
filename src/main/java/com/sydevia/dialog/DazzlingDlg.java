/*
 * Wraps a plain Dialog, held in the inherited mDlg, that shows a title, three pressable text rows
 * and one text field, with setSelectDlg choosing which of them appear. Touch handlers on the rows
 * forward presses to listeners registered through the three setters. Pressing row 1 fires its
 * listener and switches the same dialog into rename mode instead of closing it. Rows 2 and 3 fire
 * their listeners on release and then dismiss. getName reads the typed name, and the close icon
 * dismisses through onClick.
 */
package com.sydevia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.xm.csee.R;

public class DazzlingDlg extends BaseDlg {
	private View view;
	private Context mContext;
	private ImageView mIvClose;
	private LinearLayout mTexLayout1, mTexLayout2, mTexLayout3;
	private TextView mTitle, mText1, mText2, mText3;
	private EditText mEdit1;

	private final int GONE = View.GONE;
	private final int VISIBLE = View.VISIBLE;

	/**
	 * Mode codes accepted by setSelectDlg.
	 */
	public static final int DEVICE_MANAGE = 1;
	public static final int MODIFY_DEV_NAME = 2;
	public static final int DEVICE_DELETE = 3;

	public DazzlingDlg(Context context) {
		mContext = context;
		init();
	}

	private void init() {
		mDlg = new Dialog(mContext, R.style.SimpleDialog);
		view = LayoutInflater.from(mContext).inflate(R.layout.dialog_dazzling,
				null);
		// Texts are translated on the inflated tree before it becomes the dialog's content.
		BaseActivity.translateViewTexts(GetRootLayout(view));

		mDlg.setContentView(view);
		initStatusBar((ViewGroup) view);

		mTitle = (TextView) view.findViewById(R.id.title_devname);

		mIvClose = (ImageView) view.findViewById(R.id.close);
		mIvClose.setOnClickListener(this);

		mText1 = (TextView) view.findViewById(R.id.text_context1);
		mTexLayout1 = (LinearLayout) view.findViewById(R.id.text_layout1);
		mTexLayout1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Row 1 notifies its listener on press, not on release as rows 2 and 3 do.
					if (mSetText1Listener != null) {
						mSetText1Listener.onText1();
					}
					mTexLayout1.setBackground(view.getResources().getDrawable(
							com.ui.libs.R.drawable.gradual_touch));
					break;
				case MotionEvent.ACTION_UP:
					// "#00000000" is fully transparent, clearing the pressed highlight.
					mTexLayout1.setBackgroundColor(Color.parseColor("#00000000"));// 恢复可以设置
					// Switches to rename mode in the same dialog instead of dismissing it.
					setSelectDlg(MODIFY_DEV_NAME);
					break;
				default:
					break;
				}
				// Consuming the event, including ACTION_DOWN, is what makes this listener receive
				// the later ACTION_UP.
				return true;
			}
		});

		mText2 = (TextView) view.findViewById(R.id.text_context2);
		mTexLayout2 = (LinearLayout) view.findViewById(R.id.text_layout2);
		mTexLayout2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mTexLayout2.setBackground(view.getResources().getDrawable(
							com.ui.libs.R.drawable.gradual_touch));
					break;
				case MotionEvent.ACTION_UP:
					mTexLayout2.setBackgroundColor(Color.parseColor("#00000000"));
					if (mSetText2Listener != null) {
						mSetText2Listener.onText2();
					}
					// The listener runs before the dismiss, while the dialog and its field are
					// still intact.
					mDlg.dismiss();
					break;
				default:
					break;
				}
				return true;
			}
		});

		mText3 = (TextView) view.findViewById(R.id.text_context3);
		mTexLayout3 = (LinearLayout) view.findViewById(R.id.text_layout3);
		mTexLayout3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mTexLayout3.setBackground(view.getResources().getDrawable(
							com.ui.libs.R.drawable.gradual_touch));
					break;
				case MotionEvent.ACTION_UP:
					mTexLayout3.setBackgroundColor(Color.parseColor("#00000000"));
					if (mSetText3Listener != null) {
						mSetText3Listener.onText3();
					}
					mDlg.dismiss();
					break;
				default:
					break;
				}
				return true;
			}
		});
		
		mEdit1 = (EditText) view.findViewById(R.id.edit_context);
		// The hint is cleared when the field gains focus and is not restored when it loses focus.
		mEdit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText inputUserEdit = (EditText) v;
				if (hasFocus)// 获得焦点
					inputUserEdit.setHint(null);// 隐藏提示
			}
		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.close) {
			mDlg.dismiss();
		}
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		return 0;
	}

	private String mDevName;

	public String getName() {
		// Reads the field's current text on each call and caches it in mDevName.
		mDevName = mEdit1.getText().toString();

		return mDevName;
	}

	/**
	 * 显示View
	 * 
	 * @param flag
	 *            1:设备管理、2: 修改设备名称、3、删除设备
	 */
	public void setSelectDlg(int flag) {
		// Each mode changes only the views it lists. For example, DEVICE_DELETE never touches
		// mText1, so its visibility stays as the previous mode left it.
		switch (flag) {
		case DEVICE_MANAGE: // 1
			mTitle.setText(FunSDK.TS("device_manager"));
			mText1.setText(FunSDK.TS("general_modify"));
			mText2.setText(FunSDK.TS("Delete"));// 删除
			mText1.setVisibility(VISIBLE);
			mText2.setVisibility(VISIBLE);
			mText3.setVisibility(GONE);
			mEdit1.setVisibility(GONE);
			break;
		case MODIFY_DEV_NAME: // 2
			mTitle.setText(FunSDK.TS("modify_dev_name"));
			mText3.setText(FunSDK.TS("confirm"));// 确认

			mText3.setVisibility(VISIBLE);
			mEdit1.setVisibility(VISIBLE);
			mText1.setVisibility(GONE);
			mText2.setVisibility(GONE);
			break;
		case DEVICE_DELETE: // 3
			mTitle.setText(FunSDK.TS("device_manager"));// 设备管理
			mText2.setText(FunSDK.TS("Delete"));
			mText2.setVisibility(VISIBLE);

			mText3.setVisibility(GONE);
			mEdit1.setVisibility(GONE);
			break;
		default:
			break;
		}
	}

	// 显示Dlg
	public void show() {
		// Call setSelectDlg first; otherwise the layout's default visibilities are shown.
		mDlg.show();
	}

	public void dismiss() {
		mDlg.dismiss();
	}

	private OnSetText1Listener mSetText1Listener;

	public void setText1Listener(OnSetText1Listener setText1Listener) {
		mSetText1Listener = setText1Listener;
	}

	private OnSetText2Listener mSetText2Listener;

	public void setText2Listener(OnSetText2Listener setText2Listener) {
		mSetText2Listener = setText2Listener;
	}

	private OnSetText3Listener mSetText3Listener;

	public void setText3Listener(OnSetText3Listener setText3Listener) {
		mSetText3Listener = setText3Listener;
	}

	public interface OnSetText1Listener {
		void onText1();
	}

	public interface OnSetText2Listener {
		void onText2();
	}

	public interface OnSetText3Listener {
		void onText3();
	}
}
