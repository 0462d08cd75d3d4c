/*
 * Reschedules itself every 30 ms on the owner's handler and redraws the owner each time, calling
 * tick only while fillFraction is exactly zero.
 */
package com.tellavio.instafake.funsta.views

internal class StatusProgressTicker(private val owner: StatusProgressView) : Runnable {
    override fun run() {
        owner.handler.postDelayed(this, 30L)
        if (owner.fillFraction == 0.0f) {
            owner.tick()
        }
        owner.invalidate()
    }
}
