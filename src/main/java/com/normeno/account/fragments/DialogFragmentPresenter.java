/*
 * Defers showing dialog fragments until the host activity is resumed. showDialog either shows the
 * dialog at once through the host's support fragment manager or adds a PendingDialog to a list.
 * The lifecycle callbacks flip the resumed flag and either drain or drop that list. The flag
 * changes only in these callbacks, so the presenter has to be added as an observer of the host's
 * lifecycle. Until the first onResume, every request is queued.
 */
package com.normeno.account.fragments;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows dialog fragments on the host activity. Dialogs requested while the host
 * is not resumed are queued and shown on the next onResume.
 */
public final class DialogFragmentPresenter implements DefaultLifecycleObserver {
    private final FragmentActivity host;
    /**
     * Requests made while not resumed, kept in request order. add does no duplicate check, so the
     * same dialog queued twice is shown twice.
     */
    private final List<PendingDialog> pendingDialogs;
    /**
     * Starts false, so any request made before the first onResume is queued rather than shown.
     */
    private boolean resumed;

    public DialogFragmentPresenter(FragmentActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        host = context;
        pendingDialogs = new ArrayList<>();
    }

    /**
     * Show dialog and honor lifecycle
     */
    public final void showDialog(DialogFragment dialogFragment, String tag) {
        Intrinsics.checkNotNullParameter(dialogFragment, "dialogFragment");
        if (resumed) {
            dialogFragment.show(host.getSupportFragmentManager(), tag);
        } else {
            pendingDialogs.add(new PendingDialog(dialogFragment, tag));
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // Queued dialogs are discarded unshown, so requests left pending when the host is
        // destroyed are lost.
        pendingDialogs.clear();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // From here until the next onResume, showDialog queues instead of showing.
        this.resumed = false;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        this.resumed = true;
        // Shows each queued dialog in request order with its stored tag. The list is cleared only
        // after the loop so that it is not modified while being iterated.
        Iterator<PendingDialog> it = pendingDialogs.iterator();

        while(it.hasNext()) {
            PendingDialog pending = it.next();
            pending.getDialog().show(host.getSupportFragmentManager(), pending.getTag());
        }

        pendingDialogs.clear();
    }

    /**
     * Pairs a dialog with the tag it should be shown under. The tag may be null, and equality and
     * hashing use both fields.
     */
    public static final class PendingDialog {
        private final DialogFragment dialog;
        private final String tag;

        public PendingDialog(DialogFragment dialog, String tag) {
            Intrinsics.checkNotNullParameter(dialog, "dialog");
            this.dialog = dialog;
            this.tag = tag;
        }

        public final DialogFragment getDialog() {
            return this.dialog;
        }

        public final String getTag() {
            return this.tag;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof PendingDialog)) {
                return false;
            } else {
                PendingDialog that = (PendingDialog)other;
                if (!Intrinsics.areEqual(this.dialog, that.dialog)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.tag, that.tag);
                }
            }
        }

        @Override
        public int hashCode() {
            // A null tag contributes 0, so the hash becomes dialog.hashCode() * 31. For example, a
            // dialog hash of 2 with a null tag gives 62.
            int result = this.dialog.hashCode();
            String currentTag = this.tag;
            int tagHash;
            if (currentTag == null) {
                tagHash = 0;
            } else {
                tagHash = currentTag.hashCode();
            }

            result = result * 31 + tagHash;
            return result;
        }

        @Override
        public String toString() {
            return "DialogFragmentPresentation(dialog=" + this.dialog + ", tag=" + this.tag + ')';
        }
    }
}
