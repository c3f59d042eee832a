package com.talrator.teleprompter2.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The [CreationExtras] from [extrasProducer] if it returns any; otherwise the
 * activity's default creation extras.
 */
public class DefaultViewModelCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A supplied producer's result always wins. Without a producer, the activity's default
        // extras are used.
        val savedExtras = extrasProducer?.invoke()
        return savedExtras ?: activity.defaultViewModelCreationExtras
    }
}
