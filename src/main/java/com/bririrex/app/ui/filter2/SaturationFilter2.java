package com.bririrex.app.ui.filter2;

import jp.co.cyberagent.android.gpuimage.bz;

/**
 * Saturation on the filter groups' -100..100 scale: 0 leaves the image as is, 100 doubles the
 * colour distance from grey, -100 turns it grey.
 */
public class SaturationFilter2 extends bz
{
  private float saturation;

  public void setSaturation(float value)
  {
    this.saturation = value;
    super.a(value / 100.0F);
  }

  @Override
  public void a()
  {
    super.a();
    setSaturation(this.saturation);
  }
}
