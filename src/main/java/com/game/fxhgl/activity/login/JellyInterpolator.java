/*
 * Maps animation progress to a decaying sine plus one: 0 at input 0, then it overshoots and
 * wobbles around 1, repeating every factor of input.
 */
package com.game.fxhgl.activity.login;

import android.view.animation.LinearInterpolator;

/**
 * 果冻回弹效果的插值器
 */
public class JellyInterpolator extends LinearInterpolator {
    private float factor;

    public JellyInterpolator() {
        this.factor = 0.15f;
    }


    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input)
                * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
