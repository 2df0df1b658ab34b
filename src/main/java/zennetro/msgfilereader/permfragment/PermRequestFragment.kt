/*
 * Shows a screen whose one button asks for READ_EXTERNAL_STORAGE through the Activity Result API
 * and, once it is granted, has the hosting MainActivity replace this screen with the main one.
 */
package zennetro.msgfilereader.permfragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import zennetro.xmlviewer.MainActivity
import zennetro.xmlviewer.databinding.FragmentPermissionBinding

/**
 * Asks for the storage read permission; once it is granted, the main screen opens.
 */
class PermRequestFragment : Fragment() {

    /**
     * The launcher is registered while the fragment is constructed, as the API requires; the
     * button only launches it. A denial does nothing, so this screen stays and the button can ask
     * again, and under a host other than MainActivity the safe cast leaves it in place too.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) (activity as? MainActivity)?.openMainFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPermissionBinding.inflate(inflater, container, false)
        binding.mainButtonPerms.setOnClickListener {
            permissionRequest.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return binding.root
    }

    companion object {
        fun newInstance() = PermRequestFragment()
    }
}
