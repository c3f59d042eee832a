/*
 * A dialog that lets the user connect to a BLE device and reports the choice back to
 * ViewMainActivity. A factory stores either one device name or a list of names in the arguments,
 * so the dialog can be rebuilt after recreation. onCreateDialog reads those arguments to choose
 * between a single-choice list and a confirm prompt.
 */
package com.talrator.teleprompter2.ui.main

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.talrator.teleprompter2.R

/**
 * BLE 连接对话框 Fragment。
 *
 * - 单个设备名: 二次确认 (点连接 → 连接)
 * - 设备列表: 列表单选
 */
class BleConnectDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "BleConnectDialogFragment"
        private const val ARG_NAME = "name"
        private const val ARG_NAMES = "names"

        /**
         * Builds the confirm-prompt form; the name is shown in the message.
         */
        fun newInstance(name: String): BleConnectDialogFragment {
            return BleConnectDialogFragment().apply {
                arguments = Bundle().apply { putString(ARG_NAME, name) }
            }
        }

        /**
         * Builds the list form; the tapped row's index is passed back, so it matches the order of
         * names.
         */
        fun newInstance(names: ArrayList<String>): BleConnectDialogFragment {
            return BleConnectDialogFragment().apply {
                arguments = Bundle().apply { putStringArrayList(ARG_NAMES, names) }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val names = arguments?.getStringArrayList(ARG_NAMES)
        val name = arguments?.getString(ARG_NAME)
        // A non-empty list wins over a name; an empty or absent list falls back to the prompt,
        // showing an empty name when none was stored.
        return if (!names.isNullOrEmpty()) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.ble_dev_list)
                .setItems(names.toTypedArray()) { _, which ->
                    (activity as? ViewMainActivity)?.onBleDeviceChosen(which)
                }
                .setNegativeButton(R.string.ble_cancel, null)
                .create()
        } else {
            // Tapping connect calls the host only when it is a ViewMainActivity; otherwise the
            // dialog just closes.
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.ble_dev_list)
                .setMessage(getString(R.string.ble_find_dev, name ?: ""))
                .setPositiveButton(R.string.ble_connect) { _, _ ->
                    (activity as? ViewMainActivity)?.onBleConnectConfirmed()
                }
                .setNegativeButton(R.string.ble_cancel, null)
                .create()
        }
    }
}
