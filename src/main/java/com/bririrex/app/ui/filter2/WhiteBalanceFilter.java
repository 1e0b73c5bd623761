/*
 * Turns a slider value into a colour temperature: -50 gives 2000 + 4204 * 0.5 = 4102, and a()
 * reapplies 0, giving 6504.
 */
package com.bririrex.app.ui.filter2;

import jp.co.cyberagent.android.gpuimage.cu;

public class WhiteBalanceFilter extends cu
{
  @Override
  public void a(float value)
  {
    // Positive values map to 6504..23000, negative ones to 2000..6204
    super.a(value >= 0.0F ? 6504.0F + 16496.0F * (value / 100.0F) : 2000.0F + 4204.0F * ((value + 100.0F) / 100.0F));
  }

  @Override
  public void a()
  {
    super.a();
    a(0.0F);
  }
}
