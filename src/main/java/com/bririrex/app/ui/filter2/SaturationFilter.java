/*
 * Divides the incoming value by 150, so 75 becomes 0.5; a() reapplies 0.
 */
package com.bririrex.app.ui.filter2;

import jp.co.cyberagent.android.gpuimage.bz;

public class SaturationFilter extends bz
{
  @Override
  public void a(float value)
  {
    super.a(value / 150.0F);
  }

  @Override
  public void a()
  {
    super.a();
    a(0.0F);
  }
}
