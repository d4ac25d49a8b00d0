/*
 * Shows a date picker as a dialog fragment anchored to the bottom of the screen, with three number
 * pickers for year, month and day. Each picker's value is an index into a string array: years
 * covers twenty years from the current one, months runs 01 to 12, and days is rebuilt to fit the
 * chosen year and month. setDefaultDate turns a calendar date into those indices before the view
 * is built. Changing the year or month picker resizes the day list. The OK button hands the three
 * selected strings and seq to the listener, then dismisses.
 */
package com.sydevia.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.base.BaseDialogFragment;
import com.ui.controls.NumberPicker;
import com.xm.csee.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出DatePick菜单
 */
public class DatePickBottomDialog extends BaseDialogFragment implements View.OnClickListener {
	/*
	 * 监听
	 */
	private DateNumberPickDialog.OnDateSelectedListener listener;
	/*
	 * 年月日数据源
	 */
	private String[] years;
	private String[] months;
	/**
	 * days is replaced whenever the day count changes, so readers must index the current array
	 * rather than keep a reference to it.
	 */
	private String[] days;
	/*
	 * 年月日数值
	 */
	private int year;
	/**
	 * Left at 0 when setDefaultDate is not called, which selects the first year (the current one),
	 * month 01 and day 01.
	 */
	private int month;
	private int day;
	/*
	 * Id
	 */
	private int seq =0;
	/*
	 * 控件
	 */
	private NumberPicker npYear;
	private NumberPicker npMonth;
	private NumberPicker npDay;
	private TextView btnOk;
	private TextView btnCancel;

	/*
	 * Temp对象
	 */
	private Calendar tempCalendar;

