/*
 * Runnable that binds the 2D texture named by lookupTable[0] on texture unit 3. When the table
 * holds at least 4332 entries, it uploads the first 4332 as bytes. Its GL calls need a current
 * context on the running thread.
 */
package com.bririrex.app.ui.filter2;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

class LutTextureUploader
  implements Runnable
{
  final ColorAdjustFilter filter;

  LutTextureUploader(ColorAdjustFilter filter)
  {
    this.filter = filter;
  }

  @Override
  public void run()
  {
    GLES20.glActiveTexture(33987);
    GLES20.glBindTexture(3553, this.filter.lookupTable[0]);
    // 1083 x 1 RGBA texture, 4 bytes per texel
    if (this.filter.lookupTable.length >= 4332)
    {
      byte[] bytes = new byte[4332];
      for (int i = 0; i < 4332; i++) {
        bytes[i] = (byte)this.filter.lookupTable[i];
      }
      GLES20.glTexImage2D(3553, 0, 6408, 1083, 1, 0, 6408, 5121, ByteBuffer.wrap(bytes));
    }
  }
}
