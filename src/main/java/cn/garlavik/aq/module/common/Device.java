/*
 * Holds one installation's activation record as a Bmob cloud object, with string fields for the
 * hardware, activation code, phone number, app version, signature and integrity, and integer
 * dangerous and state values. The class defines no validation or logic of its own; callers fill it
 * through the setters and the Bmob base class takes care of storing it. The bit constants and the
 * state constants give callers fixed values to write into the two int fields.
 */
package cn.garlavik.aq.module.common;

import cn.bmob.v3.BmobObject;

import app.ui.DeviceCompanion;

public final class Device extends BmobObject {

  public static final DeviceCompanion Companion = new DeviceCompanion();
  /**
   * A fixed serialVersionUID keeps earlier serialized copies readable across builds as long as the
   * field layout stays compatible.
   */
  private static final long serialVersionUID = 42;

  /**
   * Each D_ constant is a distinct single bit from bit 0 to bit 10, declared out of order, so they
   * can be OR-ed into one mask; for example, D_R | D_X = 1 | 4 = 5.
   */
  public static final int D_E = 1 << 6;
  public static final int D_R = 1 << 0;
  public static final int D_X = 1 << 2;
  public static final int D_S = 1 << 1;
  public static final int D_D = 1 << 3;
  public static final int D_P = 1 << 5;
  public static final int D_A = 1 << 4;
  public static final int D_C = 1 << 8;
  public static final int D_L = 1 << 7;
  public static final int D_V = 1 << 10;
  public static final int D_O = 1 << 9;

  /**
   * STATE_ values are plain codes rather than bits; an int field left unset holds 0, which equals
   * STATE_E.
   */
  public static final int STATE_B = 1;
  public static final int STATE_C = 7;
  public static final int STATE_E = 0;


  private String hardware;
  /**
   * 激活码
   */
  private String activationCode;
  /**
   * 手机号
   */
  private String phoneNumber;
  /**
   * 应用版本号
   */
  private String appVersion;
  private String signature;
  /**
   * 危险状态
   */
  private int dangerous;
  /**
   * 状态
   */
  private int state;
  /**
   * This is the only field with a non-null default; every other string stays null until it is set.
   */
  private String app = "app";
  private String integrity;

  public Device() {
  }

  public final String getActivationCode() {
    return this.activationCode;
  }

  public final String getApp() {
    return this.app;
  }

  public final String getAppVersion() {
    return this.appVersion;
  }

  public final int getDangerous() {
    return this.dangerous;
  }

  public final String getHardware() {
    return this.hardware;
  }

  public final String getIntegrity() {
    return this.integrity;
  }

  public final String getPhoneNumber() {
    return this.phoneNumber;
  }

  public final String getSignature() {
    return this.signature;
  }

  public final int getState() {
    return this.state;
  }

  public final void setActivationCode(String activationCode) {
    this.activationCode = activationCode;
  }

  public final void setApp(String app) {
    this.app = app;
  }

  public final void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public final void setDangerous(int dangerous) {
    this.dangerous = dangerous;
  }

  public final void setHardware(String hardware) {
    this.hardware = hardware;
  }

  public final void setIntegrity(String integrity) {
    this.integrity = integrity;
  }

  public final void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public final void setSignature(String signature) {
    this.signature = signature;
  }

  public final void setState(int state) {
    this.state = state;
  }
}
