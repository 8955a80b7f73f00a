/*
 * Base fragment whose view comes from a subclass-provided view binding. It routes system back
 * presses to the subclass's onBackPressed2 and applies window styling through Gizmos on resume and
 * pause. At construction it builds a permission list, adding the media-location permission only on
 * API 29 (Q) and later.
 */
package base;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;

import app.support.Gizmos;

import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public abstract class BaseBindingFragment<B extends androidx.viewbinding.ViewBinding> extends Fragment {
    private final List<String> requiredPermissions;
    private final int layoutId;

    abstract public B getBinding();

    abstract public void onBackPressed2();

    public BaseBindingFragment(int layoutResId) {
        layoutId = layoutResId;
        // mutableListOf gives a list that add can extend, which the conditional add below needs.
        List<String> permissions = kotlin.collections.CollectionsKt.mutableListOf(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE});
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
            permissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
        requiredPermissions = permissions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
        // Tying the callback to the view lifecycle owner removes it when the view is destroyed, so
        // a recreated view does not stack callbacks.
        dispatcher.addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressed2();
            }
        });

        // getBinding must already return an inflated binding at this point, and its root becomes
        // the fragment's view.
        View view = getBinding().getRoot();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null)
            Gizmos.setWindowColors(getActivity(), false, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null)
            Gizmos.setSystemBars(getActivity(), false);
    }
}
