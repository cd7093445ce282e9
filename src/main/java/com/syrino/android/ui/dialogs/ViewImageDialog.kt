/*
 * Shows one image full screen, loaded from the image_url argument at up to 2048 by 2048 with fit
 * scaling, and offers back and more-options buttons.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.syrino.android.R
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.extensions.load
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.images.ImgUtil
import timber.log.Timber
import java.io.Serializable
import java.util.LinkedHashMap

class ViewImageDialog : MBDialog()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.ExpandedDialog_FillScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.view_image_dialog, container, false)
        val binding = ViewImageDialogBinding.bind(view)

        val url = UrlUtil.stripAllQueries(getArgumentSafe("image_url", ""))
        // Queries are stripped from the URL first, and both the options popup and the loader
        // receive this generated path, not the raw URL.
        val path = ImgUtil.generateImagePath(url, 2048, 2048, ImageScale.FIT)

        binding.backButton.setOnClickListener { dismiss() }
        binding.moreButton.setOnClickListener { ImageOptionsPopup.show(this, path) }

        // An empty path logs and dismisses, though the view is still returned. Otherwise the
        // spinner stays visible until the image is ready.
        if (path.isNotEmpty()) {
            binding.fullImageView.load(path, 2131099685, centerCrop = false, onResourceReady = {
                binding.loadingSpinner.isVisible = false
            })
        } else {
            Timber.e("View Image Dialog opened without a valid image URL!")
            dismiss()
        }

        return view
    }

    companion object {
        @JvmStatic
        fun createUsingUrl(url: String): ViewImageDialog
        {
            return ViewImageDialog().apply {
                // An existing arguments bundle is reused, and each map entry is written as a
                // Serializable, so the URL ends up under image_url.
                val args = arguments ?: Bundle()
                val values = LinkedHashMap<String, Any?>()
                values["image_url"] = url
                for ((key, value) in values) {
                    args.putSerializable(key, value as Serializable?)
                }
                arguments = args
            }
        }
    }
}
