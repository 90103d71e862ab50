/*
 * Maps the seek bar's progress range 0 to 20 onto speeds -10 to +10 by adding MIN_SPEED, and shows
 * the current value as text above the bar. Each drag step updates the text and reports an
 * unsettled value. Releasing the thumb goes through setSpeed, which clamps the value, moves the
 * bar, updates the text and reports the settled value.
 */
package com.c3733.sdk.core.ui2;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;

/**
 * Game speed slider from MIN_SPEED to MAX_SPEED (0 is the normal speed) with the value shown
 * above it. The SpeedListener gets (false, speed) while the thumb is dragged and (true, speed)
 * once a speed is chosen: the thumb released, or setSpeed called.
 */
public final class SpeedSlider extends BaseRelativeLayout implements SeekBar.OnSeekBarChangeListener {

	public static final int MIN_SPEED = -10;
	public static final int MAX_SPEED = 10;

	private SeekBar seekBar;
	private TextView valueView;
	/**
	 * Optional; every report is skipped while it is null.
	 */
	private SpeedListener callback;

	public SpeedSlider(Context context) {
		super(context);
	}

	public final void setTextColor(int color) {
		valueView.setTextColor(color);
	}

	public final void setCallback(SpeedListener callback) {
		this.callback = callback;
	}

	public final void setSpeed(int speed) {
		// Clamps first: setSpeed(15) becomes 10, which gives progress 20 and the text +10.
		speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
		// Progress is the speed minus MIN_SPEED, so speed -3 sets progress -3 + 10 = 7.
		seekBar.setProgress(speed - MIN_SPEED);
		showSpeed(speed);
		if (callback != null) {
			callback.onSpeedChanged(true, speed);
		}
	}

	private void showSpeed(int speed) {
		// Positive speeds get a plus sign, while zero and negative values print as they are, for
		// example -4.
		valueView.setText(speed > 0 ? "+" + speed : String.valueOf(speed));
	}

	@Override
	protected void initView(Context context) {
		valueView = SdkUtils.createTextView(context, "0", 0xFF333333, getPixelWith750(24));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(valueView, params);

		seekBar = new SeekBar(context);
		seekBar.setMax(MAX_SPEED - MIN_SPEED);
		// Starts at progress 10, which is speed 0 and matches the initial text "0".
		seekBar.setProgress(-MIN_SPEED);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, valueView.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(seekBar, params);
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected void initListeners() {
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// setProgress calls from code, including the one in setSpeed, arrive with fromUser false
		// and are ignored here, so setSpeed reports only once.
		if (fromUser) {
			showSpeed(progress + MIN_SPEED);
			if (callback != null) {
				callback.onSpeedChanged(false, progress + MIN_SPEED);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// Releasing sends the final position through setSpeed, so each drag ends with one settled
		// report after its unsettled ones.
		setSpeed(bar.getProgress() + MIN_SPEED);
	}
}
