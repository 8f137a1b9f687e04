/*
 * Countdown timer that disables a button and shows the remaining whole seconds on each tick, then
 * makes the button clickable again with its label restored when time runs out.
 */
package com.obraria.android.util;

import android.os.CountDownTimer;
import android.widget.Button;

public class CodeCountDownTimer extends CountDownTimer
{
    Button button;

    public CodeCountDownTimer(Button button, long millisInFuture,
                              long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onFinish()
    {
        button.setText("获取验证码");
        button.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        button.setClickable(false);
        // Integer division truncates, so 59,999 ms shows "59s".
        button.setText((millisUntilFinished / 1000) + "s");
    }
}
