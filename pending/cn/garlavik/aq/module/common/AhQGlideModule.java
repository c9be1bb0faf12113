package cn.garlavik.aq.module.common;

import android.content.Context;

import app.game.SgfGame;

import app.ui.DialogHelper;

import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.guess.ProPredictGame;

import com.bumptech.glide.b;
import com.bumptech.glide.c;
import com.bumptech.glide.l_2;

import game.go.Game;

import java.io.InputStream;

/**
 * Four model classes are each registered to produce an InputStream, each with its own DialogHelper
 * argument; keep type and argument paired when editing.
 */
public final class AhQGlideModule extends c {
  @Override
  public final void g0(Context context, b builder, l_2 registry) {
    registry.a(ProPredictGame.class, InputStream.class, new DialogHelper(4));
    registry.a(SgfGame.class, InputStream.class, new DialogHelper(5));
    registry.a(Game.class, InputStream.class, new DialogHelper(2));
    registry.a(HawkEyeTask.class, InputStream.class, new DialogHelper(3));
  }
}
