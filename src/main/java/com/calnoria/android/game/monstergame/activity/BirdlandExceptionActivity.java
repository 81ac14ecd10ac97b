package com.calnoria.android.game.monstergame.activity;

import com.firegnom.rat.ExceptionActivity;

import garteto.server.ServerApi;

/**
 * Every hook of ExceptionActivity is overridden with a fixed answer: false or null. A sent report
 * goes to the crash server through ServerApi.reportError.
 */
public class BirdlandExceptionActivity extends ExceptionActivity {
  @Override
  public boolean a() {
    return false;
  }

  @Override
  public String b() {
    return null;
  }

  @Override
  public String c() {
    return null;
  }

  @Override
  public String d() {
    return null;
  }

  @Override
  public String e() {
    return null;
  }

  @Override
  protected void sendReport(String stackTrace) {
    ServerApi.reportError(stackTrace, this);
  }
}
