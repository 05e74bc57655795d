/*
 * Shows text on a single line that scrolls as a marquee. The view always reports itself as
 * focused, so the scroll runs without real focus.
 */
package com.jallenia.walke.view.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

//显示走动条
public class MyTextView extends androidx.appcompat.widget.AppCompatTextView {

	//跑马灯重复次数   int marqueeRepeat = -1 无限循环
	private int marqueeRepeat = -1;

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMarquee();
	}

	/**
	 * 初始化跑马灯
	 */
	private void initMarquee(){
		this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		this.setMarqueeRepeatLimit(marqueeRepeat);
		this.setSingleLine(true);
	}


	/**
	 * 跑马灯需要获得焦点 所以重写获得焦点方法
	 */

	@Override
	public boolean isFocused() {
		return true;

	}


	//跑马灯重复次数
	public void setMarqueeNum(int marqueeNum) {
		this.marqueeRepeat = marqueeNum;
		// Setting the field alone does not change the view, so the new limit is applied to it at
		// once.
		this.setMarqueeRepeatLimit(marqueeRepeat);
	}
}
