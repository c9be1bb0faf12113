/*
 * Lets Glide take game and task objects as load models by registering, for each of four model
 * classes, a loader factory that yields an InputStream. Glide finds this module through its
 * annotation at build time and calls registerComponents once while it sets up. The four factories
 * are all instances of one helper class and differ only in the integer passed to it.
 */
package cn.garlavik.aq.module.common;

import android.content.Context;

import app.game.SgfGame;

import app.ui.DialogHelper;

import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.guess.ProPredictGame;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import game.go.Game;

import java.io.InputStream;

@GlideModule
public final class AhQGlideModule extends AppGlideModule {
  @Override
  public final void registerComponents(Context context, Glide glide, Registry registry) {
    // append puts each factory after any factory already registered for the same model and data
    // types, so those earlier ones are tried first.
    registry.append(ProPredictGame.class, InputStream.class, new DialogHelper(4));
    registry.append(SgfGame.class, InputStream.class, new DialogHelper(5));
    registry.append(Game.class, InputStream.class, new DialogHelper(2));
    registry.append(HawkEyeTask.class, InputStream.class, new DialogHelper(3));
  }
}
