package com.talrator.teleprompter2.viewmodel

/**
 * Direction codes compared by value, so the two must stay distinct.
 */
const val BLE_TURN_UP = 0
const val BLE_TURN_DOWN = 1
