/*
 * Provides the screen that shows the user's uploaded image and lets a mask be drawn on it for
 * inpainting. onViewCreated hands the activity-scoped HomeViewModel to the custom inPaintView and
 * routes clicks through onClick. It also observes three shared LiveData values. The uploaded
 * bitmap is shown or cleared, mask availability shows or hides the mask buttons, and currentPath
 * is pushed into inPaintView. The invert and clear buttons delegate straight to inPaintView, so
 * the drawing view owns the mask state.
 */
package com.peltemex.app.ui.home.img2img

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import databinding.Img2ImgBinding
import com.bumptech.glide.Glide
import com.peltemex.app.ui.home.HomeViewModel
import com.peltemex.imageai.R

class Img2ImgFragment : Fragment(), View.OnClickListener {

    companion object {
        fun newInstance(): Img2ImgFragment {
            return Img2ImgFragment()
        }
    }

    private lateinit var viewModel: Img2ImgViewModel
    private lateinit var binding: Img2ImgBinding
    private val sharedVM: HomeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            Img2ImgBinding.bind(layoutInflater.inflate(R.layout.fragment_img2img, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(Img2ImgViewModel::class.java)
        // Gives the drawing view the same activity-scoped model that the observers below read.
        binding.inPaintView.setSharedVM(sharedVM)
        binding.selectedImage.setOnClickListener(this)
        binding.invertMask.setOnClickListener(this)
        binding.clearMask.setOnClickListener(this)

        sharedVM.userUploadedImageBitmap.observe(viewLifecycleOwner) {
            if (it != null) {
                Glide.with(requireContext()).load(it).into(binding.selectedImage)
            } else {
                // Clearing the drawable on null keeps a previously loaded image from staying on
                // screen.
                binding.selectedImage.setImageDrawable(null)
            }
        }

        sharedVM.isMaskAvailable().observe(viewLifecycleOwner) {
            if (it) {
                binding.maskButtonsContainer.visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so the container takes no layout space while no mask
                // exists.
                binding.maskButtonsContainer.visibility = View.GONE
            }
        }

        sharedVM.currentPath.observe(viewLifecycleOwner){
            if (it != null){
                binding.inPaintView.setPath(it)
            }else{
                // A null path is passed through unchanged, as in the other branch.
                binding.inPaintView.setPath(null)
            }
        }
    }

    /**
     * Dispatches on view id. Any id without a branch, including selectedImage or a null view, does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            binding.invertMask.id -> {
               binding.inPaintView.invertMask()
            }
            binding.clearMask.id -> {
                binding.inPaintView.clearMask()
            }
        }
    }
}
