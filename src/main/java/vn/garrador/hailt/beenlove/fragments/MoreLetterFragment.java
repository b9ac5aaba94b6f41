/*
 * Shows every stored letter in a vertical list and keeps it in step with add, edit and delete
 * actions. On view creation it binds the views, wires the back and add buttons, loads all letters
 * from letterDAO into listLetter, which the LetterAdapter shares, then registers a receiver for
 * the "beenlove.Broadcast" action. Adding and editing happen in another screen, which reports back
 * through that broadcast. Deletion happens here after a confirmation dialog. The receiver is
 * unregistered in onDestroyView, matching its per-view registration.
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
import vn.garrador.hailt.beenlove.adapters.LetterAdapter;
import vn.garrador.hailt.beenlove.models.Letter;
import vn.garrador.hailt.beenlove.utils.Utils;
import vn.garrador.hailt.beenlove.views.LetterDetailDialog;

public class MoreLetterFragment extends BaseFragment {
    private ImageView imgBack;
    private TextView tvAdd, tvLoveLetterPlaceholder;
    private RecyclerView rvLetter;

    private LetterAdapter adapter;
    private BroadcastReceiver mBroadcast;
    /**
     * The adapter holds this same list instance, so each change to it must be followed by the
     * matching notify call.
     */
    private List<Letter> listLetter;

    /**
     * Position of the letter last opened for editing, -1 until then. The edit broadcast writes
     * back into this slot, so onActionEdit must run before such a broadcast arrives.
     */
    private int index = -1;

    public static MoreLetterFragment newInstance() {
        Bundle args = new Bundle();
        MoreLetterFragment fragment = new MoreLetterFragment();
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
                // An intent without isEdit counts as an insert. An intent without a letter extra,
                // like the one sent after a delete, changes nothing here.
                boolean isEdit = intent.getBooleanExtra("isEdit", false);
                Letter letter = intent.getParcelableExtra("letter");
                if (letter != null) {
                    if (isEdit) {
                        listLetter.set(index, letter);
                        adapter.notifyItemChanged(index);
                        rvLetter.smoothScrollToPosition(index);
                    } else {
                        // Inserting into an empty list must undo the placeholder state that
                        // initRecyclerView or the delete dialog may have set.
                        tvLoveLetterPlaceholder.setVisibility(View.GONE);
                        rvLetter.setVisibility(View.VISIBLE);
                        // New letters go to position 0, and the list scrolls there so the new
                        // entry is in view.
                        listLetter.add(0, letter);
                        adapter.notifyItemInserted(0);
                        rvLetter.smoothScrollToPosition(0);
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
        rvLetter = view.findViewById(R.id.rvLetter);
        tvLoveLetterPlaceholder = view.findViewById(R.id.tvLoveLetterPlaceholder);
    }

    private void initActions() {
        // Passing null opens the add screen for a new letter. Editing passes the selected letter
        // instead.
        tvAdd.setOnClickListener(view1 -> activity.openAddLetterFragment(null));
        imgBack.setOnClickListener(view1 -> {
            Utils.clearLightStatusBar(activity);
            activity.onBackPressed();
        });
    }

    private void initRecyclerView() {
        listLetter = letterDAO.getAllLetters();
        // Only the empty case toggles visibility. Otherwise the layout's own visibility stands.
        if (listLetter.size() == 0) {
            tvLoveLetterPlaceholder.setVisibility(View.VISIBLE);
            rvLetter.setVisibility(View.GONE);
        }
        adapter = new LetterAdapter(getContext(), listLetter);
        rvLetter.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLetter.setAdapter(adapter);
        adapter.setOnActionClickListener(new LetterAdapter.OnActionClickListener() {
            @Override
            public void onItem(int position) {
                new LetterDetailDialog(activity, listLetter.get(position).getContent()).show();
            }

            @Override
            public void onActionEdit(int position) {
                // Remembered so the later edit broadcast knows which row to replace.
                index = position;
                activity.openAddLetterFragment(listLetter.get(position));
            }

            @Override
            public void onActionDelete(int position) {
                showConfirmDeleteDialog(position);
            }
        });
    }

    private void showConfirmDeleteDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getString(R.string.message_confirm_delete_letter));
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            // The list and adapter change only when the DAO reports more than zero rows removed,
            // so a failed delete leaves the screen as it was.
            if (letterDAO.deleteLetter(listLetter.get(position)) > 0) {
                Toast.makeText(activity, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                listLetter.remove(position);
                adapter.notifyItemRemoved(position);
                if (listLetter.size() == 0) {
                    tvLoveLetterPlaceholder.setVisibility(View.VISIBLE);
                    rvLetter.setVisibility(View.GONE);
                }
                // Sent with no extras, so this fragment's own receiver ignores it because no
                // letter is attached.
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
        return R.layout.fragment_more_letter;
    }
}
