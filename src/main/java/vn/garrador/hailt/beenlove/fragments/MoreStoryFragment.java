/*
 * Shows every stored story in a vertical list and keeps it in step with add, edit and delete
 * actions. When the view is created it binds the views, wires the back and add buttons, fills
 * listStory from storyDAO and hands that same list to Story2Adapter, then registers a receiver for
 * the "beenlove.Broadcast" action. The add/edit screen reports saved stories through that
 * broadcast, while deletion runs here behind a confirmation dialog. The receiver is unregistered
 * in onDestroyView, paired with its registration in onViewCreated.
 */
package vn.garrador.hailt.beenlove.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.adapters.Story2Adapter;
import vn.garrador.hailt.beenlove.models.Story;
import vn.garrador.hailt.beenlove.utils.Utils;
import vn.garrador.hailt.beenlove.views.StoryDetailDialog;

public class MoreStoryFragment extends BaseFragment {
    private ImageView imgBack;
    private TextView tvAdd, tvLoveStoryPlaceholder;
    private RecyclerView rvStory;

    private Story2Adapter adapter;
    private BroadcastReceiver mBroadcast;
    /**
     * Shared with the adapter, so every add, set or remove on it is paired with a notify call on
     * the adapter.
     */
    private List<Story> listStory;

    /**
     * Row of the story last sent for editing, -1 before any edit. An edit broadcast overwrites
     * this row, which relies on onEdit having set it first.
     */
    private int index = -1;

    public static MoreStoryFragment newInstance() {
        Bundle args = new Bundle();
        MoreStoryFragment fragment = new MoreStoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initActions();
        initRecyclerView();
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // isEdit defaults to false, so a broadcast carrying a story but no flag is treated
                // as a new story. A broadcast with no story, such as the one sent after a delete,
                // is ignored.
                boolean isEdit = intent.getBooleanExtra("isEdit", false);
                Story story = intent.getParcelableExtra("story");
                if (story != null) {
                    if (isEdit) {
                        listStory.set(index, story);
                        adapter.notifyItemChanged(index);
                        rvStory.smoothScrollToPosition(index);
                    } else {
                        // A new story may arrive while the placeholder is showing, so the list is
                        // made visible again before inserting.
                        tvLoveStoryPlaceholder.setVisibility(View.GONE);
                        rvStory.setVisibility(View.VISIBLE);
                        // New stories are placed first and scrolled to, so the insert is visible
                        // at once.
                        listStory.add(0, story);
                        adapter.notifyItemInserted(0);
                        rvStory.smoothScrollToPosition(0);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("beenlove.Broadcast");
        activity.registerReceiver(mBroadcast, filter);
    }

    private void initViews() {
        Utils.setLightStatusBar(view, activity);
        imgBack = view.findViewById(R.id.imgBack);
        tvAdd = view.findViewById(R.id.tvAdd);
        rvStory = view.findViewById(R.id.rvStory);
        tvLoveStoryPlaceholder = view.findViewById(R.id.tvLoveStoryPlaceholder);
    }

    private void initActions() {
        // null selects create mode on the add screen. onEdit passes an existing story instead.
        tvAdd.setOnClickListener(view1 -> activity.openAddStoryFragment(null));
        imgBack.setOnClickListener(view1 -> {
            Utils.clearLightStatusBar(activity);
            activity.onBackPressed();
        });
    }

    private void initRecyclerView() {
        listStory = storyDAO.getAllStories();
        // The placeholder replaces the list only when no stories exist. A non-empty result keeps
        // the layout's default visibility.
        if (listStory.size() == 0) {
            tvLoveStoryPlaceholder.setVisibility(View.VISIBLE);
            rvStory.setVisibility(View.GONE);
        }
        adapter = new Story2Adapter(getContext(), listStory);
        rvStory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStory.setAdapter(adapter);
        adapter.setOnAction(new Story2Adapter.OnAction() {
            @Override
            public void onItem(int position) {
                // Tapping a story opens the fullscreen detail dialog only when its image string is
                // non-empty. Otherwise the tap does nothing.
                if (!listStory.get(position).getImage().equals("")) {
                    new StoryDetailDialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen, listStory.get(position)).show();
                }
            }

            @Override
            public void onEdit(int position) {
                // Stored before navigating so the returning edit broadcast replaces this exact
                // row.
                index = position;
                activity.openAddStoryFragment(listStory.get(position));
            }

            @Override
            public void onDelete(int position) {
                showConfirmDeleteDialog(position);
            }
        });
    }

    private void showConfirmDeleteDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getString(R.string.message_confirm_delete_story));
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            // Local removal happens only after the DAO reports at least one deleted row. A zero
            // result leaves the list, the adapter and the placeholder untouched.
            if (storyDAO.deleteStory(listStory.get(position)) > 0) {
                Toast.makeText(activity, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                listStory.remove(position);
                adapter.notifyItemRemoved(position);
                if (listStory.size() == 0) {
                    tvLoveStoryPlaceholder.setVisibility(View.VISIBLE);
                    rvStory.setVisibility(View.GONE);
                }
                // Has no story extra, so the receiver in this fragment takes no action on it.
                Intent intent = new Intent("beenlove.Broadcast");
                activity.sendBroadcast(intent);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    // The receiver is registered in onViewCreated, so it goes with the view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.unregisterReceiver(mBroadcast);
    }

    @Override
    public int getID() {
        return R.layout.fragment_more_story;
    }
}
