/*
 * Draws a spinner of three rings of gradient dots drifting outward from an inner orbit to the edge
 * while the pattern rotates. A Runnable on a main-looper Handler steps the shared rotation and
 * progress about every 30 ms and invalidates. onDraw renders from those values and from the sizes
 * onMeasure takes from the width.
 */
package com.tellavio.instafake.funsta.views

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

class DotSpinnerView(context: Context) : View(context) {
    private var size = 0

    private var radius = 0f

    private var orbitRadius = 0f

    private var dotRadius = 0f

    private val paint = Paint()

    private var running = false

    private var rotation = 0.0f

    private var progress = 0.0f

    private var dotCount = 25

    private val handler = Handler(Looper.getMainLooper())

    private val ticker = SpinnerTicker()

    private inner class SpinnerTicker : Runnable {
        // Checking running before scheduling lets a tick already in flight end the chain after
        // stopTicker. Otherwise the posted block reschedules the ticker, then adds 1.5 degrees of
        // rotation and 0.4 px of progress.
        override fun run() {
            if (running) {
                val owner = this@DotSpinnerView
                val ticker = this@SpinnerTicker
                owner.post {
                    try {
                        owner.handler.postDelayed(ticker, 30L)
                        owner.rotation += 1.5f
                        owner.progress += 0.4f
                        owner.invalidate()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    // Draws one ring of dots pushed outward by phase; the dots shrink as they move and fade in and out at both ends.
    private fun drawDots(radius: Float, dotRadius: Float, phase: Float, canvas: Canvas?) {
        val evaluator = ArgbEvaluator()
        // The dotRadius parameter receives orbitRadius, so arc is the percent of the outward
        // travel covered. Radius 300, orbit 200 and phase 95 give arc 95, dots at 5 percent of
        // full size and alpha 127.
        val arc = 100 * phase / (radius - dotRadius)
        val currentDotRadius = this.dotRadius * ((100 - arc) / 100)
        val alpha = when {
            arc <= 10 -> {
                (arc * 10 * 255 / 100.0).toInt()
            }
            arc >= 90 -> {
                ((100 - arc) * 10 * 255 / 100.0).toInt()
            }
            else -> 255
        }

        for (i in 0..dotCount) {
            val theta = i.toFloat() / dotCount * (2 * Math.PI)
            val dotX = size / 2 + (dotRadius + phase) * cos(theta)
            val dotY = size / 2 + (dotRadius + phase) * sin(theta)
            // The colour constants carry no alpha byte, so the alpha computed above is set on the
            // next line, after the hue is blended by the dot's position around the ring.
            paint.color = evaluator.evaluate(
                i / dotCount.toFloat(),
                0xB33394,
                0xF26327,
            ) as Int
            paint.alpha = alpha.coerceAtMost(0xFF)
            canvas?.drawCircle(dotX.toFloat(), dotY.toFloat(), currentDotRadius, paint)
        }
    }

    // Draws three rings spaced a third of the travel apart, rotated by the current angle.
    private fun drawFrame(canvas: Canvas?) {
        // Progress wraps once it passes the travel, radius minus orbitRadius. Offsets of a third
        // and two thirds of the travel, taken modulo the travel, space the rings evenly: travel
        // 100 and progress 80 give phases 80, 13.3 and 46.7.
        if (orbitRadius + progress > radius) progress = 0f

        val outerTrav = radius - orbitRadius
        canvas?.save()
        canvas?.rotate(rotation, radius, radius)
        drawDots(radius, orbitRadius, progress, canvas)
        drawDots(radius, orbitRadius, (progress + 1f * outerTrav / 3) % outerTrav, canvas)
        drawDots(radius, orbitRadius, (progress + outerTrav / 3 * 2) % outerTrav, canvas)
        canvas?.restore()
    }

    private fun init() {
        setBackgroundColor(Color.TRANSPARENT)
        paint.color = Color.RED
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        startTicker()
    }

    private fun startTicker() {
        // Clearing first keeps a single chain of ticks, so repeated starts do not speed up the
        // animation.
        stopTicker()
        running = true
        handler.post(ticker)
    }

    private fun stopTicker() {
        running = false
        handler.removeCallbacks(ticker)
        handler.removeCallbacksAndMessages(null)
    }

    fun startAnimation() {
        startTicker()
    }

    fun stopAnimation() {
        stopTicker()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawFrame(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A 600 px width gives radius 300, orbit 200 and 9.6 px dots, and the height plays no
        // part.
        size = measuredWidth
        radius = size / 2f
        orbitRadius = radius - radius / 3
        dotRadius = size * 0.016f
    }

    /**
     * Runs after the property initializers above, so handler and ticker exist when the ticker
     * starts.
     */
    init {
        init()
    }
}
