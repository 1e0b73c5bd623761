/*
 * Maps input v to (v + 100) / 100, so 0 gives 1.0; a() reapplies 0 after super.a().
 */
package com.bririrex.app.ui.filter2;

import jp.co.cyberagent.android.gpuimage.bw;

public class ContrastFilter extends bw
{
  @Override
  public void a(float value)
  {
    super.a((value + 100.0F) / 100.0F);
  }

  @Override
  public void a()
  {
    super.a();
    a(0.0F);
  }
}
