/*
 * Shows the finished generated image in one ImageView, fed by the activity-scoped HomeViewModel
 * that other screens share. onCreateView builds the binding first, and onViewCreated then observes
 * two shared LiveData results, one from image-to-image and one from inpainting. Each emission
 * reports to the shared model through onDialogCancelled(true) and loads the bitmap into finalImage
 * with Glide. A null emission falls back to sharedVM.image. Observers are tied to
 * viewLifecycleOwner, so they stop when the view is destroyed.
 */
package com.peltemex.app.ui.home.finalimage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import databinding.FinalImageBinding
import com.bumptech.glide.Glide
import com.peltemex.app.ui.home.HomeViewModel
import com.peltemex.imageai.R

class FinalImageFragment : Fragment() {

    companion object {
        fun newInstance(): FinalImageFragment {
            return FinalImageFragment()
        }
    }

    private lateinit var viewModel: FinalImageViewModel
    private lateinit var binding: FinalImageBinding
    /**
     * Activity-scoped, so it is the same instance Img2ImgFragment uses, and results posted there
     * reach this screen.
     */
    private val sharedVM : HomeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FinalImageBinding.bind(layoutInflater.inflate(R.layout.fragment_final_image,container,false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(FinalImageViewModel::class.java)
        sharedVM.imageToImageImageBitmap.observe(viewLifecycleOwner) {
            // This runs on every emission, null or not, before anything is drawn.
            sharedVM.onDialogCancelled(true)
            if (it != null) {
                Glide.with(requireContext()).load(it).into(binding.finalImage)
            }else{
                // A null result shows the shared source image instead of leaving the view empty.
                Glide.with(requireContext()).load(sharedVM.image).into(binding.finalImage)
            }
        }
        sharedVM.inPaintingImageBitmap.observe(viewLifecycleOwner) {
            sharedVM.onDialogCancelled(true)
            if (it != null) {
                Glide.with(requireContext()).load(it).into(binding.finalImage)
            }else{
                Glide.with(requireContext()).load(sharedVM.image).into(binding.finalImage)
            }
            if (it != null) {
                Glide.with(requireContext()).load(it).into(binding.finalImage)
            }else{
                Glide.with(requireContext()).load(sharedVM.image).into(binding.finalImage)
            }
        }
    }

}
