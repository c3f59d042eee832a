/*
 * Supplies CreationExtras for view model creation, using the producer's result when one is given
 * and the activity's default extras when the producer is null.
 */
package com.talrator.teleprompter2.ui.show

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 稿件显示-页面布局 ShowActivity
 */
class CreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
