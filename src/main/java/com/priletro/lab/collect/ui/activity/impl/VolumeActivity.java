/*
 * Lets the user set a volume level on a seek bar with a text tip that follows the thumb. Progress
 * changes are copied into the shared static FFmpegUtils.volumeSize. Releasing the thumb sends it
 * with SocketHelper.volumeChange, and each resume restores the bar from that static.
 */
package com.priletro.lab.collect.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.collect.util.FFmpegUtils;
import com.priletro.lab.collect.util.socket.SocketHelper;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.SizeUtils;

public class VolumeActivity extends BaseActivity {

    private SeekBar mSeekBar ;
    private TextView mSeekBarTip ;
    private double fDensity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume);
    }

    @Override
    public void initViews() {
        mSeekBarTip = findViewById(R.id.volumeSeekBarTip) ;
        mSeekBar = findViewById(R.id.volumeSeekBar) ;
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateProgress();
                FFmpegUtils.volumeSize = mSeekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The flag is cleared before sending, so further releases send nothing until
                // something else sets it true again.
                if (FFmpegUtils.isSocketFinish) {
                    FFmpegUtils.isSocketFinish =false ;
                    SocketHelper.getInstance().volumeChange(FFmpegUtils.volumeSize);
                }

            }
        });
    }

    @Override
    public void initData() {
        DisplayMetrics displaysMetrics = getResources().getDisplayMetrics() ;
        double width = displaysMetrics.widthPixels ;
        // With width 1080 and dp2px(40) giving 120, fDensity is (1080 - 120) / 10 = 96, so
        // progress 3 places the tip at 288 + 7 = 295.
        fDensity = (width - SizeUtils.dp2px(40)) / 10 ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needs initViews to have set mSeekBar; a changed value here fires onProgressChanged,
        // which writes the same value back.
        mSeekBar.setProgress(FFmpegUtils.volumeSize);
        showProgress();
    }

    private void showProgress() {
        int progress = mSeekBar.getProgress() ;
        mSeekBarTip.setText(progress + "");
        int x = (int) (progress * fDensity);
        mSeekBarTip.setX(x + 7);
    }

    private void updateProgress() {
        mSeekBarTip.setText(mSeekBar.getProgress() + "");
        // While dragging, the tip follows the thumb drawable's left bound, shifted 7 pixels.
        int x = mSeekBar.getThumb().getBounds().left ;
        mSeekBarTip.setX(x + 7);
    }
}
