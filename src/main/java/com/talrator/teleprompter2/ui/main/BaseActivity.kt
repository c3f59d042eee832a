package com.talrator.teleprompter2.ui.main

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's Hilt activities. */
abstract class BaseActivity : AppCompatActivity()
