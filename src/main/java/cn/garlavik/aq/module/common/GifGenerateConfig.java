/*
 * Collects the options for rendering a game as a GIF: frame interval, output size, resolution, one
 * of three themes, and whether to draw only the board. The defaults are a 540 by 660 frame,
 * interval 1000, resolution 1 and the monochrome theme.
 */
package cn.garlavik.aq.module.common;

import androidx.annotation.Keep;

import app.ui.GifGenerateConfigCompanion;

import java.io.Serializable;

/**
 * The class declares no serialVersionUID, so Java computes one from its structure, and adding or
 * changing fields makes previously serialized copies unreadable.
 */
@Keep
public final class GifGenerateConfig implements Serializable {

  public static final GifGenerateConfigCompanion Companion = new GifGenerateConfigCompanion();
  /**
   * The theme field holds one of these three codes; its default of 0 selects THEME_MONOCHROME.
   */
  public static final int THEME_MONOCHROME = 0;
  public static final int THEME_CARTOON = 1;
  public static final int THEME_LIGHT = 2;

  private int frameInterval = 1_000;
  private int height = 660;
  private int resolution = 1;
  private int theme;
  private int width = 540;
  private boolean isOnlyBoard;

  public GifGenerateConfig() {
  }

  public final int getFrameInterval() {
    return this.frameInterval;
  }

  public final int getHeight() {
    return this.height;
  }

  public final int getResolution() {
    return this.resolution;
  }

  public final int getTheme() {
    return this.theme;
  }

  public final int getWidth() {
    return this.width;
  }

  public final boolean isOnlyBoard() {
    return this.isOnlyBoard;
  }

  public final void setFrameInterval(int frameInterval) {
    this.frameInterval = frameInterval;
  }

  public final void setHeight(int height) {
    this.height = height;
  }

  public final void setOnlyBoard(boolean isOnlyBoard) {
    this.isOnlyBoard = isOnlyBoard;
  }

  public final void setResolution(int resolution) {
    this.resolution = resolution;
  }

  public final void setTheme(int theme) {
    this.theme = theme;
  }

  public final void setWidth(int width) {
    this.width = width;
  }
}
