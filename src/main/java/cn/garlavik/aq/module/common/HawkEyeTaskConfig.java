/*
 * Holds the settings for one analysis task: a duration that defaults to 1, a playout count that
 * defaults to 100, and an engine. The engine stays null until a caller sets it.
 */
package cn.garlavik.aq.module.common;

import androidx.annotation.Keep;

import app.ui.HawkEyeTaskConfigCompanion;

import java.io.Serializable;

@Keep
public final class HawkEyeTaskConfig implements Serializable {

  private static final long serialVersionUID = 89;

  public static final HawkEyeTaskConfigCompanion Companion = new HawkEyeTaskConfigCompanion();

  private int duration = 1;

  private Engine engine;

  /**
   * The int field accepts any value, including zero or negative ones; this class applies no
   * bounds.
   */
  private int playout = 100;

  public HawkEyeTaskConfig() {
  }

  public final int getDuration() {
    return this.duration;
  }

  public final Engine getEngine() {
    return this.engine;
  }

  public final int getPlayout() {
    return this.playout;
  }

  public final void setDuration(int duration) {
    this.duration = duration;
  }

  public final void setEngine(Engine engine) {
    this.engine = engine;
  }

  public final void setPlayout(int playout) {
    this.playout = playout;
  }
}
