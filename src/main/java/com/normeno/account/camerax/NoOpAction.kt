/*
 * Supplies a reusable callback that does nothing when invoked.
 */
package com.normeno.account.camerax

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
