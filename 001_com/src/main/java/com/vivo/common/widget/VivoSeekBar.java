/*
 * A seek bar built on AbsSeekBar whose shorter constructors chain to the three-argument one,
 * supplying a null attribute set and a default style found at runtime, and which declares a
 * change-listener interface typed to VivoSeekBar.
 */
package com.vivo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsSeekBar;

import com.vivo.util.ReflectionUtils;

public class VivoSeekBar
  extends AbsSeekBar
{
  public VivoSeekBar(Context context)
  {
    this(context, null);
  }
  
  public VivoSeekBar(Context context, AttributeSet attrs)
  {
    // The default style is the resource id that ReflectionUtils looks up by the name seekBarStyle.
    this(context, attrs, ReflectionUtils.getVivoInternalAttrResId("seekBarStyle"));
  }
  
  public VivoSeekBar(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {}
  
  public static abstract interface OnSeekBarChangeListener
  {
    public abstract void onProgressChanged(VivoSeekBar seekBar, int progress, boolean fromUser);
    
    public abstract void onStartTrackingTouch(VivoSeekBar seekBar);
    
    public abstract void onStopTrackingTouch(VivoSeekBar seekBar);
  }
}
