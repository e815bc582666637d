/*
 * Shows a list of editable emergency contact strings, each with a delete icon, and reports edits
 * and deletions to EmergencyContactsFragment. Edits flow from each holder's TextWatcher through
 * the static mCurrentItemId to setText with the holder's adapter position. A delete calls
 * removeItem with the position stored at bind time. The static reference is set by the
 * constructor, restored when the RecyclerView attaches to a window and cleared on detach. The
 * adapter only reads the list; the fragment changes it.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.view.ui.profile.EmergencyContactsFragment;

import java.util.List;

public class ProfileEmergencyContactsAdapter extends RecyclerView.Adapter<ProfileEmergencyContactsAdapter.SimpleViewHolder> {

    /**
     * This is static so the static SimpleViewHolder's text watcher can reach the callback. Each
     * new adapter replaces it for all holders. It is cleared while the list is off screen.
     */
    public static EmergencyContactsFragment mCurrentItemId;
    private static final int COUNT = 100;
    private final Context mContext;
    private final List<String> mItems;
    private final EmergencyContactsFragment mCallBack;
    /**
     * Points mCurrentItemId at this adapter's fragment while its RecyclerView is in a window. On
     * detach it clears the field only if no other adapter has taken it over since.
     */
    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            mCurrentItemId = ProfileEmergencyContactsAdapter.this.mCallBack;
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (mCurrentItemId == ProfileEmergencyContactsAdapter.this.mCallBack) {
                mCurrentItemId = null;
            }
        }
    };

    public ProfileEmergencyContactsAdapter(final Context context, final List<String> emergencyContacts, EmergencyContactsFragment callBack) {
        mContext = context;
        mItems = emergencyContacts;
        mCallBack = callBack;
        // Set here as well, so holders can report edits before the first attach event arrives.
        mCurrentItemId = callBack;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener is registered on the RecyclerView itself, so it tracks the whole list
        // entering and leaving the window.
        recyclerView.addOnAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(mAttachListener);
        // Called by hand because the RecyclerView may still be in a window when this adapter is
        // removed, and the static field would otherwise keep pointing at this fragment.
        mAttachListener.onViewDetachedFromWindow(recyclerView);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_row_emergency_contacts, parent, false);
        return new SimpleViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int i) {

        holder.title.setText(mItems.get(i));
        // Null entries get empty text and keep whatever cursor and keyboard action the recycled
        // holder already had.
        if (mItems.get(i) != null) {
            // Puts the cursor at the end of the text; for "12345" it sits at index 5.
            holder.title.setSelection(mItems.get(i).length());
            holder.title.clearFocus();
            // The last field gets the Done keyboard action and the others get Next, so the
            // keyboard steps from field to field and finishes on the last one.
            if (i == getItemCount() - 1) {
                holder.title.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                holder.title.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

        }

        // The tags hold the position at bind time, and the delete click reads it back from the tag
        // rather than from the captured parameter.
        holder.title.setTag(i);
        holder.delete.setTag(i);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeItem is called on whichever fragment the static field points to at click
                // time.
                mCurrentItemId.removeItem((Integer) holder.delete.getTag());
            }
        });
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        private EditText title;
        private ImageView delete;

        public SimpleViewHolder(final View itemView) {
            super(itemView);
            delete = (ImageView) itemView.findViewById(R.id.action_delete_contact);
            title = (EditText) itemView.findViewById(R.id.emergency_contact_one);
            // The watcher is added once per holder. The setText call during binding also fires it,
            // which sends the bound text back to the fragment at the holder's current adapter
            // position.
            title.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mCurrentItemId.setText(getAdapterPosition(), s.toString());
                }

                @Override
                public void afterTextChanged(Editable mEdit) {
                }
            });

        }

    }
}
