@file:JvmName("CoroutineScopes")

package app.animation

import cn.garlavik.lib.base.extend.applicationScope
import kotlinx.coroutines.CoroutineScope

/**
 * The scope for work that outlives any one screen: engine loops, network answers handed back to
 * the UI. It is the one application-wide scope, created on first use; callers pick the dispatcher
 * when they launch.
 */
val scope: CoroutineScope
    get() = applicationScope

/**
 * The application-wide scope, for work started on the main thread at start-up or on an engine's
 * output.
 */
fun mainScope(): CoroutineScope = applicationScope

/**
 * The application-wide scope, for work a screen starts but that must finish after the screen is
 * gone.
 */
fun appScope(): CoroutineScope = applicationScope
