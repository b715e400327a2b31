/*
 * Shows a bottom-aligned dialog with gallery, camera and finish buttons, and forwards each tap to
 * one ChoicePhotoListener. The constructor inflates the layout, sizes the window and wires the
 * buttons before any listener exists, so addChoiceListener must be called before the user taps.
 * With no listener set, taps and cancels do nothing. Cancelling the dialog, for example with back,
 * reaches onCancel, while the finish button calls onDismiss; no path here closes the dialog
 * itself.
 */
package com.velnerel.wochu.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.velnerel.wochu.R
import com.velnerel.wochu.utils.CropImageUtils

/**
 * 选择照片对话框
 *
 */

class ChoicePhotosDialog(val activity: Activity) : Dialog(activity), View.OnClickListener {

    private lateinit var cropImageUtils: CropImageUtils
    var listener: ChoicePhotoListener? = null
    init {

        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_choice_photo, null)
        //设置具体布局
        setContentView(contentView)
        //获取当前window属性
        val win = this.window
        // Swaps the default window background for an empty drawable, so only the inflated layout's
        // own background shows.
        win!!.setBackgroundDrawable(BitmapDrawable())

        val windowManager = activity.windowManager
        val attributes = win.attributes

        win.setGravity(Gravity.BOTTOM)
        val d = windowManager.defaultDisplay // 获取屏幕宽高
        // The width is the display width times 0.93, truncated: a 1080-pixel display gives 1004.4,
        // stored as 1004.
        attributes.width = (d.width * 0.93).toInt() // 宽度设置为屏幕的*0.93
        // Assigning the attributes back is what applies the new width to the window.
        win.attributes = attributes

        val btnOpenAlbum = findViewById<View>(R.id.btn_photo_gallery) as Button
        btnOpenAlbum.setOnClickListener(this)
        val btnOpenCamera = findViewById<View>(R.id.btn_photo_camera) as Button
        btnOpenCamera.setOnClickListener(this)
        val btnFinish = findViewById<View>(R.id.btn_finish) as Button
        btnFinish.setOnClickListener(this)

        cropImageUtils = CropImageUtils(activity)

        this.setOnCancelListener(object : DialogInterface.OnCancelListener {

            override fun onCancel(di: DialogInterface) {
                if (listener != null) {
                    listener!!.onCancel()
                }
            }
        })
    }

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // Ids other than the three buttons fall through to the empty branch.
        when (v.id) {

            R.id.btn_photo_camera -> if (listener != null) {
                listener!!.openCamera()
            }

            R.id.btn_photo_gallery -> if (listener != null) {
                listener!!.openAlbum()
            }

            R.id.btn_finish -> if (listener != null) {
                listener!!.onDismiss()
            }
            else -> {
            }
        }
    }



    interface ChoicePhotoListener {
        fun openAlbum()
        fun openCamera()
        fun onDismiss()
        fun onCancel()
    }

    fun addChoiceListener(listener: ChoicePhotoListener) {
        this.listener = listener
    }
}
