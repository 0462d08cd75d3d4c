/*
 * Collects a group member's name and avatar, for a new member or an edit, and hands the filled
 * entity to a MemberSubmitListener. A companion factory sets the id, the listener and, for edits,
 * the entity. onViewCreated then wires the buttons and, for an edit, fills the name field and
 * avatar. Tapping the image checks storage permission, opens the profile image picker and stores
 * the returned path in imagePath. Tapping OK validates the name, writes name, color and imagePath
 * into the existing or a new entity, calls the listener and dismisses.
 */
package com.tellavio.instafake.funsta.dialogs

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import ads.PermissionManager
import app.common.ActivityNavigator
import app.common.AppUtils
import app.common.Logger
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.utility_activities.ProfileImagePickerActivity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.TextInputEditTextNoAutofill

class GroupMemberDialog : BaseDialogFragment(), View.OnClickListener{
    private var listener: MemberSubmitListener? = null

    /**
     * Entity being edited; when null, a fresh entity is built on submit.
     */
    private var memberEntity: GroupMemberEntity? = null
    /**
     * Set only when setupForEdit receives a non-null entity, and passed to the listener as is.
     */
    private var isEditing = false
    /**
     * Avatar path sent with the entity; seeded from the edited entity and replaced by each OK
     * result from the picker.
     */
    private var imagePath: String? = null
    private val highlightColor = Color.RED

    /**
     * With storage permission this opens the picker under request code 6004. Without it, it asks
     * for permission with code 5001 only when promptOnDenied is true, so the retry after a
     * permission result cannot prompt again.
     */
    private fun launchImagePicker(promptOnDenied: Boolean) {
        // Does nothing if the fragment is not attached to an activity.
        val host = activity ?: return

        if (PermissionManager.instanceHolder.getInstance().hasStoragePermission(context)) {
            ActivityNavigator.openProfileImagePickerFromFragment(host, this, 6004)
        } else {
            if (promptOnDenied) {
                PermissionManager.instanceHolder.getInstance().requestStoragePermission(host, "Permission Required", 5001)
            }
        }
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.tvOk).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlImageContainer).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSelectFromContact).setOnClickListener(this)
    }

    private fun setupForNew(id: Int, listener: MemberSubmitListener) {
        this.dialogId = id
        this.listener = listener
        // Both setup paths clear fullscreen, so the base class leaves FLAG_FULLSCREEN off when it
        // builds the window.
        fullscreen = false
    }

    private fun setupForEdit(id: Int, entity: GroupMemberEntity?,  listener: MemberSubmitListener) {
        this.dialogId = id
        this.listener = listener
        fullscreen = false
        if(entity != null){
            isEditing = true
        }

        memberEntity = entity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.group_member_dialog, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        if(memberEntity != null) {
            populateFields()
        }

    }

    private fun populateFields() {
        // The OK button's label switches to the update string to mark an edit.
        val tvHeader: TextView = requireView().findViewById(R.id.tvOk)
        tvHeader.text = tvHeader.context.getString(R.string.update)

        if(!TextUtils.isEmpty(memberEntity?.name)) {
            // append adds the name after whatever the field already holds instead of replacing it.
            requireView().findViewById<TextInputEditTextNoAutofill>(R.id.etMemberName).append(memberEntity?.name)
        }

        imagePath = memberEntity?.avatarUrl

        // Shows the stored avatar in the circle view, with the default profile drawable as
        // fallback.
        ImageCache.loadImage(context,
                imagePath,
                null,
                ImageCache.Companion.ImageType.PROFILE, R.drawable.default_profile_circle,
                requireView().findViewById<CircleImageView>(R.id.civImage), true)
    }

    /**
     * Reading this property has side effects. With a non-empty name it fills the entity and calls
     * the listener, then returns true; with an empty name it only shows a toast and returns false.
     */
    private val hasValidatedEntries: Boolean
        get() {
            if (TextUtils.isEmpty(requireView().findViewById<TextInputEditTextNoAutofill>(R.id.etMemberName).text)) {
                Logger.showToast(activity, context?.getString(R.string.enter_name))
                return false
            }

            var e = memberEntity
            if(e == null) {
                // A new member starts from a fresh entity; an edited one is changed in place, so
                // the caller's instance changes too.
                e = GroupMemberEntity()
            }
            e?.name = requireView().findViewById<TextInputEditTextNoAutofill>(R.id.etMemberName).text.toString()
            // Every submitted member gets the fixed color in highlightColor, overwriting any color
            // an edited entity had.
            e?.color = highlightColor
            e?.avatarUrl = imagePath

            if (listener != null) {
                listener!!.onMemberSubmitted(dialogId, e, isEditing)
            }


            return true
        }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Retries the launch without prompting: it opens the picker if permission is now granted
        // and otherwise does nothing.
        if (requestCode == 5001) {
            launchImagePicker(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or unrelated results are ignored and keep the previous imagePath.
        if(requestCode == 6004 && resultCode == Activity.RESULT_OK) {
            // An OK result without the image-name extra leaves this null, so the default avatar is
            // shown and imagePath is cleared.
            var profileImagePath: String? = null
            if(data != null) {
                if(data.hasExtra(ProfileImagePickerActivity.imageNameExtra)) {
                    profileImagePath = data.getStringExtra(ProfileImagePickerActivity.imageNameExtra)
                }
            }

            ImageCache.loadImage(context,
                    profileImagePath,
                    null,
                    ImageCache.Companion.ImageType.PROFILE, R.drawable.default_profile_circle,
                    requireView().findViewById<CircleImageView>(R.id.civImage),
                    true)

            imagePath = profileImagePath
        }


    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.tvOk -> {
                // The dialog closes only after validation passed, by which point the listener has
                // already been notified.
                if(hasValidatedEntries) {
                    AppUtils.hideKeyboard(activity, requireView().findViewById(R.id.etMemberName))
                    dismiss()
                }
            }


            R.id.rlImageContainer -> {
                launchImagePicker(true)
            }


            R.id.tvSelectFromContact -> {

                // Leaves for the contacts chooser without calling the listener.
                ActivityNavigator.openContactsChooser(activity)
                dismiss()
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Receives the submitted entity together with the dialog's id and whether it was an edit.
     */
    fun interface MemberSubmitListener {
        fun onMemberSubmitted(dialogId: Int,  memberEntity: GroupMemberEntity, isEditing: Boolean)
    }


        /**
         * createForEdit takes a non-null entity, so isEditing is always true on that path, while
         * createForNew never sets it.
         */
        companion object {
            fun createForNew(i: Int, fromListener: MemberSubmitListener): GroupMemberDialog {
                val groupMemberDialog = GroupMemberDialog()
                groupMemberDialog.setupForNew(i, fromListener)
                return  groupMemberDialog
            }

            fun createForEdit(i: Int, memberEntity: GroupMemberEntity, fromListener: MemberSubmitListener): GroupMemberDialog {
                val groupMemberDialog = GroupMemberDialog()
                groupMemberDialog.setupForEdit(i, memberEntity, fromListener)
                return  groupMemberDialog
            }
        }
    }
