/*
 * Gives every screen fragment a shared setup: onCreateView inflates the layout named by getID and
 * keeps the view and the host MainActivity in fields. It also reports the class name to the app
 * tracker and creates fresh letter and story DAOs. Subclasses use these fields from onViewCreated
 * onward.
 */
package vn.garrador.hailt.beenlove.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.garrador.hailt.beenlove.App;
import vn.garrador.hailt.beenlove.activities.MainActivity;
import vn.garrador.hailt.beenlove.database.LetterDAO;
import vn.garrador.hailt.beenlove.database.StoryDAO;

public abstract class BaseFragment extends Fragment {
    protected View view;
    protected MainActivity activity;
    protected LetterDAO letterDAO;
    protected StoryDAO storyDAO;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =  inflater.inflate(getID(), container, false);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        activity = (MainActivity) getActivity();

        App.getApp().sendTracker(getClass().getName());
        letterDAO = new LetterDAO(activity);
        storyDAO = new StoryDAO(activity);

        return view;
    }

    public abstract int getID();
}
