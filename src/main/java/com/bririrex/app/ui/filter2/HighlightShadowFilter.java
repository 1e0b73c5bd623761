package com.bririrex.app.ui.filter2;

import jp.co.cyberagent.android.gpuimage.v;

public class HighlightShadowFilter extends v
{
  /**
   * Example: 50 gives 1.3, -100 gives 1.5 lowered to 0.5, and 1 itself gives 0.995.
   */
  @Override
  public void a(float value)
  {
    // Values above 1 raise the level, the rest lower it, both around the neutral 1.0
    super.a(value > 1.0F ? 1.0F + 0.006F * value : 1.0F - 0.005F * Math.abs(value));
  }

  @Override
  public void a()
  {
    super.a();
    // Resets to level 1.0, since 0 falls into the lowering branch with no change.
    a(0.0F);
  }
}
