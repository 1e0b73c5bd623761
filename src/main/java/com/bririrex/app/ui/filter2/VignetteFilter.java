package com.bririrex.app.ui.filter2;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.ah;

/**
 * Darkens the corners: the vignette starts at vignetteStart and is full black at vignetteEnd, both
 * given on the -100..100 scale the filter groups use (mapped to a 0..1 distance from the image's
 * centre).
 */
public class VignetteFilter extends ah
{
  private static final String FRAGMENT_SHADER = "precision highp float;\n"
      + "varying highp vec2 textureCoordinate;\n"
      + "uniform sampler2D inputImageTexture;\n"
      + "uniform highp float vignetteStart;\n"
      + "uniform highp float vignetteEnd;\n"
      + "void main()\n"
      + "{\n"
      + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
      + "    lowp float d = distance(textureCoordinate, vec2(0.5, 0.5));\n"
      + "    lowp float percent = smoothstep(vignetteStart, vignetteEnd, d);\n"
      + "    gl_FragColor = vec4(mix(color.rgb, vec3(0.0), percent), color.a);\n"
      + "}";

  private static final String VERTEX_SHADER = "attribute vec4 position;\n"
      + "attribute vec4 inputTextureCoordinate;\n"
      + "varying vec2 textureCoordinate;\n"
      + "void main()\n"
      + "{\n"
      + "    gl_Position = position;\n"
      + "    textureCoordinate = inputTextureCoordinate.xy;\n"
      + "}";

  private int startLocation;
  private int endLocation;
  private float vignetteStart = 0.3F;
  private float vignetteEnd = 0.75F;

  public VignetteFilter()
  {
    super(VERTEX_SHADER, FRAGMENT_SHADER);
  }

  @Override
  public void a()
  {
    super.a();
    this.startLocation = GLES20.glGetUniformLocation(m(), "vignetteStart");
    this.endLocation = GLES20.glGetUniformLocation(m(), "vignetteEnd");
  }

  @Override
  public void b()
  {
    super.b();
    a(this.startLocation, this.vignetteStart);
    a(this.endLocation, this.vignetteEnd);
  }

  /** -100..100 mapped to a distance 0..1 from the centre. */
  private static float toDistance(float value)
  {
    return (value + 100.0F) / 200.0F;
  }

  public void setVignetteStart(float value)
  {
    this.vignetteStart = toDistance(value);
    a(this.startLocation, this.vignetteStart);
  }

  public void setVignetteEnd(float value)
  {
    this.vignetteEnd = toDistance(value);
    a(this.endLocation, this.vignetteEnd);
  }
}