	/**
	 * Attached to the year and month pickers only, since a day change never alters the month
	 * length; it parses the shown strings back to numbers.
	 */
	private NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue, EditText inputText) {
			// For example, moving to month 02 in a year that is not a leap year shrinks the day
			// list to 28 entries.
			updateMaxDays(Integer.parseInt(years[npYear.getValue()]), Integer.parseInt(months[npMonth.getValue()]));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.SimpleDialog);
		// Skipped when setDefaultDate already built the arrays, so the indices it stored still refer to
		// the same year list.
		if (null == this.years) {
			initData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On recreation the arrays are rebuilt from the current clock. Year, month and day start
		// again at index 0 unless setDefaultDate is called again.
		if (null != savedInstanceState) {
			// 为了DialogFragment状态保持添加数据判断
			initData();
		}
		contentView = inflater.inflate(R.layout.date_number_pick, container, false);
		btnOk = (TextView) contentView.findViewById(R.id.tv_sure);
		btnCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		npYear = (NumberPicker) contentView.findViewById(R.id.numpicker_y);
		npMonth = (NumberPicker) contentView.findViewById(R.id.numpicker_Mo);
		npDay = (NumberPicker) contentView.findViewById(R.id.numpicker_d);
		// Blocks focus for the picker's child views, so none of them can take focus.
		npYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// A range of 0 to length - 1 makes each picker value a valid index into its array.
		npYear.setMaxValue(years.length - 1);
		npYear.setMinValue(0);
		npYear.setDisplayedValues(years);
		// year, month and day hold indices into the arrays, as set by setDefaultDate, not calendar
		// values.
		npYear.setValue(year);
		npMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		npMonth.setMaxValue(months.length - 1);
		npMonth.setMinValue(0);
		npMonth.setDisplayedValues(months);
		npMonth.setValue(month);
		npDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		npDay.setMaxValue(days.length - 1);
		npDay.setMinValue(0);
		npDay.setDisplayedValues(days);
		// The day array is resized to the selected year and month before the default day is applied.
		updateMaxDays(Integer.parseInt(years[npYear.getValue()]), Integer.parseInt(months[npMonth.getValue()]));
		npDay.setValue(day);
		
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		npYear.setOnValueChangedListener(onValueChangeListener);
		npMonth.setOnValueChangedListener(onValueChangeListener);
		// contentView is an inherited field and is assigned above, before the base implementation
		// runs.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 更新最大天数
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 */
	private void updateMaxDays(int year, int month) {
		if (null == tempCalendar) {
			tempCalendar = Calendar.getInstance();
		}
		// Day 1 is set first so a lenient Calendar cannot roll over. If it still held day 31,
		// setting month 02 would normalise to early March and report 31 days instead of 28 or 29.
		tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
		tempCalendar.set(Calendar.YEAR, year);
		// Calendar months are 0-based, so the string "03" becomes 2.
		tempCalendar.set(Calendar.MONTH, month - 1);
		int maxDate = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rebuilt only when the length differs; going from month 01 to 03 (31 days each) leaves
		// the array and picker untouched.
		if (maxDate != this.days.length) {
			this.days = new String[maxDate];
			for (int index = 0; index < days.length; index++) {
				// Zero-pads single digits: index 8 gives "09", index 9 gives "10".
				days[index] = ((index < 9) ? "0" : "") + (index + 1);
			}
			// Clears the old labels before changing the range, so the picker is never left holding
			// an array whose length disagrees with its new bounds.
			npDay.setDisplayedValues(null);
			npDay.setMaxValue(days.length - 1);
			npDay.setMinValue(0);
			npDay.setDisplayedValues(days);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs here because the dialog's window exists once the fragment starts.
		initParams();
	}

	/**
	 * 设置dialog
	 */
	private void initParams() {
		Window window = getDialog().getWindow();
		if (null != window) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.BOTTOM;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
			window.setWindowAnimations(R.style.corner_popwindow_anim_style);
			// The immersive flags are applied on API 23 and above only.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				View decorView = window.getDecorView();
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				// Reapplies the same flags on every system UI visibility change, so the bars are
				// hidden again after they are revealed.
				decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
					}
				});
			}
		}
		// Back can cancel the dialog, but a touch outside it does not.
		this.setCancelable(true);
		getDialog().setCanceledOnTouchOutside(false);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Date currentDate = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(currentDate);
		int currentYear = c.get(Calendar.YEAR);
		// If the current year is Y, entries run from Y to Y + 19; setDefaultDate with an earlier
		// year gives a negative index.
		this.years = new String[20];
		for (int index = 0; index < this.years.length; index++) {
			this.years[index] = "" + currentYear++;
		}

		this.months = new String[12];
		for (int index = 0; index < this.months.length; index++) {
			this.months[index] = ((index < 9) ? "0" : "") + (index + 1);
		}

		// Sized for the current month; onCreateView resizes it to the selected year and month
		// anyway.
		this.days = new String[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
		for (int index = 0; index < this.days.length; index++) {
			this.days[index] = ((index < 9) ? "0" : "") + (index + 1);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel: {
			dismiss();
		}
			break;
		case R.id.tv_sure: {
			if (null != listener) {
				// Passes the zero-padded strings as shown, null for the two extra arguments and
				// seq last.
				listener.onDateSelected(years[npYear.getValue()], months[npMonth.getValue()], days[npDay.getValue()], null, null, seq);
			}
			dismiss();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置年月日
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 */
	public void setDefaultDate(int year, int month, int day) {
		if(null==this.years) {
			this.initData();
		}
		// Converts to picker indices. With years[0] = Y, setDefaultDate(Y + 2, 3, 5) gives 2, 2, 4. The
		// year list is built first if needed so that years[0] exists.
		this.year = year - Integer.parseInt(this.years[0]);
		this.month = month - 1;
		this.day = day - 1;
	}
	public int getSeq() {
		return seq;
	}

	/**
	 * The value stored here comes back unchanged as the last argument of onDateSelected.
	 */
	public void setType(int seq) {
		this.seq = seq;
	}

	public void setOnDateSelectedListener(DateNumberPickDialog.OnDateSelectedListener l) {
		listener = l;
	}
}
