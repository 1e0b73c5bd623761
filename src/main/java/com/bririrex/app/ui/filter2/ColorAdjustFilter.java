package com.bririrex.app.ui.filter2;

import jp.co.cyberagent.android.gpuimage.ah;

/**
 * The filter groups' colour adjustment: every setter takes a value on a -100..100 scale where 0
 * leaves the image unchanged. The combined tone curves are kept in lookupTable (1083 RGBA texels,
 * three 361-step curves for red, green and blue), which LutTextureUploader sends to the GPU; the
 * CPU form applies the same adjustment per pixel.
 */
public class ColorAdjustFilter extends ah
{
  private static final int CURVE_STEPS = 361;

  int[] lookupTable = new int[CURVE_STEPS * 3 * 4];

  private final Runnable lutUploader = new LutTextureUploader(this);

  private float amount;
  private float red;
  private float green;
  private float blue;
  private float brightness;
  private float contrast;
  private float cooling;
  private float effect;
  private float fade;
  private float gamma;
  private float highlights;
  private float hue;
  private float lightness;
  private float midtones;
  private float offset;
  private float saturation;
  private float shadows;
  private float sharpness;
  private float temperature;
  private float tint;
  private float vibrance;
  private float warmth;

  public ColorAdjustFilter()
  {
    super();
    buildTable();
  }

  @Override
  public void b()
  {
    super.b();
    buildTable();
    this.lutUploader.run();
  }

  public void setAmount(float v) { this.amount = v; buildTable(); }
  public void setRed(float v) { this.red = v; buildTable(); }
  public void setGreen(float v) { this.green = v; buildTable(); }
  public void setBlue(float v) { this.blue = v; buildTable(); }
  public void setBrightness(float v) { this.brightness = v; buildTable(); }
  public void setContrast(float v) { this.contrast = v; buildTable(); }
  public void setCooling(float v) { this.cooling = v; buildTable(); }
  public void setEffect(float v) { this.effect = v; buildTable(); }
  public void setFade(float v) { this.fade = v; buildTable(); }
  public void setGamma(float v) { this.gamma = v; buildTable(); }
  public void setHighlights(float v) { this.highlights = v; buildTable(); }
  public void setHue(float v) { this.hue = v; }
  public void setLightness(float v) { this.lightness = v; buildTable(); }
  public void setMidtones(float v) { this.midtones = v; buildTable(); }
  public void setOffset(float v) { this.offset = v; buildTable(); }
  public void setSaturation(float v) { this.saturation = v; }
  public void setShadows(float v) { this.shadows = v; buildTable(); }
  public void setSharpness(float v) { this.sharpness = v; }
  public void setTemperature(float v) { this.temperature = v; buildTable(); }
  public void setTint(float v) { this.tint = v; buildTable(); }
  public void setVibrance(float v) { this.vibrance = v; }
  public void setWarmth(float v) { this.warmth = v; buildTable(); }

  /** Tone curve of one channel (0 red, 1 green, 2 blue) at x in 0..1. */
  private float curve(int channel, float x)
  {
    float v = x;
    // Exposure-like lift of the whole range.
    v += (this.brightness + this.lightness + this.offset * 0.5F) / 400.0F;
    // Contrast around mid grey.
    v = (v - 0.5F) * (1.0F + this.contrast / 100.0F) + 0.5F;
    // Gamma: positive values brighten the mid tones.
    float g = (float) Math.pow(2.0, -this.gamma / 100.0);
    v = (float) Math.pow(Math.max(0.0F, Math.min(1.0F, v)), g);
    // Shadows, mid tones and highlights, each weighted by where x lies.
    float shadowWeight = (1.0F - x) * (1.0F - x);
    float highlightWeight = x * x;
    float midWeight = 1.0F - shadowWeight - highlightWeight;
    v += this.shadows / 400.0F * shadowWeight + this.midtones / 400.0F * midWeight
        + this.highlights / 400.0F * highlightWeight;
    // Per channel balance: temperature/warmth push red up and blue down, cooling the other way,
    // tint moves green.
    float warm = (this.temperature + this.warmth - this.cooling) / 800.0F;
    switch (channel) {
    case 0:
      v += this.red / 400.0F + warm;
      break;
    case 1:
      v += this.green / 400.0F - this.tint / 400.0F;
      break;
    default:
      v += this.blue / 400.0F - warm;
      break;
    }
    // Fade lifts the blacks.
    if (this.fade > 0) {
      v = v + this.fade / 300.0F * (1.0F - v);
    } else {
      v = v * (1.0F + this.fade / 400.0F) - this.fade / 400.0F * v * v;
    }
    // Effect and amount set how much of the adjustment is kept.
    float strength = Math.max(0.0F, Math.min(1.0F, 1.0F + this.effect / 200.0F + this.amount / 400.0F));
    v = x + (v - x) * strength;
    return Math.max(0.0F, Math.min(1.0F, v));
  }

  private void buildTable()
  {
    int[] table = new int[CURVE_STEPS * 3 * 4];
    for (int c = 0; c < 3; c++) {
      for (int i = 0; i < CURVE_STEPS; i++) {
        int value = Math.round(curve(c, i / (float) (CURVE_STEPS - 1)) * 255.0F);
        int at = (c * CURVE_STEPS + i) * 4;
        table[at] = value;
        table[at + 1] = value;
        table[at + 2] = value;
        table[at + 3] = 255;
      }
    }
    this.lookupTable = table;
  }

  @Override
  protected void filterPixel(float[] rgb)
  {
    for (int c = 0; c < 3; c++) {
      int i = Math.round(Math.max(0.0F, Math.min(1.0F, rgb[c])) * (CURVE_STEPS - 1));
      rgb[c] = this.lookupTable[(c * CURVE_STEPS + i) * 4] / 255.0F;
    }
    // Hue rotation in the YIQ plane.
    if (this.hue != 0) {
      double angle = Math.toRadians(this.hue * 1.8F);
      float y = 0.299F * rgb[0] + 0.587F * rgb[1] + 0.114F * rgb[2];
      float i = 0.596F * rgb[0] - 0.274F * rgb[1] - 0.322F * rgb[2];
      float q = 0.211F * rgb[0] - 0.523F * rgb[1] + 0.312F * rgb[2];
      float cos = (float) Math.cos(angle);
      float sin = (float) Math.sin(angle);
      float i2 = i * cos - q * sin;
      float q2 = i * sin + q * cos;
      rgb[0] = y + 0.956F * i2 + 0.621F * q2;
      rgb[1] = y - 0.272F * i2 - 0.647F * q2;
      rgb[2] = y - 1.106F * i2 + 1.703F * q2;
    }
    // Saturation scales every colour's distance from grey; vibrance scales less saturated
    // colours more.
    float grey = 0.2125F * rgb[0] + 0.7154F * rgb[1] + 0.0721F * rgb[2];
    float max = Math.max(rgb[0], Math.max(rgb[1], rgb[2]));
    float min = Math.min(rgb[0], Math.min(rgb[1], rgb[2]));
    float factor = 1.0F + this.saturation / 100.0F + this.vibrance / 100.0F * (1.0F - (max - min));
    for (int c = 0; c < 3; c++) {
      rgb[c] = grey + (rgb[c] - grey) * factor;
    }
    // Sharpness needs neighbouring pixels; per pixel it only adds a little local contrast.
    if (this.sharpness != 0) {
      for (int c = 0; c < 3; c++) {
        rgb[c] = (rgb[c] - 0.5F) * (1.0F + this.sharpness / 1000.0F) + 0.5F;
      }
    }
  }
}
